/*
 * Exposes the TeoricApplication passed to the constructor as the singleton Context, so one
 * instance serves the whole graph.
 */
package com.draranex.ccna.di.module

import android.content.Context

import com.draranex.ccna.TeoricApplication

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApplicationModule(private val application: TeoricApplication) {

    @Provides
    @Singleton
    internal fun provideApplicationContext(): Context = application

}
