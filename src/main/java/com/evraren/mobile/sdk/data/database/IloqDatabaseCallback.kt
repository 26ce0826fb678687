/*
 * Supplies the SQLCipher hook used when the database is keyed: after each key it sets the cipher
 * license and, once per database file, runs the cipher migration, recording success in private
 * shared preferences.
 */
package com.evraren.mobile.sdk.data.database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook

class IloqDatabaseCallback(
    private val context: Context
) : SQLiteDatabaseHook {

    override fun preKey(database: SQLiteDatabase) {
        // nothing to do before the key is applied
    }

    override fun postKey(database: SQLiteDatabase) {

        val licenseKey =
            "OmNpZDowMDExNjAwMDAyNUlNeDRBQUc6cGxhdGZvcm06MTA6ZXhwaXJlOm5ldmVyOnZlcnNpb246MTpobWFjOjc0NWE0OGRhNmUyYTUzY2EyMDgwMmQwMjI2ODg3ZDUyN2RhNWJmMWQ="
        database.rawExecSQL("PRAGMA cipher_license='$licenseKey';")


        val prefs = context.getSharedPreferences("iloqSettings", Context.MODE_PRIVATE)
        // The flag is keyed by the database file path, so each file is tracked separately.
        val alreadyMigrated = prefs.getBoolean(database.path, false)

        if (!alreadyMigrated) {
            val cursor = (database as SupportSQLiteDatabase).query("PRAGMA cipher_migrate", arrayOf())
            var migrateResult = ""

            cursor?.let {
                it.moveToFirst()
                migrateResult = it.getString(0)
                it.close()
            }

            // Only a result of 0 marks the file done, so any other result reruns the migration on
            // the next open.
            val result: Int? = Integer.valueOf(migrateResult)
            if (result == 0) {
                prefs.edit().putBoolean(database.path, true).apply()
            }
        }
    }
}
