@file:JvmName("IloqMobileKeyUpdaterImplKt")

package com.evraren.mobile.keyupdater

import android.content.Context
import org.koin.core.KoinApplication

/**
 * Compared exactly with the NDEF device type, so any other string is unsupported.
 */
const val NFC_DEVICE_TYPE_ILOQ_NFC_K20_KEY = "com.evraren:K20"
const val NFC_DEVICE_TYPE_ILOQ_NFC_SNOOPY_KEY = "com.evraren:nfcren"

/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
internal lateinit var iloqKeyUpdaterSdkKoinApp: KoinApplication

internal fun isKeyUpdaterSdkKoinAppInitialized() = ::iloqKeyUpdaterSdkKoinApp.isInitialized

/**
 * Runs SDK initialisation on every call before resolving the updater.
 */
public fun getKeyUpdaterSdkInstance(context: Context): IloqMobileKeyUpdater {
    return KeyUpdaterSdkInitImpl().create(context)
}
