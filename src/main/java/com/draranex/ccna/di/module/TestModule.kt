/*
 * Supplies the test screen's graph: the activity's view, passed into the constructor, plus a
 * presenter, a command object and a question repository. TestPresenterImpl and QuestionsRepoImpl
 * are obtained from Dagger rather than built here. The view, presenter and repository bindings are
 * activity-scoped, so one TestComponent holds one of each.
 */
package com.draranex.ccna.di.module

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl
import com.draranex.ccna.di.ActivityScope
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions
import com.draranex.ccna.domain.command.stories.DoCommandsQuestionsImpl
import com.draranex.ccna.domain.repo.QuestionsRepo
import com.draranex.ccna.presentation.view.test.TestPresenter
import com.draranex.ccna.presentation.view.test.TestPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class TestModule(private val view: TestPresenter.View) {

    @ActivityScope
    @Provides
    internal fun providesView(): TestPresenter.View {
        return view
    }

    @ActivityScope
    @Provides
    internal fun providesTestPresenter(presenter: TestPresenterImpl)
            : TestPresenter.Presenter {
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
