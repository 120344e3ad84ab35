/*
 * Pairs a presenter that takes question reports with a View that has no members.
 */
package com.draranex.ccna.presentation.view.test

interface TestPresenter {
    interface Presenter {
        fun sendReport(preguntaId: String, report: String)
    }
    interface View
}
