/*
 * On start, asks the presenter for this user's exams, using the stored user id and this device's
 * ANDROID_ID. The answer is shown through ExamsDoneAdapter.
 */
package com.draranex.ccna.presentation.view.ranking

import android.os.Bundle
import android.provider.Settings
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draranex.ccna.R
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.di.component.ApplicationComponent
import com.draranex.ccna.di.module.RankingModule
import com.draranex.ccna.domain.model.ExamRankingResponse
import com.draranex.ccna.domain.model.ExamsDoneResponse
import com.draranex.ccna.presentation.view.base.BaseActivity
import javax.inject.Inject

/**
 * The exams this user has done; a row opens that exam's ranking.
 */
class ExamsDoneActivity : BaseActivity(), RankingPresenter.View {

    @Inject
    lateinit var presenter: RankingPresenter.Presenter
    private lateinit var examsRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Ranking"
        examsRecyclerView = findViewById(R.id.ranking_recyclerview)
        // A RecyclerView without a layout manager lays out no rows, so this must be set before an
        // adapter arrives.
        examsRecyclerView.layoutManager = LinearLayoutManager(this)
        // The same user and device ids as the simulacro calls send.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        presenter.getExamsDone(PreferencesManager.getUserId(this), deviceId)
    }

    /**
     * Each answer builds a new adapter over the list, replacing the old rows; an empty list shows
     * none.
     */
    override fun onExamsDoneLoaded(response: List<ExamsDoneResponse>) {
        examsRecyclerView.adapter = ExamsDoneAdapter(this, response)
    }

    /**
     * Left empty: this screen only asks for exams done, so no ranking answer is routed here.
     */
    override fun onRankingLoaded(response: List<ExamRankingResponse>) {
    }

    override fun getActivityLayout(): Int {
        return R.layout.activity_ranking
    }

    /**
     * A new RankingModule over this activity makes it the view the presenter answers to.
     */
    override fun initializeInjection(component: ApplicationComponent) {
        component.plus(RankingModule(this)).inject(this)
    }

    override fun initializePresenter() {
        setBasePresenter(presenter)
    }
}
