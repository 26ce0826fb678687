/*
 * Dispatches an NFC key update. The Tag and a device-type string are both read from the intent,
 * and the type picks which command set talks to the key. A KeyUpdaterImpl is then built from those
 * commands, a new ServerConnection and the injected UrlRepository, and it runs the update.
 */
package com.evraren.mobile.keyupdater

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcA
import android.os.Build
import com.evraren.mobile.keyupdater.api.ServerConnection
import com.evraren.mobile.keyupdater.command.SnoopyKeyUpdaterCommandsImpl
import com.evraren.mobile.keyupdater.repository.UrlRepository
import org.koin.core.KoinApplication

/**
 * Device-type values compared with what KeyUpdaterUtils reads from the NDEF message; any other
 * value leads to no update.
 */
const val NFC_DEVICE_TYPE_ILOQ_NFC_K20_KEY = "com.evraren:K20"
const val NFC_DEVICE_TYPE_ILOQ_NFC_SNOOPY_KEY = "com.evraren:nfcren"

internal lateinit var iloqKeyUpdaterSdkKoinApp: KoinApplication

/**
 * Lets callers test the lateinit app first, since reading it uninitialized throws
 * UninitializedPropertyAccessException.
 */
internal fun isKeyUpdaterSdkKoinAppInitialized() = ::iloqKeyUpdaterSdkKoinApp.isInitialized

/**
 * Every call runs a fresh KeyUpdaterSdkInitImpl.create, which passes the context to
 * SDKKoinContext.initSDK again before resolving the updater.
 */
public fun getKeyUpdaterSdkInstance(context: Context): IloqMobileKeyUpdater {
    return KeyUpdaterSdkInitImpl().create(context)
}

class IloqMobileKeyUpdaterImpl(
    private val urlRepository: UrlRepository
) : IloqMobileKeyUpdater {

    /**
     * Only RESULT_NFC_DEVICE_NOT_PROVIDED is produced directly in this class; other results are
     * whatever updateKey returns.
     */
    public enum class KeyUpdateResult {
        RESULT_UPDATE_OK,
        RESULT_NFC_DEVICE_NOT_PROVIDED,
        RESULT_NETWORK_NOT_AVAILABLE,
        RESULT_CONNECTION_SUSPENDED,
        RESULT_PROGRAMMED_STATUS_MEMORY_FULL,
        RESULT_PROGRAMMED_STATUS_GENERAL_FAIL,
        RESULT_FACTORY_STATE_KEY,
    }

    public override suspend fun updateKeyPacketForKey(intent: Intent): KeyUpdateResult {
        // API 33 added the typed getParcelableExtra overload; older versions need the deprecated
        // one.
        val nfcTag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                NfcAdapter.EXTRA_TAG,
                Tag::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        }
        // A missing tag fails fast with IllegalStateException before the NDEF message is
        // inspected.
        checkNotNull(nfcTag) { "The TAG cannot be null" }

        val deviceType = KeyUpdaterUtils.readDeviceTypeFromNdefMessage(intent)
        // A null or unknown device type falls to else and returns RESULT_NFC_DEVICE_NOT_PROVIDED
        // without touching the tag.
        return when {
            deviceType == NFC_DEVICE_TYPE_ILOQ_NFC_K20_KEY -> {
                // For K20 keys the provider connects to the tag and throws IllegalStateException
                // if that fails, so the exception leaves this method instead of a result.
                val keyUpdaterCommands = NfcKeyReaderProvider(
                    nfcTag
                ).createNFCReaderForKey()
                val updater = KeyUpdaterImpl(
                    keyUpdaterCommands = keyUpdaterCommands,
                    serverConnection = ServerConnection(),
                    urlRepository = urlRepository,
                    deviceType = deviceType
                )
                updater.updateKey()
            }
            deviceType == NFC_DEVICE_TYPE_ILOQ_NFC_SNOOPY_KEY -> {
                // NfcA.get returns null when the tag lacks NfcA support, and that value is passed
                // on as is.
                val  nfcA = NfcA.get(nfcTag)
                val keyUpdaterCommands =
                    SnoopyKeyUpdaterCommandsImpl(nfcA)
                val updater = KeyUpdaterImpl(
                    keyUpdaterCommands = keyUpdaterCommands,
                    serverConnection = ServerConnection(),
                    urlRepository = urlRepository,
                    deviceType = deviceType
                )
                updater.updateKey()
            }
            else -> {
                KeyUpdateResult.RESULT_NFC_DEVICE_NOT_PROVIDED
            }
        }
    }
}
