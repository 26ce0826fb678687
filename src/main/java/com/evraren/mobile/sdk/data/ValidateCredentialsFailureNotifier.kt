/*
 * Reports a validation error to the listener, and does nothing if no listener is set.
 */
package com.evraren.mobile.sdk.data

internal class ValidateCredentialsFailureNotifier(
    private val listener: ValidateKeysListener?,
    private val error: Exception
) {
    operator fun invoke() {
        listener?.keysValidateFailed(error)
    }
}
