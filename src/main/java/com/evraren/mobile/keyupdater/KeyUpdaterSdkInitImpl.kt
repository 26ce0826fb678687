/*
 * Registers the given Context as a Koin single through SDKKoinContext.initSDK, then resolves
 * IloqMobileKeyUpdater with SdkKoin's get.
 */
package com.evraren.mobile.keyupdater

import android.content.Context
import org.koin.core.component.get
import org.koin.dsl.module

internal class KeyUpdaterSdkInitImpl : SdkKoin {
    fun create(context: Context): IloqMobileKeyUpdater {
        SDKKoinContext.initSDK(module {
            single { context }
        })
        return get<IloqMobileKeyUpdater>()
    }
}
