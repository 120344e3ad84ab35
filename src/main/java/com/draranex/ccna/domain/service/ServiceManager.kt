/*
 * Contract to execute a Retrofit Call and check its Response for errors.
 */
package com.draranex.ccna.domain.service

import retrofit2.Call
import retrofit2.Response

interface ServiceManager {

    fun execute(call: Call<*>): Response<*>

    fun checkResponseError(response: Response<*>)
}
