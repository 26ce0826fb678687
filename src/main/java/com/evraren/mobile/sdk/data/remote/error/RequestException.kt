/*
 * Closed set of request failures: a numeric code, unknown, or plain failure.
 */
package com.evraren.mobile.sdk.data.remote.error

internal sealed class RequestException : Exception() {
    class CodedError(val code: Int) : RequestException()
    object Unknown : RequestException()

    object Failure : RequestException()
}
