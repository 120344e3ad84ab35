/*
 * Injects both ranking screens from one activity-scoped graph. Each screen builds its own graph
 * through RankingModule, which carries that screen as the view.
 */
package com.draranex.ccna.di.component

import com.draranex.ccna.di.ActivityScope
import com.draranex.ccna.di.module.RankingModule
import com.draranex.ccna.presentation.view.ranking.ExamResultsActivity
import com.draranex.ccna.presentation.view.ranking.ExamsDoneActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [RankingModule::class])
interface RankingComponent {

    fun inject(activity: ExamsDoneActivity)

    fun inject(activity: ExamResultsActivity)
}
