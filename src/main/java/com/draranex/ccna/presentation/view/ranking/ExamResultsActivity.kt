package com.draranex.ccna.presentation.view.ranking

import com.draranex.ccna.R
import com.draranex.ccna.di.component.ApplicationComponent
import com.draranex.ccna.presentation.view.base.BaseActivity

class ExamResultsActivity : BaseActivity() {

    override fun getActivityLayout(): Int {
        return R.layout.activity_ranking
    }

    override fun initializeInjection(component: ApplicationComponent) {
    }

    override fun initializePresenter() {
    }
}
