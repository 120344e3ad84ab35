/*
 * Default presenter lifecycle: pause and destroy fall through to onStop, and resume to onStart;
 * both stay empty unless a subclass overrides them.
 */
package com.draranex.ccna.presentation.view.base

/**
 * Base Presenter
 */
abstract class BasePresenter: Presenter {

    override fun onPause() {
        onStop()
    }

    override fun onResume() {
        onStart()
    }

    override fun onDestroy() {
        onStop()
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

}
