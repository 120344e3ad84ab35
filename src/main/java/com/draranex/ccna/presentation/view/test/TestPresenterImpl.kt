/*
 * Presenter for the test screen that hands question reports to a DoCommandsQuestions instance.
 * When it is built, its init block registers it through setCallback as that command object's
 * PresenterCallback.
 */
package com.draranex.ccna.presentation.view.test

import com.draranex.ccna.domain.command.base.PresenterCallback
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions
import com.draranex.ccna.domain.exceptions.BaseError
import com.draranex.ccna.presentation.view.base.BasePresenter
import javax.inject.Inject

class TestPresenterImpl @Inject constructor(var doCommandsStories: DoCommandsQuestions,
                                            var view: TestPresenter.View): TestPresenter.Presenter, BasePresenter(), PresenterCallback<Any, BaseError> {

    init {
        doCommandsStories.setCallback(this)
    }

    /**
     * Passes the question id and report text on unchanged.
     */
    override fun sendReport(preguntaId: String, report: String) {
        doCommandsStories.sendReport(preguntaId, report)
    }

    override fun onSuccess(response: Any) {

    }

    override fun onError(error: BaseError) {

    }
}
