/*
 * Checks whether an API key alias is one that ApiKeyRegistry knows, caching the last accepted
 * alias and the registry's key set in preferences that the companion opens as an encrypted file.
 * validate answers at once when the alias equals the cached active one. Otherwise it rewrites the
 * stored key set from the registry, looks the alias up there and, on a match, stores it as the new
 * active alias.
 */
package com.evraren.mobile.sdk.util.apikey

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiKeyValidator(val preferences: SharedPreferences) {

    suspend fun validate(alias: String): Boolean = withContext(Dispatchers.IO) {
        // No stored key reads as null, so an empty alias is never taken for the active key.
        val keyUnchanged = preferences.getString(PREF_KEY_ACTIVE_KEYS, null) == alias
        if (keyUnchanged) {
            return@withContext true
        }

        // Refresh the stored set of known keys before checking the alias against it
        saveAllKeys()
        // The fallback covers the nullable return of getStringSet, and an empty set makes every
        // alias fail.
        val anyMatch = (preferences.getStringSet(PREF_KEY_ALL_KEYS, emptySet()) ?: emptySet()).contains(alias)
        if (anyMatch) {
            with(preferences.edit()) {
                putString(PREF_KEY_ACTIVE_KEYS, alias)
                // apply writes to disk asynchronously, but the next read in this process already
                // sees the new value.
                apply()
            }
            true
        } else {
            false
        }
    }

    private fun saveAllKeys() {
        with(preferences.edit()) {
            putStringSet(PREF_KEY_ALL_KEYS, ApiKeyRegistry.allKeys())
            apply()
        }
    }

    companion object {
        private const val PREF_FILE_NAME = "api_key_validator_prefs_file"
        private const val PREF_KEY_ACTIVE_KEYS = "ACTIVE_KEYS"
        private const val PREF_KEY_ALL_KEYS = "ALL_KEYS"

        /**
         * Creating encrypted preferences touches the keystore and disk, so it runs on the IO
         * dispatcher, with preference keys encrypted by AES256-SIV and values by AES256-GCM.
         */
        suspend fun openPreferences(context: Context): SharedPreferences = withContext(Dispatchers.IO) {
            EncryptedSharedPreferences.create(
                PREF_FILE_NAME,
                "iLOQ_API_KEY_ALIAS",
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }
}
