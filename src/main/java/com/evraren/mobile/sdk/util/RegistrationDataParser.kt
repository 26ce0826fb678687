package com.evraren.mobile.sdk.util

import android.util.Base64

/**
 * Turns the registration data part of a registration link into "RegistrationId,RegistrationUrl".
 * The data is that text in URL-safe Base64; null data gives null.
 */
object RegistrationDataParser {
    @JvmStatic
    fun parse(data: String?): String? =
        data?.let { String(Base64.decode(it, Base64.URL_SAFE), Charsets.UTF_8) }
}
