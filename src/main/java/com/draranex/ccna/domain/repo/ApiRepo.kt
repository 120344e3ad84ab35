/*
 * Contract that turns a Retrofit Call into its Response and hands out the API Service.
 */
package com.draranex.ccna.domain.repo

import com.draranex.ccna.data.serviceimpl.Service

import retrofit2.Call
import retrofit2.Response

/**
 * Interface with Repo Implementation
 */
interface ApiRepo {

    fun execute(call: Call<*>): Response<*>

    fun getApiService(): Service
}
