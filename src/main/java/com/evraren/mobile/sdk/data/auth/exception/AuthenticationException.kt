package com.evraren.mobile.sdk.data.auth.exception

/**
 * Why the authorizer refused an activation: a wrong one-time code (with the attempts left), an
 * expired link, or any other refusal.
 */
sealed class AuthenticationException(message: String) : Exception(message) {
    class InvalidOneTimeCode(private val remainingAttempts: Int) :
        AuthenticationException("Invalid one-time code, $remainingAttempts attempts left.") {
        fun getRemainingAttempts(): Int = remainingAttempts
    }

    object OneTimeCodeExpired : AuthenticationException("One-time code expired.")

    object Rejected : AuthenticationException("Activation rejected.")
}
