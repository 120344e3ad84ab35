/*
 * Activity-scoped subcomponent, created through ApplicationComponent.plus(QuestionsModule), that
 * injects MainActivity with that module's bindings.
 */
package com.draranex.ccna.di.component

import com.draranex.ccna.di.ActivityScope
import com.draranex.ccna.di.module.QuestionsModule
import com.draranex.ccna.presentation.view.main.MainActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [(QuestionsModule::class)])
interface QuestionsComponent {

    fun inject(activity: MainActivity)
}
