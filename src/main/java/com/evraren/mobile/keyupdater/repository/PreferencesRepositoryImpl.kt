/*
 * Keeps one URL per customer code in a Preferences DataStore, under a string key made of a fixed
 * prefix plus the code, so code ABC uses urlForCustomerCode_ABC.
 */
package com.evraren.mobile.keyupdater.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PreferencesRepositoryImpl(private val dataStore: DataStore<Preferences>) : PreferencesRepository {
    override suspend fun saveUrlForCustomerCode(url: String, customerCode: String) {
        val preferencesKey = stringPreferencesKey("urlForCustomerCode_$customerCode")
        // Saving again for the same customer code overwrites the URL stored before.
        dataStore.edit { preferences ->
            preferences[preferencesKey] = url
        }
    }

    override suspend fun getUrlForCustomerCode(customerCode: String): String {
        val preferencesKey = stringPreferencesKey("urlForCustomerCode_$customerCode")
        // first() takes the current stored value and returns, so the call does not keep watching
        // for changes.
        return observeUrlForCustomerCode(preferencesKey)
            .first()
    }

    private fun observeUrlForCustomerCode(preferencesKey: Preferences.Key<String>): Flow<String> {
        // A missing key maps to an empty string, which UrlRepositoryImpl checks with isEmpty to
        // tell that nothing was saved.
        return dataStore.data.map { preferences ->
            preferences[preferencesKey] ?: ""
        }
    }
}
