/*
 * Supplies one Preferences DataStore for the app, kept in a file that preferencesDataStoreFile
 * places under the Android context's files directory.
 */
package com.evraren.mobile.keyupdater.di

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

private const val DATA_STORE_FILE_NAME = "iloqkeyupdatersettings"

internal val dataStoreModule = module {
    // This stays a single because DataStore forbids more than one active instance on the same
    // file.
    single<DataStore<Preferences>> {
        PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler {
                emptyPreferences()
            },
            produceFile = { androidContext().preferencesDataStoreFile(DATA_STORE_FILE_NAME) }
        )
    }
}
