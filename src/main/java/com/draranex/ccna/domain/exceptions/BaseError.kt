/*
 * Error for presenters; errorMessage is lateinit and throws if read unset.
 */
package com.draranex.ccna.domain.exceptions

open class BaseError {

    lateinit var errorMessage: String

    var isError: Boolean = false
}
