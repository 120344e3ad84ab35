/*
 * Asks the ranking presenter for one exam's results as soon as it starts, then lists them one line
 * each. The exam id and the title arrive as intent extras.
 */
package com.draranex.ccna.presentation.view.ranking

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.draranex.ccna.R
import com.draranex.ccna.di.component.ApplicationComponent
import com.draranex.ccna.di.module.RankingModule
import com.draranex.ccna.domain.model.ExamRankingResponse
import com.draranex.ccna.domain.model.ExamsDoneResponse
import com.draranex.ccna.presentation.view.base.BaseActivity
import javax.inject.Inject

/**
 * The ranking of one exam: position, username, mark and time of each result.
 */
class ExamResultsActivity : BaseActivity(), RankingPresenter.View {

    @Inject
    lateinit var presenter: RankingPresenter.Presenter
    private lateinit var rankingList: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate sets the layout and injects, so findViewById and presenter work below.
        super.onCreate(savedInstanceState)
        title = intent.getCharSequenceExtra("title")
        rankingList = findViewById(R.id.ranking_list)
        // A missing exam_id is sent as an empty string rather than null.
        presenter.getExamRanking(intent.getStringExtra("exam_id") ?: "")
    }

    /**
     * For example, position 1, username u, mark 7.5 and time 120 show as "1. u  7.5  (120)". Each
     * new answer replaces the whole list.
     */
    override fun onRankingLoaded(response: List<ExamRankingResponse>) {
        rankingList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                response.map { "${it.position}. ${it.exam_username}  ${it.exam_mark}  (${it.time})" })
    }

    /**
     * Left empty: this screen only asks for a ranking.
     */
    override fun onExamsDoneLoaded(response: List<ExamsDoneResponse>) {
    }

    override fun getActivityLayout(): Int {
        return R.layout.activity_exam_results
    }

    override fun initializeInjection(component: ApplicationComponent) {
        component.plus(RankingModule(this)).inject(this)
    }

    override fun initializePresenter() {
        setBasePresenter(presenter)
    }
}
