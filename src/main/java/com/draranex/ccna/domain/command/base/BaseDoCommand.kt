package com.draranex.ccna.domain.command.base

import com.draranex.ccna.domain.exceptions.BaseError

interface BaseDoCommand {
    /**
     * Call before any command method; the star projection accepts callbacks of any response type.
     */
    fun setCallback(presenterCallback: PresenterCallback<*, BaseError>)

    /**
     * Drops the requests still running, so their results no longer reach the callback.
     */
    fun dispose()
}
