/*
 * Two-way outcome callback: onSuccess gets an R result, onError gets an F failure.
 */
package com.draranex.ccna.domain.command.base

interface PresenterCallback<R, F> {
    fun onError(error: F)
    fun onSuccess(response: R)
}
