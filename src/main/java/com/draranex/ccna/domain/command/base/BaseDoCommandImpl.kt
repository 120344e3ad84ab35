package com.draranex.ccna.domain.command.base

import com.draranex.ccna.domain.exceptions.BaseError

open class BaseDoCommandImpl {
    /**
     * Reading this before setCallback assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var presenterCallback: PresenterCallback<*, BaseError>
}
