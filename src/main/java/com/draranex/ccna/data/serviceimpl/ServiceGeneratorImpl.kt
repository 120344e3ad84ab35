/*
 * Turns a Retrofit service interface into a working client. A caller passes the interface class
 * and gets back its implementation.
 */
package com.draranex.ccna.data.serviceimpl

import com.draranex.ccna.domain.service.ServiceGenerator
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for BASE_URL, with Gson bodies and Observable calls.
 */
class ServiceGeneratorImpl : ServiceGenerator {

    /**
     * Builds a fresh Retrofit on every call, so callers share no client. create throws
     * IllegalArgumentException when serviceClass is not an interface.
     */
    override fun createService(serviceClass: Class<Service>): Service {
        return Retrofit.Builder()
                .baseUrl(ServiceConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass)
    }
}
