/*
 * Holds the app's encrypted Room database as one shared instance, together with the schema
 * migrations it accepts. getInstance first opens the file with the current password only to re-key
 * it to the new one, closes that handle, then builds the long-lived instance keyed with the new
 * password and the SQLCipher hook that runs after each key is applied. The migrations bring older
 * schema versions forward, and Room chains them by version, so each must leave the tables in the
 * shape the next one expects.
 */
package com.evraren.mobile.sdk.data.database

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import net.sqlcipher.database.SupportFactory

abstract class IloqDatabase : RoomDatabase() {
    abstract fun iloqDao(): com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao
    abstract fun localDao(): com.evraren.mobile.sdk.data.database.dao.AuthDataAccess

    companion object {
        /**
         * Read without the lock on the fast path, so a write must be visible to other threads at
         * once.
         */
        @Volatile
        private var instance: IloqDatabase? = null
        private val lock = Any()

        /**
         * Once an instance exists, later calls return it and ignore every argument, so only the
         * first call in a process applies a password change. A thread that waited on the lock
         * still runs the re-key pass before it sees the instance another thread published.
         */
        fun getInstance(context: Context, databasePassword: String, newPassword: String, hook: IloqDatabaseCallback): IloqDatabase {
            return instance ?: synchronized(lock) {
                val databasePasswordChar = databasePassword.toCharArray()
                val databasePasswordBytes: ByteArray = net.sqlcipher.database.SQLiteDatabase.getBytes(databasePasswordChar)

                // Room opens the file lazily, so this builder does nothing until the query below,
                // which is where the current key is tried and any pending migration runs.
                val tempDb = Room.databaseBuilder(
                    context,
                    IloqDatabase::class.java, "iloqNfcDb"
                )
                    .addMigrations(
                        MIGRATION_1_5,
                        MIGRATION_3_5,
                        MIGRATION_4_5,
                        MIGRATION_5_6,
                        MIGRATION_6_7,
                        MIGRATION_7_8,
                        MIGRATION_8_9,
                        MIGRATION_11_12
                    )
                    .openHelperFactory(SupportFactory(databasePasswordBytes))

                    .build()

                // If the re-key throws, the file keeps whatever key it had, while the instance
                // below is still built with newPassword.
                try {
                    // quotes are doubled so the key stays inside the SQL literal
                    tempDb.query("PRAGMA rekey = '${newPassword.replace("'", "''")}';", arrayOf()).close()
                } catch (e: Exception) {
                    // a failed rekey is ignored
                }
                // Releases the file before the second builder opens it under the new key.
                tempDb.close()

                // This local shadows the field; it is checked again because the field may have
                // been set while this thread waited for the lock.
                var instance = IloqDatabase.instance
                if (instance == null) {
                    // Keyed with newPassword's bytes, which must match the key the re-key just
                    // set, and with the hook whose postKey runs each time this connection is
                    // keyed.
                    instance = Room.databaseBuilder(
                        context,
                        IloqDatabase::class.java, "iloqNfcDb"
                    )
                        .addMigrations(
                            MIGRATION_1_5,
                            MIGRATION_3_5,
                            MIGRATION_4_5,
                            MIGRATION_5_6,
                            MIGRATION_6_7,
                            MIGRATION_7_8,
                            MIGRATION_8_9,
                            MIGRATION_11_12
                        )
                        .openHelperFactory(SupportFactory(newPassword.toByteArray(), hook))
                        .build()
                    IloqDatabase.instance = instance
                }

                return instance!!
            }
        }

        /**
         * Brings a version 1 file to version 5 in a single step: it creates the packet, cache and
         * authentication tables and adds the lock-group and favourite columns to the existing
         * tables.
         */
        private val MIGRATION_1_5 = object : Migration(1, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE `keypackets` (`id` INTEGER PRIMARY KEY, `lockgroup_id` TEXT, `timestamp` TEXT, `lnkey_id` TEXT, `packetdata` TEXT)")
                database.execSQL("CREATE TABLE `lockgroupprogrammingpackets` (`id` INTEGER PRIMARY KEY, `lockgroup_id` TEXT, `timestamp` TEXT, `packettype` TEXT, `packetdata` TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `cachedprgpackets` (`id` INTEGER PRIMARY KEY, `cachedtimestamp` TEXT, `cachedserial` TEXT, `cachedversion` INTEGER, `cachedpacketdata` TEXT, `lockgroup_id` TEXT, `requesttypemask` INTEGER, `llockId` TEXT)")
                database.execSQL("CREATE TABLE `verify_response` (`id` INTEGER PRIMARY KEY, `access_token` TEXT NOT NULL, `expires_in` INTEGER NOT NULL, `jwt_accountType` TEXT NOT NULL, `jwt_commonName` TEXT NOT NULL, `jwt_identifier` TEXT NOT NULL, `jwt_idLegalPerson` INTEGER NOT NULL, `token_type` TEXT NOT NULL, `authorizer_url` TEXT NOT NULL)")
                database.execSQL("CREATE TABLE `user_info` (`id` INTEGER PRIMARY KEY, `common_name` TEXT NOT NULL, `id_account` INTEGER NOT NULL, `user_name` TEXT NOT NULL, `authorizer_url` TEXT NOT NULL)")
                database.execSQL("CREATE TABLE `signing_keys` (`id` INTEGER PRIMARY KEY NOT NULL, `public_key` TEXT NOT NULL, `private_key` TEXT NOT NULL)")
                database.execSQL("ALTER TABLE ackstoserver ADD COLUMN lockgroup_id TEXT")
                database.execSQL("ALTER TABLE messages ADD COLUMN lockgroup_id TEXT")
                database.execSQL("ALTER TABLE cachedprgpackets ADD COLUMN lockgroup_id TEXT")
                database.execSQL("ALTER TABLE cachedprgpackets ADD COLUMN requesttypemask INTEGER")
                database.execSQL("ALTER TABLE cachedprgpackets ADD COLUMN llockId TEXT")
                database.execSQL("ALTER TABLE lockgroup ADD COLUMN authorizer_url TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE lockgroup ADD COLUMN activationCode TEXT DEFAULT ''")
                // SQLite only accepts a NOT NULL column on an existing table when it has a
                // default, so every existing row gets 0.
                database.execSQL("ALTER TABLE lockgroup ADD COLUMN set_as_favourite_at INTEGER NOT NULL DEFAULT '0'")
            }
        }

        /**
         * Expects the packet tables to exist already, so it only adds the authentication tables
         * and the three lock-group columns.
         */
        private val MIGRATION_3_5 = object : Migration(3, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE `verify_response` (`id` INTEGER PRIMARY KEY, `access_token` TEXT NOT NULL, `expires_in` INTEGER NOT NULL, `jwt_accountType` TEXT NOT NULL, `jwt_commonName` TEXT NOT NULL, `jwt_identifier` TEXT NOT NULL, `jwt_idLegalPerson` INTEGER NOT NULL, `token_type` TEXT NOT NULL, `authorizer_url` TEXT NOT NULL)")
                database.execSQL("CREATE TABLE `user_info` (`id` INTEGER PRIMARY KEY, `common_name` TEXT NOT NULL, `id_account` INTEGER NOT NULL, `user_name` TEXT NOT NULL, `authorizer_url` TEXT NOT NULL)")
                database.execSQL("CREATE TABLE `signing_keys` (`id` INTEGER PRIMARY KEY NOT NULL, `public_key` TEXT NOT NULL, `private_key` TEXT NOT NULL)")
                database.execSQL("ALTER TABLE lockgroup ADD COLUMN authorizer_url TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE lockgroup ADD COLUMN activationCode TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE lockgroup ADD COLUMN set_as_favourite_at INTEGER NOT NULL DEFAULT '0'")

            }
        }

