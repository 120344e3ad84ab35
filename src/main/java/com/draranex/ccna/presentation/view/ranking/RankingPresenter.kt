/*
 * Pairs two requests with two answers: getExamsDone is answered by onExamsDoneLoaded, and
 * getExamRanking by onRankingLoaded. Presenter extends the base presenter type so BaseActivity can
 * forward lifecycle calls to it.
 */
package com.draranex.ccna.presentation.view.ranking

import com.draranex.ccna.domain.model.ExamRankingResponse
import com.draranex.ccna.domain.model.ExamsDoneResponse

/**
 * Contract between the ranking screens and their presenter: the exams this user has done, and
 * the ranking of one exam.
 */
interface RankingPresenter {

    interface Presenter : com.draranex.ccna.presentation.view.base.Presenter {
        fun getExamsDone(userId: String, deviceUid: String)
        fun getExamRanking(examId: String)
    }

    interface View {
        fun onExamsDoneLoaded(response: List<ExamsDoneResponse>)
        fun onRankingLoaded(response: List<ExamRankingResponse>)
    }
}
