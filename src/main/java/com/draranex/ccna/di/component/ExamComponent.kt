/*
 * Activity-scoped subcomponent, created through ApplicationComponent.plus(ExamModule), that
 * injects ExamActivity with that module's bindings.
 */
package com.draranex.ccna.di.component

import com.draranex.ccna.di.ActivityScope
import com.draranex.ccna.di.module.ExamModule
import com.draranex.ccna.presentation.view.exam.ExamActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [ExamModule::class])
interface ExamComponent {

    fun inject(activity: ExamActivity)
}
