/*
 * Callable object that forwards a tag to the credential API service's cancel method.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.network.api.CredentialApiService

internal class CredentialApiServiceCanceller(private val service: CredentialApiService) {
    operator fun invoke(tag: String) {
        service.cancel(tag)
    }
}
