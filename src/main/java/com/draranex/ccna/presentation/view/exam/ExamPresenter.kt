/*
 * Contract for sending an exam result: the presenter takes the send request, and the view gets
 * success, an error type, or a new user id to store.
 */
package com.draranex.ccna.presentation.view.exam

interface ExamPresenter {

    interface Presenter : com.draranex.ccna.presentation.view.base.Presenter {
        fun sendResults(deviceUid: String, userId: String, username: String, exam_id: String, exam_mark: String, app_version: String)
    }

    interface View {
        fun onSuccessAddResult()
        fun onErrorAddResult(errorType: Int)
        fun saveUserId(newUserId: String)
    }
}
