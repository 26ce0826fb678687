/*
 * Passes validation results to the listener's keysValidated callback, or does nothing when the
 * listener is null.
 */
package com.evraren.mobile.sdk.data

internal class ValidateCredentialsSuccessNotifier(
    private val listener: ValidateKeysListener?,
    private val result: List<IloqMobileApiResult.ValidateKeyResult>
) {
    operator fun invoke() {
        listener?.keysValidated(result)
    }
}
