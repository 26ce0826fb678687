/*
 * Registers the key updater's Koin bindings: Retrofit builds the ApiService with Gson conversion,
 * and the repositories and the updater get their constructor arguments through get(), which Koin
 * resolves by type from the loaded modules.
 */
package com.evraren.mobile.keyupdater.di

import com.evraren.mobile.keyupdater.IloqMobileKeyUpdater
import com.evraren.mobile.keyupdater.IloqMobileKeyUpdaterImpl
import com.evraren.mobile.keyupdater.remote.ApiService
import com.evraren.mobile.keyupdater.repository.PreferencesRepository
import com.evraren.mobile.keyupdater.repository.PreferencesRepositoryImpl
import com.evraren.mobile.keyupdater.repository.UrlRepository
import com.evraren.mobile.keyupdater.repository.UrlRepositoryImpl
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal val commonModule = module {
    // ApiService posts to the full URL it is given, so the base URL here is only a placeholder.
    single<ApiService> {
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    single<PreferencesRepository> { PreferencesRepositoryImpl(get()) }
    // This is a factory rather than a single, so each injection builds a new UrlRepositoryImpl
    // while the other bindings here share one instance.
    factory<UrlRepository> { UrlRepositoryImpl(get(), get()) }
    single<IloqMobileKeyUpdater> { IloqMobileKeyUpdaterImpl(get()) }
}
