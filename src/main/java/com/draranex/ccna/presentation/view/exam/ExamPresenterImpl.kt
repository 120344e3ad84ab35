/*
 * Sends an exam result through the injected command object and turns its reply into view calls.
 * The constructor registers this presenter as the command's callback, so replies arrive in
 * onSuccess or onError.
 */
package com.draranex.ccna.presentation.view.exam

import com.draranex.ccna.domain.command.base.PresenterCallback
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions
import com.draranex.ccna.domain.exceptions.BaseError
import com.draranex.ccna.domain.model.SimulacreResultResponse
import com.draranex.ccna.presentation.view.base.BasePresenter

import javax.inject.Inject

class ExamPresenterImpl @Inject constructor(var doCommandsStories: DoCommandsQuestions,
                                             var view: ExamPresenter.View):
        BasePresenter(), ExamPresenter.Presenter, PresenterCallback<Any, BaseError> {


    init {
        doCommandsStories.setCallback(this)
    }

    override fun onDestroy() {
        // Requests still running would otherwise answer a closed screen.
        doCommandsStories.dispose()
        super.onDestroy()
    }

    /**
     * Replies that are not a SimulacreResultResponse are ignored. A non-blank new user id is saved
     * before the outcome is checked; a success of "1" means stored, and any other value is parsed
     * as an Int error type.
     */
    override fun onSuccess(response: Any) {
        (response as? SimulacreResultResponse)?.let { response ->

            response.new_user_id?.let { newUserId ->
                if (newUserId.isNotBlank()) {
                    view.saveUserId(newUserId)
                }
            }

            if (response.success == "1") {
                view.onSuccessAddResult()
            } else {
                view.onErrorAddResult(response.success.toInt())
            }
        }
    }

    /**
     * A failed send goes to the view as error type 0, so the user is told and can resend.
     */
    override fun onError(error: BaseError) {
        view.onErrorAddResult(0)
    }

    /**
     * Only forwards the arguments; the result comes back later through the callback registered in
     * init.
     */
    override fun sendResults(deviceUid: String, userId: String, username: String, exam_id: String, exam_mark: String, app_version: String) {
        doCommandsStories.sendResults(deviceUid, userId, username, exam_id, exam_mark, app_version)
    }
}
