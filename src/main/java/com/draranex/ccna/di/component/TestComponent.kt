/*
 * Activity-scoped subcomponent, created through ApplicationComponent.plus(TestModule), that
 * injects TestActivity with that module's bindings.
 */
package com.draranex.ccna.di.component

import com.draranex.ccna.di.ActivityScope
import com.draranex.ccna.di.module.TestModule
import com.draranex.ccna.presentation.view.test.TestActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [TestModule::class])
interface TestComponent {

    fun inject(activity: TestActivity)
}
