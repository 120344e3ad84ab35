/*
 * Declares the Retrofit HTTP endpoints the app calls, each returning an RxJava Observable that
 * emits the parsed response body. Every method sends the caller's token in a "token" header. The
 * question fetch is a plain GET; the others are form-encoded POSTs whose @Field names become the
 * keys of the request body. Paths come from ServiceConstants and begin with "/", so Retrofit
 * resolves them from the host root of the base URL.
 */
package com.draranex.ccna.data.serviceimpl

import com.draranex.ccna.data.serviceimpl.ServiceConstants.Companion.ADD_REPORT
import com.draranex.ccna.data.serviceimpl.ServiceConstants.Companion.GET_EXAMS_DONE
import com.draranex.ccna.data.serviceimpl.ServiceConstants.Companion.GET_EXAM_RANKING
import com.draranex.ccna.data.serviceimpl.ServiceConstants.Companion.GET_QUESTIONS
import com.draranex.ccna.data.serviceimpl.ServiceConstants.Companion.GET_SIMULACRE
import com.draranex.ccna.data.serviceimpl.ServiceConstants.Companion.GET_SIMULACRE_AVAILABLE
import com.draranex.ccna.data.serviceimpl.ServiceConstants.Companion.SEND_SIMULACRE_RESULT
import com.draranex.ccna.domain.model.ExamRankingResponse
import com.draranex.ccna.domain.model.ExamsDoneResponse
import com.draranex.ccna.domain.model.QuestionsTema
import com.draranex.ccna.domain.model.SimulacreAvailable
import com.draranex.ccna.domain.model.SimulacreData
import com.draranex.ccna.domain.model.SimulacreResultResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface Service {
    /**
     * Takes nothing but the token, so one request returns the whole QuestionsTema structure.
     */
    @GET(GET_QUESTIONS)
    fun getQuestionsMap(@Header("token") token: String): Observable<QuestionsTema>


    /**
     * The response is typed Void, so callers learn only whether the request succeeded or failed;
     * isAdmin is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST(ADD_REPORT)
    fun sendReport(@Header("token") token: String,
                   @Field("pregunta_id") pregunta_id: String,
                   @Field("report_explicacio") report: String,
                   @Field("is_admin") isAdmin: Boolean): Observable<Void>

    @FormUrlEncoded
    @POST(GET_SIMULACRE_AVAILABLE)
    fun getSimulacreAvailable(@Header("token") token: String,
                              @Field("user_id") userId: String?,
                              @Field("device_uid") deviceUid: String): Observable<SimulacreAvailable>

    @FormUrlEncoded
    @POST(GET_SIMULACRE)
    fun getSimulacre(@Header("token") token: String,
                     @Field("user_id") userId: String?,
                     @Field("device_uid") deviceUid: String): Observable<SimulacreData>

    /**
     * examMark already arrives as a String, so any formatting of the score happens in the caller.
     */
    @FormUrlEncoded
    @POST(SEND_SIMULACRE_RESULT)
    fun sendResults(@Header("token") token: String,
                    @Field("device_uid") deviceUid: String,
                    @Field("user_id") userId: String?,
                    @Field("username") username: String?,
                    @Field("exam_id") examId: String,
                    @Field("exam_mark") examMark: String,
                    @Field("app_version") appVersion: String): Observable<SimulacreResultResponse>

    @FormUrlEncoded
    @POST(GET_EXAMS_DONE)
    fun getExamsDone(@Header("token") token: String,
                     @Field("user_id") userId: String?,
                     @Field("device_uid") deviceUid: String): Observable<List<ExamsDoneResponse>>

    /**
     * Needs only the exam id, not the user or device, and returns a list.
     */
    @FormUrlEncoded
    @POST(GET_EXAM_RANKING)
    fun getExamRanking(@Header("token") token: String,
                       @Field("exam_id") examId: String): Observable<List<ExamRankingResponse>>
}
