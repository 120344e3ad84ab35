/*
 * Root Dagger component that combines the singleton application Context with the singleton
 * ApiRepo. Each plus method takes one screen's module and returns a subcomponent, which can use
 * these singleton bindings. inject fills the application's @Inject fields.
 */
package com.draranex.ccna.di.component

import com.draranex.ccna.TeoricApplication
import com.draranex.ccna.data.serviceimpl.ServiceModule
import com.draranex.ccna.di.module.ApplicationModule
import com.draranex.ccna.di.module.ExamModule
import com.draranex.ccna.di.module.QuestionsModule
import com.draranex.ccna.di.module.RankingModule
import com.draranex.ccna.di.module.TestModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [(ApplicationModule::class), (ServiceModule::class)])
interface ApplicationComponent {

    fun plus(module: QuestionsModule): QuestionsComponent

    fun plus(module: ExamModule): ExamComponent

    fun plus(module: TestModule): TestComponent

    fun plus(module: RankingModule): RankingComponent

    fun inject(application: TeoricApplication)
}