        /**
         * Adds only the favourite timestamp to lockgroup.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE lockgroup ADD COLUMN set_as_favourite_at INTEGER NOT NULL DEFAULT '0'")
            }
        }
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every migration to 5 adds the column already; SQLite refuses to add it twice.
                val hasColumn = database.query("SELECT * FROM lockgroup LIMIT 0").use { it.getColumnIndex("set_as_favourite_at") >= 0 }
                if (!hasColumn) database.execSQL("ALTER TABLE lockgroup ADD COLUMN set_as_favourite_at INTEGER NOT NULL DEFAULT '0'")
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite cannot change an existing column's constraints, so lockgroup is rebuilt:
                // a new table with id AUTOINCREMENT and a NOT NULL favourite column is filled from
                // the old one, which is then dropped and replaced by renaming.
                database.execSQL("CREATE TABLE lock_group_backup (`fnkeyid` TEXT, `lockgroup_id` TEXT, `code` TEXT, `person_firstname` TEXT, `person_lastname` TEXT, `lg_name` TEXT, `lg_contact_person` TEXT, `lg_programming_admin` TEXT, `mepin_url` TEXT, `server_publickey` TEXT, `mgrserver_publickey` TEXT, `authorizer_url` TEXT, `set_as_favourite_at` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `activationCode` TEXT)")
                // The columns are named on both sides so values land by name, not by position; any
                // lockgroup column not listed here is not carried over.
                database.execSQL("INSERT INTO lock_group_backup (fnkeyid, lockgroup_id, code, person_firstname, person_lastname, lg_name, lg_contact_person, lg_programming_admin, mepin_url, server_publickey, mgrserver_publickey, authorizer_url, set_as_favourite_at, id, activationCode) SELECT fnkeyid, lockgroup_id, code, person_firstname, person_lastname, lg_name, lg_contact_person, lg_programming_admin, mepin_url, server_publickey, mgrserver_publickey, authorizer_url, set_as_favourite_at, id, activationCode FROM lockgroup")
                database.execSQL("DROP TABLE lockgroup")
                database.execSQL("ALTER TABLE lock_group_backup RENAME TO lockgroup")
            }
        }
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The empty-string default fills the new NOT NULL column, so every existing row
                // gets ''.
                database.execSQL("ALTER TABLE user_info ADD COLUMN lockgroup_id TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE verify_response ADD COLUMN lockgroup_id TEXT NOT NULL DEFAULT ''")
            }
        }
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The primary key on min_lock_firmware_version allows one token per firmware
                // version.
                database.execSQL("CREATE TABLE IF NOT EXISTS `lock_token` (`token_value` TEXT NOT NULL, `min_lock_firmware_version` INTEGER NOT NULL, PRIMARY KEY(`min_lock_firmware_version`))")
            }
        }

        var MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {

                // Same rebuild as 6 to 7 in the other order: the old table is renamed out of the
                // way first so the new one can take the name keypackets.
                db.execSQL("ALTER TABLE keypackets RENAME TO keypackets_temp")


                db.execSQL(
                    " CREATE TABLE IF NOT EXISTS keypackets ( " +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "lockgroup_id TEXT NOT NULL DEFAULT '', " +
                            "timestamp TEXT NOT NULL DEFAULT '', " +
                            "lnkey_id TEXT NOT NULL DEFAULT '', " +
                            "packetdata TEXT NOT NULL DEFAULT '')"
                )

                // COALESCE turns each null into '' so old rows meet the new NOT NULL columns; a
                // row with a null lnkey_id is copied with lnkey_id ''. Ids are copied unchanged,
                // so AUTOINCREMENT continues above the largest copied id.
                db.execSQL(
                    " INSERT INTO keypackets (id, lockgroup_id, timestamp, lnkey_id, packetdata) " +
                            "SELECT id, COALESCE(lockgroup_id, ''), COALESCE(timestamp, ''), COALESCE(lnkey_id, ''), COALESCE(packetdata, '') " +
                            "FROM keypackets_temp"
                )

                db.execSQL("DROP TABLE IF EXISTS keypackets_temp")
            }
        }
    }

}
