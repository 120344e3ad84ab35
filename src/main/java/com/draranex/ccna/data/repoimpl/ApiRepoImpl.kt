/*
 * Creates the Service API object once, during construction, through the injected ServiceGenerator
 * and hands it out on request. Running a Call synchronously is passed on to the ServiceManager.
 */
package com.draranex.ccna.data.repoimpl

import com.draranex.ccna.data.serviceimpl.Service
import com.draranex.ccna.data.serviceimpl.ServiceManagerImpl
import com.draranex.ccna.domain.repo.ApiRepo
import com.draranex.ccna.domain.service.ServiceGenerator
import com.draranex.ccna.domain.service.ServiceManager
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Response

class ApiRepoImpl @Inject
constructor(serviceManager: ServiceManagerImpl, private val serviceGenerator: ServiceGenerator) : ApiRepo {

    lateinit var service: Service

    private val serviceManager: ServiceManager

    // The parameter is stored as the ServiceManager interface and then init() runs, so service is
    // assigned before any caller can reach getApiService.
    init {
        this.serviceManager = serviceManager
        init()
    }

    fun init() {
        try {
            service =
                    serviceGenerator.createService(Service::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getApiService(): Service {
        return service
    }

    // The Call goes to the manager unchanged, and its Response comes back as is.
    override fun execute(call: Call<*>): Response<*> {
        return serviceManager.execute(call)
    }
}
