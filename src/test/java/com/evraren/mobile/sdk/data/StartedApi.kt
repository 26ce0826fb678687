package com.evraren.mobile.sdk.data

import android.content.Context
import androidx.startup.AppInitializer
import com.evraren.mobile.sdk.data.database.IloqDatabase
import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.credentials.credential.CredentialService
import com.evraren.mobile.sdk.data.network.api.AuthorizerApiService
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.pinning.CertificatePins
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import java.util.Base64
import okhttp3.HttpUrl.Companion.toHttpUrl
import standin.StandInDevice

/**
 * The one way the tests get behind the licence check, which refuses every key: the SDK as the
 * provider builds it, put in the state start() leaves it in after a key passed, with the loopback
 * host of the replacement server pinned.
 */
internal fun startedApi(context: Context): IloqMobileApiImpl {
    val api = newSdk(context)
    fun <T> field(name: String): T = IloqMobileApiImpl::class.java.getDeclaredField(name)
        .apply { isAccessible = true }.get(api) as T
    IloqMobileApiImpl::class.java.getDeclaredField("apiStarted").apply { isAccessible = true }.setBoolean(api, true)
    CertificatePins.addPins(listOf(CertificatePinningData("127.0.0.1",
        "sha256/" + Base64.getEncoder().encodeToString(ByteArray(32)))))
    val localhost = "http://localhost/".toHttpUrl()
    field<AuthService>("authService").setApiService(AuthorizerApiService.create(localhost, context))
    field<CredentialService>("credentialService")
        .setApiService(CredentialApiService.create(localhost, field<TrustedTimeService>("trustedTimeService")::saveServerDate))
    return api
}

/** The SDK as a new app process gets it: the provider's and database's singletons of an earlier test are dropped. */
internal fun newSdk(context: Context): IloqMobileApiImpl {
    StandInDevice.install(context)
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    IloqDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    return IloqMobileApiProvider.getInstance(context)
}
