/*
 * Supplies the main screen's graph: the activity's view, passed into the constructor, plus a
 * presenter, a command object and a question repository. MainPresenterImpl and QuestionsRepoImpl
 * are obtained from Dagger rather than built here. The view, presenter and repository bindings are
 * activity-scoped, so one QuestionsComponent holds one of each.
 */
package com.draranex.ccna.di.module

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl
import com.draranex.ccna.di.ActivityScope
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions
import com.draranex.ccna.domain.command.stories.DoCommandsQuestionsImpl
import com.draranex.ccna.domain.repo.QuestionsRepo
import com.draranex.ccna.presentation.view.main.MainPresenterImpl
import com.draranex.ccna.presentation.view.stories.MainPresenter

import dagger.Module
import dagger.Provides

@Module
class QuestionsModule(private val view: MainPresenter.View) {

    @ActivityScope
    @Provides
    internal fun providesView(): MainPresenter.View {
        return view
    }

    @ActivityScope
    @Provides
    internal fun providesStoriesPresenter(presenter: MainPresenterImpl)
            : MainPresenter.Presenter {
        return presenter
    }

    /**
     * Unscoped, so each injection site gets a new DoCommandsQuestionsImpl wrapping the
     * QuestionsRepoImpl that Dagger supplies.
     */
    @Provides
    internal fun providesDoCommandsStories(questionsRepo: QuestionsRepoImpl)
            : DoCommandsQuestions {
        return DoCommandsQuestionsImpl(questionsRepo)
    }

    /**
     * The scope covers only the QuestionsRepo binding; a request for QuestionsRepoImpl itself goes
     * to that type's own binding.
     */
    @ActivityScope
    @Provides
    internal fun providesStoriesRepo(questionsRepo: QuestionsRepoImpl)
            : QuestionsRepo {
        return questionsRepo
    }
}
