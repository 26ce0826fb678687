package com.evraren.mobile.keyupdater.di

import com.evraren.mobile.keyupdater.IloqMobileKeyUpdater
import com.evraren.mobile.keyupdater.IloqMobileKeyUpdaterImpl
import com.evraren.mobile.keyupdater.repository.PreferencesRepository
import com.evraren.mobile.keyupdater.repository.PreferencesRepositoryImpl
import com.evraren.mobile.keyupdater.repository.UrlRepository
import com.evraren.mobile.keyupdater.repository.UrlRepositoryImpl
import org.koin.dsl.module

internal val commonModule = module {
    single<PreferencesRepository> { PreferencesRepositoryImpl(get()) }
    // Unlike the singles, a new UrlRepositoryImpl is built on every injection, so callers share no
    // instance.
    factory<UrlRepository> { UrlRepositoryImpl(get(), get()) }
    single<IloqMobileKeyUpdater> { IloqMobileKeyUpdaterImpl(get()) }
}
