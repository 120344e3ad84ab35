/*
 * An Observer of Any whose four callbacks all do nothing, so a subclass overrides only the events
 * it needs.
 */
package com.draranex.ccna.domain.command.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class BaseSubscriber : Observer<Any> {
    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
    }

    override fun onNext(t: Any) {

    }

    override fun onSubscribe(d: Disposable) {
    }
}
