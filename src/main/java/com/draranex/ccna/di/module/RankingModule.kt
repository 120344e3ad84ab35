/*
 * Supplies the ranking graph: the screen given at construction as the view, RankingPresenterImpl
 * as the presenter, and a DoCommandsQuestionsImpl over the questions repository.
 */
package com.draranex.ccna.di.module

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl
import com.draranex.ccna.di.ActivityScope
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions
import com.draranex.ccna.domain.command.stories.DoCommandsQuestionsImpl
import com.draranex.ccna.presentation.view.ranking.RankingPresenter
import com.draranex.ccna.presentation.view.ranking.RankingPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class RankingModule(private val view: RankingPresenter.View) {

    @ActivityScope
    @Provides
    internal fun providesView(): RankingPresenter.View {
        return view
    }

    @ActivityScope
    @Provides
    internal fun providesRankingPresenter(presenter: RankingPresenterImpl)
            : RankingPresenter.Presenter {
        return presenter
    }

    /**
     * Unscoped, so each injection builds a new DoCommandsQuestionsImpl, and the callback a
     * presenter sets on it belongs to that presenter alone.
     */
    @Provides
    internal fun providesDoCommandsStories(questionsRepo: QuestionsRepoImpl)
            : DoCommandsQuestions {
        return DoCommandsQuestionsImpl(questionsRepo)
    }
}
