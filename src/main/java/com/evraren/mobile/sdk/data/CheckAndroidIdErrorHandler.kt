package com.evraren.mobile.sdk.data

import io.reactivex.rxjava3.functions.Consumer

/**
 * Accepting any Throwable ends here, so no error is rethrown.
 */
internal object CheckAndroidIdErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // The error is only read, not handled further
        error.message
    }
}
