package com.draranex.ccna.domain.command.base

import com.draranex.ccna.domain.exceptions.BaseError
import io.reactivex.disposables.CompositeDisposable

open class BaseDoCommandImpl {
    /**
     * Reading this before setCallback assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var presenterCallback: PresenterCallback<*, BaseError>

    /**
     * Every request this command starts, until dispose drops them.
     */
    val disposables = CompositeDisposable()

    fun dispose() {
        disposables.clear()
    }
}
