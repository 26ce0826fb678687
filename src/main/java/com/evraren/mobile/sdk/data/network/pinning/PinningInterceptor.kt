/*
 * Before a session-creation call proceeds, checks that its host matches one of the pinned domains
 * and throws PinningException if it does not; all other requests pass through unchecked.
 */
package com.evraren.mobile.sdk.data.network.pinning

import com.evraren.mobile.sdk.data.credentials.credential.exception.PinningException
import okhttp3.Interceptor
import okhttp3.Response

class PinningInterceptor private constructor(private val hosts: Set<String>): Interceptor {

    /**
     * Strips each pattern up to its first "*.", so "**.lockservice.example" becomes
     * "lockservice.example"; the pins are read only once, here.
     */
    constructor() : this(
        CertificatePins.getPins().map { pin ->
            pin.serverDomain.substringAfter("*.")
        }.toSet()
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        if (url.toString().contains("deviceapi/v3/Phone/CREATESESSION")) {
            val host = chain.request().url.host
            val isPinningActive = hosts.firstOrNull { hostPin ->
                host.contains(hostPin)
            } != null
            if (!isPinningActive) {
                throw PinningException("Pinning not enforced for Host: $host")
            }
        }
        return chain.proceed(chain.request())
    }
}
