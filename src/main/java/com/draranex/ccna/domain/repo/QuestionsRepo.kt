/*
 * Declares the exam data operations, each returning an RxJava Observable, so callers subscribe to
 * get the value or the error. The simulacre fetches, the availability check and the done-exams
 * list take a user id and a device id. Results go out through sendResults, with the exam id and
 * mark as strings.
 */
package com.draranex.ccna.domain.repo

import com.draranex.ccna.domain.model.ExamRankingResponse
import com.draranex.ccna.domain.model.ExamsDoneResponse
import com.draranex.ccna.domain.model.QuestionsTema
import com.draranex.ccna.domain.model.SimulacreAvailable
import com.draranex.ccna.domain.model.SimulacreData
import com.draranex.ccna.domain.model.SimulacreResultResponse

import io.reactivex.Observable

interface QuestionsRepo {
    fun getQuestionsMap(): Observable<QuestionsTema>

    fun getSimulacre(
        userId: String,
        deviceUid: String,
    ): Observable<SimulacreData>

    fun getSimulacreAvailable(userId: String, deviceUid: String): Observable<SimulacreAvailable>

    fun sendResults(deviceUid: String,
                    userId: String,
                    username: String,
                    examId: String,
                    examMark: String,
                    appVersion: String): Observable<SimulacreResultResponse>

    /**
     * An Observable of Void carries no usable value, so callers can only watch for completion or
     * error.
     */
    fun sendReport(preguntaId: String, report: String): Observable<Void>

    fun getExamsDone(userId: String, deviceUid: String): Observable<List<ExamsDoneResponse>>

    fun getExamRanking(examId: String): Observable<List<ExamRankingResponse>>
}
