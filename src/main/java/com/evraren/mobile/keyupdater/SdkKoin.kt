package com.evraren.mobile.keyupdater

import com.evraren.mobile.keyupdater.di.commonModule
import com.evraren.mobile.keyupdater.di.dataStoreModule
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

/**
 * A KoinComponent that resolves from the key updater's own Koin application, not the global one.
 */
internal interface SdkKoin : KoinComponent {
    override fun getKoin(): Koin = iloqKeyUpdaterSdkKoinApp.koin
}

internal object SDKKoinContext {
    /**
     * Starts the isolated Koin application on the first call; later calls keep it, so the
     * DataStore stays the one instance for its file.
     */
    @Synchronized
    fun initSDK(contextModule: Module) {
        if (!isKeyUpdaterSdkKoinAppInitialized()) {
            iloqKeyUpdaterSdkKoinApp = koinApplication {
                modules(contextModule, dataStoreModule, commonModule)
            }
        }
    }
}
