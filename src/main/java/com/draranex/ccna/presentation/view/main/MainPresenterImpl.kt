/*
 * Drives the main screen by forwarding question, simulacro and availability requests to one shared
 * DoCommandsQuestions and routing the answers back to the view by their type. The presenter
 * registers itself as that object's callback at construction, so every answer and error for all
 * three requests comes back through onSuccess and onError.
 */
package com.draranex.ccna.presentation.view.main

import com.draranex.ccna.domain.command.base.PresenterCallback
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions
import com.draranex.ccna.domain.exceptions.BaseError
import com.draranex.ccna.domain.model.QuestionsTema
import com.draranex.ccna.domain.model.SimulacreAvailable
import com.draranex.ccna.domain.model.SimulacreData
import com.draranex.ccna.presentation.view.base.BasePresenter
import com.draranex.ccna.presentation.view.stories.MainPresenter

import javax.inject.Inject

class MainPresenterImpl @Inject constructor(var doCommandsStories: DoCommandsQuestions,
                                            var view: MainPresenter.View) :
        BasePresenter(), MainPresenter.Presenter, PresenterCallback<Any, BaseError> {

    /**
     * Set while the question download runs, so only its failure falls back to the offline copy.
     */
    private var downloading = false

    /**
     * Must run before any request, or results would have nowhere to go. The constructor is the
     * only place the callback is set.
     */
    init {
        doCommandsStories.setCallback(this)
    }

    override fun onDestroy() {
        // Requests still running would otherwise answer a closed screen.
        doCommandsStories.dispose()
        super.onDestroy()
    }

    override fun getQuestions() {
        downloading = true
        view.loading()
        doCommandsStories.getQuestionsMap()
    }

    override fun getSimulacre(userId: String, deviceUid: String) {
        doCommandsStories.getSimulacre(userId, deviceUid)
    }

    override fun getSimulacreAvailability(userId: String, deviceUid: String) {
        doCommandsStories.getSimulacreAvailable(userId, deviceUid)
    }

    /**
     * Answer types other than the three listed are ignored. A QuestionsTema ends the download:
     * loading stops, the screen is marked updated, and then it gets the list.
     */
    override fun onSuccess(response: Any) {
        when (response) {
            is QuestionsTema -> {
                downloading = false
                view.loaded()
                view.setUpdated()
                view.onListLoaded(response)
            }
            is SimulacreData -> view.onSimulacreLoaded(response)
            is SimulacreAvailable -> view.onSimulacreAvailable(response)
        }
    }

    /**
     * Failures outside a download do nothing; for example, a failed availability check leaves the
     * screen as it was.
     */
    override fun onError(error: BaseError) {
        if (downloading) {
            downloading = false
            view.loaded()
            view.loadOffline()
        }
    }
}
