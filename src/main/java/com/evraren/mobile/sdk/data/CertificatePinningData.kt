package com.evraren.mobile.sdk.data

/**
 * One certificate pin: a host pattern as OkHttp's CertificatePinner takes it ("**.example.com")
 * and its "sha256/<base64>" public key hash.
 */
data class CertificatePinningData(
    val serverDomain: String,
    val sha256Hash: String
)
