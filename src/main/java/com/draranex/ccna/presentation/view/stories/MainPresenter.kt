/*
 * Declares the contract between the main screen's presenter and its view. The presenter fetches
 * question lists and simulacre data for a given user and device and reports back through the
 * view's loading, offline and result callbacks.
 */
package com.draranex.ccna.presentation.view.stories

import com.draranex.ccna.domain.model.QuestionsTema
import com.draranex.ccna.domain.model.SimulacreAvailable
import com.draranex.ccna.domain.model.SimulacreData

interface MainPresenter {
    interface Presenter : com.draranex.ccna.presentation.view.base.Presenter {
        fun getQuestions()
        fun getSimulacre(userId: String, deviceUid: String)
        fun getSimulacreAvailability(userId: String, deviceUid: String)
    }

    interface View {
        fun loading()
        fun loaded()
        fun loadOffline()
        fun onListLoaded(response: QuestionsTema)
        /**
         * The simulacre callbacks take nullable responses, so implementations must handle a null
         * result.
         */
        fun onSimulacreLoaded(response: SimulacreData?)
        fun onSimulacreAvailable(response: SimulacreAvailable?)
        fun setUpdated()
    }
}
