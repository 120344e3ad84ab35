/*
 * Maps a Throwable to a BaseError: UnknownHostException becomes ConnectionError, and every other
 * Throwable becomes a plain BaseError.
 */
package com.draranex.ccna.domain.exceptions

import java.net.UnknownHostException

object ThrowableType {


    fun parseError(t: Throwable): BaseError {
        var e = BaseError()

        //Tabla de parsos de errores

        if (t is UnknownHostException)
            e = ConnectionError()

        return e
    }
}
