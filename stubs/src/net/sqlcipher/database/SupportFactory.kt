// Stand-in for SQLCipher for Android (net.sqlcipher.database: SupportFactory, SQLiteDatabase,
// SQLiteDatabaseHook), whose native libraries no JVM here can load. It encrypts nothing:
// SupportFactory hands Room the framework SQLite open helper and runs the hook's preKey/postKey
// around each open, where SQLCipher would apply the key. Only the members the SDK calls.
package net.sqlcipher.database

import android.database.Cursor
import android.database.MatrixCursor
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/** Called on every open, before and after the key is applied. */
interface SQLiteDatabaseHook {
    fun preKey(database: SQLiteDatabase)
    fun postKey(database: SQLiteDatabase)
}

/** The open database as the hook sees it. */
class SQLiteDatabase(private val db: SupportSQLiteDatabase) : SupportSQLiteDatabase by db {

    fun rawExecSQL(sql: String) = db.execSQL(sql)

    /**
     * With no cipher there is no older cipher format to migrate, so "PRAGMA cipher_migrate"
     * reports success (0) as SQLCipher does when migration succeeds or is not needed.
     */
    override fun query(query: String, bindArgs: Array<out Any?>): Cursor {
        if (query.trim().startsWith("PRAGMA cipher_migrate", ignoreCase = true)) {
            return MatrixCursor(arrayOf("cipher_migrate")).apply { addRow(arrayOf<Any>("0")) }
        }
        return db.query(query, bindArgs)
    }

    companion object {
        /** The passphrase as UTF-8 bytes. */
        @JvmStatic
        fun getBytes(data: CharArray): ByteArray = String(data).toByteArray(Charsets.UTF_8)
    }
}

/** Opens the file with the framework helper; the passphrase is kept but not applied. */
class SupportFactory @JvmOverloads constructor(
    private val passphrase: ByteArray,
    private val hook: SQLiteDatabaseHook? = null
) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val callback = configuration.callback
        val hooked = object : SupportSQLiteOpenHelper.Callback(callback.version) {
            override fun onConfigure(db: SupportSQLiteDatabase) {
                hook?.preKey(SQLiteDatabase(db))
                hook?.postKey(SQLiteDatabase(db))
                callback.onConfigure(db)
            }
            override fun onCreate(db: SupportSQLiteDatabase) = callback.onCreate(db)
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                callback.onUpgrade(db, oldVersion, newVersion)
            override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                callback.onDowngrade(db, oldVersion, newVersion)
            override fun onOpen(db: SupportSQLiteDatabase) = callback.onOpen(db)
            override fun onCorruption(db: SupportSQLiteDatabase) = callback.onCorruption(db)
        }
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(hooked)
                .noBackupDirectory(configuration.useNoBackupDirectory)
                .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                .build()
        )
    }
}
