/*
 * Runs one Observable on the io scheduler and delivers its events on the Android main thread. Each
 * emitted item goes to the presenter callback's onSuccess. A failure is mapped by
 * ThrowableType.parseError and sent to onError. The subscription is added to the shared
 * CompositeDisposable, so clearing that composite stops later deliveries.
 */
package com.draranex.ccna.domain.command.base

import com.draranex.ccna.domain.exceptions.BaseError
import com.draranex.ccna.domain.exceptions.ThrowableType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RxExecutor
constructor(presenterCallback: PresenterCallback<*, BaseError>, private val disposables: CompositeDisposable) : BaseSubscriber() {
    private val mPresenterCallback: PresenterCallback<Any, BaseError>

    init {
        // The star-projected callback is cast so that onNext can pass its Any item to onSuccess,
        // and no type check happens here.
        @Suppress("UNCHECKED_CAST")
        mPresenterCallback = presenterCallback as PresenterCallback<Any, BaseError>
    }

    fun execute(observable: Observable<*>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this)
    }

    override fun onNext(t: Any) {
        mPresenterCallback.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        mPresenterCallback.onError(ThrowableType.parseError(e))
    }

    // Completion sends nothing to the callback; only items and errors reach it.
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

}
