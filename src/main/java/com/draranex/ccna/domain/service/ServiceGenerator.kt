/*
 * Contract for building a Service instance from its class, where creation may throw.
 */
package com.draranex.ccna.domain.service

import com.draranex.ccna.data.serviceimpl.Service

/**
 * Interface Apis Client
 */
interface ServiceGenerator {

    @Throws(Exception::class)
    fun createService(serviceClass: Class<Service>): Service
}
