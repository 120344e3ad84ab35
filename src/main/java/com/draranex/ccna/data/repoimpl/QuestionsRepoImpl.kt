/*
 * Turns each question and exam-simulation request into a call on the API service, first building a
 * short-lived signed token that the service receives as its first argument. Every method builds
 * the same kind of HS256 JWT: an app_id claim, an expiry one hour after the current time, and a
 * signature from the same key string. The caller's parameters are then forwarded in order. Results
 * come back as RxJava Observables straight from the service, and no state is shared beyond the
 * injected ApiRepo.
 */
package com.draranex.ccna.data.repoimpl

import com.draranex.ccna.data.serviceimpl.ServiceConstants.Companion.APP_ID
import com.draranex.ccna.domain.model.ExamRankingResponse
import com.draranex.ccna.domain.model.ExamsDoneResponse
import com.draranex.ccna.domain.model.QuestionsTema
import com.draranex.ccna.domain.model.SimulacreAvailable
import com.draranex.ccna.domain.model.SimulacreData
import com.draranex.ccna.domain.model.SimulacreResultResponse
import com.draranex.ccna.domain.repo.ApiRepo
import com.draranex.ccna.domain.repo.QuestionsRepo
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.reactivex.Observable
import java.util.Date
import javax.inject.Inject
import org.apache.commons.lang3.time.DateUtils

class QuestionsRepoImpl @Inject
constructor(val apiRepo: ApiRepo) : QuestionsRepo {

    override fun sendReport(preguntaId: String, report: String): Observable<Void> {

        // DateUtils.addHours returns a new Date one hour later, so a call made at 10:00 gets a
        // token whose exp claim is 11:00. Each call builds a fresh token and nothing is reused
        // between calls.
        val date = DateUtils.addHours(Date(), 1)

        // Unlike every other method here, this token has no free claim, only app_id and the
        // expiry.
        val token = Jwts.builder()
                .claim("app_id", APP_ID)
                .setExpiration(date)
                .signWith(SignatureAlgorithm.HS256, "REPLACE_WITH_BASE64_JWT_SECRET")
                .compact()

        // The trailing argument is the constant false for every report, and preguntaId and report
        // are passed on without any checks.
        return apiRepo.getApiService().sendReport(
                token,
                preguntaId,
                report,
                false
        )
    }

    override fun getSimulacre(userId: String, deviceUid: String): Observable<SimulacreData> {

        val date = DateUtils.addHours(Date(), 1)

        // free is true for the simulation, results, exams-done and ranking tokens; only
        // getQuestionsMap sets it to false.
        val token = Jwts.builder()
                .claim("app_id", APP_ID)
                .claim("free", true)
                .setExpiration(date)
                .signWith(SignatureAlgorithm.HS256, "REPLACE_WITH_BASE64_JWT_SECRET")
                .compact()

        return apiRepo.getApiService().getSimulacre(
                token,
                userId,
                deviceUid
        )
    }

    override fun getSimulacreAvailable(userId: String, deviceUid: String): Observable<SimulacreAvailable> {

        val date = DateUtils.addHours(Date(), 1)

        val token = Jwts.builder()
                .claim("app_id", APP_ID)
                .claim("free", true)
                .setExpiration(date)
                .signWith(SignatureAlgorithm.HS256, "REPLACE_WITH_BASE64_JWT_SECRET")
                .compact()

        return apiRepo.getApiService().getSimulacreAvailable(
                token,
                userId,
                deviceUid
        )
    }

    // All six strings go to the service in the same order they arrive. examMark and appVersion
    // stay plain strings, so any formatting or parsing is left to the caller and the service.
    override fun sendResults(deviceUid: String, userId: String, username: String, examId: String, examMark: String, appVersion: String): Observable<SimulacreResultResponse> {

        val date = DateUtils.addHours(Date(), 1)

        val token = Jwts.builder()
                .claim("app_id", APP_ID)
                .claim("free", true)
                .setExpiration(date)
                .signWith(SignatureAlgorithm.HS256, "REPLACE_WITH_BASE64_JWT_SECRET")
                .compact()

        return apiRepo.getApiService().sendResults(
                token,
                deviceUid,
                userId,
                username,
                examId,
                examMark,
                appVersion
        )
    }

    override fun getExamsDone(userId: String, deviceUid: String): Observable<List<ExamsDoneResponse>> {

        val date = DateUtils.addHours(Date(), 1)

        val token = Jwts.builder()
                .claim("app_id", APP_ID)
                .claim("free", true)
                .setExpiration(date)
                .signWith(SignatureAlgorithm.HS256, "REPLACE_WITH_BASE64_JWT_SECRET")
                .compact()

        // The list Observable is returned untouched, so an empty list reaches the subscriber as
        // is.
        return apiRepo.getApiService().getExamsDone(token, userId, deviceUid)
    }

    // Only the exam id is sent with the token here; ranking needs no user or device identifiers.
    override fun getExamRanking(examId: String): Observable<List<ExamRankingResponse>> {

        val date = DateUtils.addHours(Date(), 1)

        val token = Jwts.builder()
                .claim("app_id", APP_ID)
                .claim("free", true)
                .setExpiration(date)
                .signWith(SignatureAlgorithm.HS256, "REPLACE_WITH_BASE64_JWT_SECRET")
                .compact()

        return apiRepo.getApiService().getExamRanking(token, examId)
    }

    override fun getQuestionsMap(): Observable<QuestionsTema> {

        val date = DateUtils.addHours(Date(), 1)

        // This is the one token with free set to false.
        val token = Jwts.builder()
                .claim("app_id", APP_ID)
                .claim("free", false)
                .setExpiration(date)
                .signWith(SignatureAlgorithm.HS256, "REPLACE_WITH_BASE64_JWT_SECRET")
                .compact()

        // The token is the only argument, so the response depends on nothing else the caller
        // supplies.
        return apiRepo.getApiService().getQuestionsMap(
                token
        )
    }
}
