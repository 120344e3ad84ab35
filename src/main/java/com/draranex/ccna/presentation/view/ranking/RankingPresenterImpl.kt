/*
 * Runs both ranking screens' requests through one DoCommandsQuestions and registers itself as its
 * callback on construction. Each request method records its kind in askedRanking before sending.
 * onSuccess then uses that flag to cast the untyped answer and pick the view method.
 */
package com.draranex.ccna.presentation.view.ranking

import com.draranex.ccna.domain.command.base.PresenterCallback
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions
import com.draranex.ccna.domain.exceptions.BaseError
import com.draranex.ccna.domain.model.ExamRankingResponse
import com.draranex.ccna.domain.model.ExamsDoneResponse
import com.draranex.ccna.presentation.view.base.BasePresenter
import javax.inject.Inject

class RankingPresenterImpl @Inject constructor(var doCommandsStories: DoCommandsQuestions,
                                               var view: RankingPresenter.View) :
        BasePresenter(), RankingPresenter.Presenter, PresenterCallback<Any, BaseError> {

    /**
     * Both answers are lists, so the presenter keeps which one it asked for.
     */
    private var askedRanking = false

    init {
        doCommandsStories.setCallback(this)
    }

    override fun onDestroy() {
        // Requests still running would otherwise answer a closed screen.
        doCommandsStories.dispose()
        super.onDestroy()
    }

    override fun getExamsDone(userId: String, deviceUid: String) {
        askedRanking = false
        doCommandsStories.getExamsDone(userId, deviceUid)
    }

    override fun getExamRanking(examId: String) {
        askedRanking = true
        doCommandsStories.getExamRanking(examId)
    }

    /**
     * The flag reflects only the latest request, so each screen sends just one kind. The cast
     * checks only that the answer is a List; a wrong element type shows up as ClassCastException
     * wherever an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(response: Any) {
        if (askedRanking) {
            view.onRankingLoaded(response as List<ExamRankingResponse>)
        } else {
            view.onExamsDoneLoaded(response as List<ExamsDoneResponse>)
        }
    }

    override fun onError(error: BaseError) {
    }
}
