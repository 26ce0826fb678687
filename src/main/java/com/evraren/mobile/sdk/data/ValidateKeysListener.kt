package com.evraren.mobile.sdk.data

/**
 * Failures arrive typed as Throwable, though ValidateCredentialsFailureNotifier only passes
 * Exception instances.
 */
interface ValidateKeysListener {

    /**
     * Results from a successful credentials validation attempt.
     *
     * @param result The validation results.
     */
    fun keysValidated(result: List<IloqMobileApiResult.ValidateKeyResult>)

    /**
     * Invoked when the credentials validation fails.
     *
     * @param error The cause of the failure.
     */
    fun keysValidateFailed(error: Throwable)
}
