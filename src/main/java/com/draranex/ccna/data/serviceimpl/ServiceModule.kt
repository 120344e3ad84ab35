/*
 * Dagger module that builds the single app-wide ApiRepo, an ApiRepoImpl wired to a new
 * ServiceManagerImpl and ServiceGeneratorImpl.
 */
package com.draranex.ccna.data.serviceimpl

import com.draranex.ccna.data.repoimpl.ApiRepoImpl
import com.draranex.ccna.domain.repo.ApiRepo

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ServiceModule {

    @Provides
    @Singleton
    internal fun providesApiRepo(): ApiRepo {
        return ApiRepoImpl(ServiceManagerImpl(), ServiceGeneratorImpl())
    }

}
