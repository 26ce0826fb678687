/*
 * Holds the certificate pin set for the SDK's hosts, lets callers append pins, and turns the set
 * into an OkHttp CertificatePinner. The set is mutable and shared across the process. Pins added
 * through addPins reach only pinners built afterwards and PinningInterceptor instances constructed
 * afterwards, so addPins must run before either is created.
 */
package com.evraren.mobile.sdk.data.network.pinning

import com.evraren.mobile.sdk.data.CertificatePinningData
import okhttp3.CertificatePinner

object CertificatePins {

    /**
     * Each entry pairs a host pattern with a sha256 pin; in OkHttp, "**." matches the domain
     * itself and subdomains at any depth.
     */
    private val pinningData = mutableSetOf(
        CertificatePinningData(
            "**.lockservice.example",
            "sha256//h4VnLqqwgLoE3otSYP+qnBD6KeUIwJ7RSEiF2Qohsw="
        ),
        CertificatePinningData(
            "**.lockservice.example",
            "sha256/980Ionqp3wkYtN9SZVgMzuWQzJta1nfxNPwTem1X0uc="
        ),
        CertificatePinningData(
            "**.lockservice.example",
            "sha256/du6FkDdMcVQ3u8prumAo6t3i3G27uMP2EOhR8R0at/U="
        ),
        CertificatePinningData(
            "**.lockservice.example",
            "sha256/lbLFCK7N6zbqfSoq1ai8WUshjP2KqGv20euYQHhf51M="
        ),
        CertificatePinningData(
            "**.lockservice.example",
            "sha256/NhpDFw/bGKjER3Vk9Bsgj7aHYaEGSnxYJUchgpq+9NY="
        ),
        CertificatePinningData(
            "**.lockservice.example",
            "sha256/r1/CI686utZJvvtowJi/szgRprnv1LrZIjn27HjdT6Q="
        ),

        CertificatePinningData(
            "**.lockservice-de.example",
            "sha256/DUGjkFBLwybvg5fd27Usy7+2kEgMaelk+ri1RrRs5HY="
        ),
        CertificatePinningData(
            "**.lockservice-de.example",
            "sha256/980Ionqp3wkYtN9SZVgMzuWQzJta1nfxNPwTem1X0uc="
        )
    )

    @JvmStatic
    fun addPins(pins: List<CertificatePinningData>) {
        pinningData.addAll(pins)
    }

    @JvmStatic
    fun getPins(): Set<CertificatePinningData> {
        // Returns the live set itself, so later addPins calls show through to anyone holding this
        // reference.
        return pinningData
    }

    @JvmStatic
    fun buildCertificatePinner(): CertificatePinner {
        val builder = CertificatePinner.Builder()

        pinningData.forEach {
            builder.add(it.serverDomain, it.sha256Hash)
        }

        return builder.build()
    }
}
