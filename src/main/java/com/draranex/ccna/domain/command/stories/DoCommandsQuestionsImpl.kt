/*
 * Each request fetches the matching Observable from QuestionsRepo and runs it through a new
 * RxExecutor bound to the current callback and the shared disposables. Results and mapped errors
 * therefore reach the presenter on the main thread, and dispose from BaseDoCommandImpl clears
 * every subscription started here. setCallback must run before any request, because
 * presenterCallback is lateinit and reading it while unset throws
 * UninitializedPropertyAccessException.
 */
package com.draranex.ccna.domain.command.stories

import com.draranex.ccna.domain.command.base.BaseDoCommandImpl
import com.draranex.ccna.domain.command.base.PresenterCallback
import com.draranex.ccna.domain.command.base.RxExecutor
import com.draranex.ccna.domain.exceptions.BaseError
import com.draranex.ccna.domain.repo.QuestionsRepo
import javax.inject.Inject

class DoCommandsQuestionsImpl @Inject constructor(questionsRepo: QuestionsRepo) :
    BaseDoCommandImpl(), DoCommandsQuestions {

    protected var questionsRepo: QuestionsRepo = questionsRepo

    override fun setCallback(presenterCallback: PresenterCallback<*, BaseError>) {
        super.presenterCallback = presenterCallback
    }

    override fun getQuestionsMap() {
        // The callback is read when the executor is built, so a later setCallback does not
        // redirect requests already running.
        RxExecutor(presenterCallback, disposables).execute(questionsRepo.getQuestionsMap())
    }

    override fun sendReport(preguntaId: String, report: String) {
        RxExecutor(presenterCallback, disposables).execute(questionsRepo.sendReport(preguntaId, report))
    }

    override fun getSimulacre(userId: String, deviceUid: String) {
        RxExecutor(presenterCallback, disposables).execute(questionsRepo.getSimulacre(userId, deviceUid))
    }

    override fun getSimulacreAvailable(userId: String, deviceUid: String) {
        RxExecutor(presenterCallback, disposables).execute(
            questionsRepo.getSimulacreAvailable(
                userId,
                deviceUid
            )
        )
    }

    override fun getExamsDone(userId: String, deviceUid: String) {
        RxExecutor(presenterCallback, disposables).execute(questionsRepo.getExamsDone(userId, deviceUid))
    }

    override fun getExamRanking(examId: String) {
        RxExecutor(presenterCallback, disposables).execute(questionsRepo.getExamRanking(examId))
    }

    override fun sendResults(
        deviceUid: String,
        userId: String,
        username: String,
        examId: String,
        examMark: String,
        appVersion: String
    ) {
        // The six strings are passed on in the same order this method receives them, deviceUid
        // first.
        RxExecutor(presenterCallback, disposables).execute(
            questionsRepo.sendResults(
                deviceUid,
                userId,
                username,
                examId,
                examMark,
                appVersion
            )
        )
    }
}
