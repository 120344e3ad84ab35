package com.draranex.ccna.presentation.view.base

/**
 * Interface que extendida por otras interfaces que declaran metodos que tratan a los presenters
 */
interface Presenter {

    /**
     * BasePresenter maps onPause and onDestroy to onStop, and onResume to onStart.
     */
    fun onPause()

    fun onResume()

    fun onDestroy()

    fun onStart()

    fun onStop()
}
