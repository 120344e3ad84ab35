/*
 * Generic single-method callback through which a dialog reports its result.
 */
package com.draranex.ccna.presentation.util

interface DialogCallback<T> {

    fun result(result: T)
}
