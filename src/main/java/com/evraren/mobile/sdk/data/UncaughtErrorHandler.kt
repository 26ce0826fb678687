/*
 * Handles RxJava errors that no subscriber received, once installed through
 * RxJavaPlugins.setErrorHandler. IOException and InterruptedException are dropped.
 * NullPointerException, IllegalArgumentException and IllegalStateException are passed to the
 * current thread's uncaught exception handler. Any other throwable falls through all checks and is
 * discarded.
 */
package com.evraren.mobile.sdk.data

import io.reactivex.rxjava3.functions.Consumer

import java.io.IOException

internal object UncaughtErrorHandler : Consumer<Throwable> {
    /**
     * Global RxJava error handler.
     */
    override fun accept(throwable: Throwable) {
        handle(throwable)
    }

    private fun handle(e: Throwable) {
        if (e is IOException) {
            // ignored
            return
        }
        if (e is InterruptedException) {
            return
        }
        if (e is NullPointerException || e is IllegalArgumentException) {
            // forward to the thread's uncaught exception handler
            Thread.currentThread().uncaughtExceptionHandler!!.uncaughtException(Thread.currentThread(), e)
            return
        }
        if (e is IllegalStateException) {
            Thread.currentThread().uncaughtExceptionHandler!!.uncaughtException(Thread.currentThread(), e)
            return
        }
    }
}
