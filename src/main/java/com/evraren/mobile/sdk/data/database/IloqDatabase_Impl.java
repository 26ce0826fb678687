/*
 * Builds the open helper that creates, checks and opens the twelve-table schema, and hands out the
 * two DAO implementations that work on it. The table list appears in five places: createAllTables,
 * dropAllTables, EXPECTED_COLUMNS, createInvalidationTracker and clearAllTables. A table added to
 * the schema has to be added to all five. onOpen stores the opened database and starts the
 * invalidation tracker, which lets Flow queries emit again when these tables change. Each DAO is
 * created lazily, at most once per database instance.
 */
package com.evraren.mobile.sdk.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evraren.mobile.sdk.data.database.dao.AuthDao;
import com.evraren.mobile.sdk.data.database.dao.AuthDataAccess;
import com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao;
import com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of IloqDatabase that Room looks up by name at run time, in the form Room
 * generates it: schema version 12 (where the migrations end), with the tables and columns the two
 * DAO implementations and the migrations read and write.
 */
public final class IloqDatabase_Impl extends IloqDatabase {
    /**
     * Read first without the lock. Because the field is volatile, a DAO assigned inside the
     * synchronized block in iloqDao is visible, fully built, to threads that take the unlocked
     * path.
     */
    private volatile LockDatabaseDao _lockDatabaseDao;

    /**
     * Filled lazily by localDao under the same double-checked pattern, and read without the lock
     * once it is set.
     */
    private volatile AuthDataAccess _authDataAccess;

    /** Each table with the columns the DAOs read and write, checked on create and after migrating. */
    private static final Map<String, String[]> EXPECTED_COLUMNS = new LinkedHashMap<>();

    static {
        // Each array should be a subset of the columns created for that table below. A name that
        // is missing from the CREATE statement would fail validation whenever it runs.
        EXPECTED_COLUMNS.put("keypackets", new String[]{"id", "lockgroup_id", "timestamp", "lnkey_id", "packetdata"});
        // All 16 lockgroup columns are listed. A migrated file that lacks activationCode or
        // time_difference therefore fails validation.
        EXPECTED_COLUMNS.put("lockgroup", new String[]{"fnkeyid", "lockgroup_id", "code", "person_firstname", "person_lastname", "lg_name", "lg_contact_person", "lg_programming_admin", "mepin_url", "server_publickey", "mgrserver_publickey", "authorizer_url", "set_as_favourite_at", "time_difference", "id", "activationCode"});
        EXPECTED_COLUMNS.put("messages", new String[]{"timestamp", "message", "lockgroup_id", "id"});
        // The five location columns are required as well. An ackstoserver table without them fails
        // until a migration adds them.
        EXPECTED_COLUMNS.put("ackstoserver", new String[]{"timestamp", "packettype", "triedtosend", "packetdata", "lockgroup_id", "id", "locationInfo", "longitude", "latitude", "locationTimeUTC", "accuracyRadiusMeters"});
        EXPECTED_COLUMNS.put("lockgroupprogrammingpackets", new String[]{"id", "lockgroup_id", "timestamp", "packettype", "packetdata"});
        EXPECTED_COLUMNS.put("cachedprgpackets", new String[]{"id", "cachedtimestamp", "cachedserial", "cachedversion", "cachedpacketdata", "lockgroup_id", "requesttypemask", "llockId"});
        // Both lock_token columns are checked, including min_lock_firmware_version, which is the
        // table's primary key.
        EXPECTED_COLUMNS.put("lock_token", new String[]{"token_value", "min_lock_firmware_version"});
        EXPECTED_COLUMNS.put("confirmation_required_locks", new String[]{"lock_group_id", "serial_number", "id"});
        EXPECTED_COLUMNS.put("lock_confirmation_results", new String[]{"lock_group_id", "open_event_id", "time_stamp", "confirmation_type", "send_attempt_count", "id"});
        EXPECTED_COLUMNS.put("verify_response", new String[]{"id", "access_token", "expires_in", "jwt_accountType", "jwt_commonName", "jwt_identifier", "jwt_idLegalPerson", "token_type", "authorizer_url", "lockgroup_id"});
        EXPECTED_COLUMNS.put("user_info", new String[]{"id", "common_name", "id_account", "user_name", "authorizer_url", "lockgroup_id"});
        EXPECTED_COLUMNS.put("signing_keys", new String[]{"id", "public_key", "private_key"});
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The schema version is 12. The two equal strings passed after the delegate are the
        // identity hash and the legacy hash, which RoomOpenHelper compares with the hash stored in
        // room_master_table. They must stay equal to the value inserted at the end of
        // createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // IF NOT EXISTS leaves a table that already exists untouched, columns included.
                // The DEFAULT '' on these NOT NULL text columns lets a row be inserted without
                // them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `keypackets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `lockgroup_id` TEXT NOT NULL DEFAULT '', `timestamp` TEXT NOT NULL DEFAULT '', `lnkey_id` TEXT NOT NULL DEFAULT '', `packetdata` TEXT NOT NULL DEFAULT '')");
                // set_as_favourite_at is the only NOT NULL column here, so every lock group row
                // needs a value for it. With AUTOINCREMENT, the ids of deleted rows are not handed
                // out again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `lockgroup` (`fnkeyid` TEXT, `lockgroup_id` TEXT, `code` TEXT, `person_firstname` TEXT, `person_lastname` TEXT, `lg_name` TEXT, `lg_contact_person` TEXT, `lg_programming_admin` TEXT, `mepin_url` TEXT, `server_publickey` TEXT, `mgrserver_publickey` TEXT, `authorizer_url` TEXT, `set_as_favourite_at` INTEGER NOT NULL, `time_difference` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `activationCode` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`timestamp` TEXT, `message` TEXT, `lockgroup_id` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ackstoserver` (`timestamp` TEXT, `packettype` TEXT, `triedtosend` INTEGER, `packetdata` TEXT, `lockgroup_id` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `locationInfo` TEXT, `longitude` REAL, `latitude` REAL, `locationTimeUTC` TEXT, `accuracyRadiusMeters` REAL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `lockgroupprogrammingpackets` (`id` INTEGER PRIMARY KEY, `lockgroup_id` TEXT, `timestamp` TEXT, `packettype` TEXT, `packetdata` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `cachedprgpackets` (`id` INTEGER PRIMARY KEY, `cachedtimestamp` TEXT, `cachedserial` TEXT, `cachedversion` INTEGER, `cachedpacketdata` TEXT, `lockgroup_id` TEXT, `requesttypemask` INTEGER, `llockId` TEXT)");
                // The primary key is the firmware version, so there is at most one token row per
                // min_lock_firmware_version.
                db.execSQL("CREATE TABLE IF NOT EXISTS `lock_token` (`token_value` TEXT NOT NULL, `min_lock_firmware_version` INTEGER NOT NULL, PRIMARY KEY(`min_lock_firmware_version`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `confirmation_required_locks` (`lock_group_id` TEXT NOT NULL, `serial_number` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `lock_confirmation_results` (`lock_group_id` TEXT NOT NULL, `open_event_id` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `confirmation_type` TEXT NOT NULL, `send_attempt_count` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `verify_response` (`id` INTEGER PRIMARY KEY, `access_token` TEXT NOT NULL, `expires_in` INTEGER NOT NULL, `jwt_accountType` TEXT NOT NULL, `jwt_commonName` TEXT NOT NULL, `jwt_identifier` TEXT NOT NULL, `jwt_idLegalPerson` INTEGER NOT NULL, `token_type` TEXT NOT NULL, `authorizer_url` TEXT NOT NULL, `lockgroup_id` TEXT NOT NULL DEFAULT '')");
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`id` INTEGER PRIMARY KEY, `common_name` TEXT NOT NULL, `id_account` INTEGER NOT NULL, `user_name` TEXT NOT NULL, `authorizer_url` TEXT NOT NULL, `lockgroup_id` TEXT NOT NULL DEFAULT '')");
                db.execSQL("CREATE TABLE IF NOT EXISTS `signing_keys` (`id` INTEGER PRIMARY KEY NOT NULL, `public_key` TEXT NOT NULL, `private_key` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under a fixed id. Running this again
                // rewrites the hash instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2e06d32b36cdbceed0df28d968ba8895')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Drops the same twelve tables that createAllTables creates. room_master_table is
                // left in place.
                db.execSQL("DROP TABLE IF EXISTS `keypackets`");
                db.execSQL("DROP TABLE IF EXISTS `lockgroup`");
                db.execSQL("DROP TABLE IF EXISTS `messages`");
                db.execSQL("DROP TABLE IF EXISTS `ackstoserver`");
                db.execSQL("DROP TABLE IF EXISTS `lockgroupprogrammingpackets`");
                db.execSQL("DROP TABLE IF EXISTS `cachedprgpackets`");
                db.execSQL("DROP TABLE IF EXISTS `lock_token`");
                db.execSQL("DROP TABLE IF EXISTS `confirmation_required_locks`");
                db.execSQL("DROP TABLE IF EXISTS `lock_confirmation_results`");
                db.execSQL("DROP TABLE IF EXISTS `verify_response`");
                db.execSQL("DROP TABLE IF EXISTS `user_info`");
                db.execSQL("DROP TABLE IF EXISTS `signing_keys`");
                // The callback list is copied to a local before the null check. Listeners hear
                // onDestructiveMigration only after every table has been dropped.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                // Callbacks run after the tables have been created, so they can already write to
                // them.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker starts and before callbacks run, so both
                // reach the opened database through this instance.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Runs before any Migration is applied to the file.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // A LinkedHashMap iterates in insertion order, so tables are checked in the order
                // listed and the first gap found is the one reported. A table that does not exist
                // reads back with no columns, so it fails on its first listed name. For example, a
                // user_info table without lockgroup_id yields false with "user_info lacks column
                // lockgroup_id." followed by the layout that was found.
                for (Map.Entry<String, String[]> _table : EXPECTED_COLUMNS.entrySet()) {
                    final TableInfo _existing = TableInfo.read(db, _table.getKey());
                    for (String _column : _table.getValue()) {
                        if (!_existing.columns.containsKey(_column)) {
                            return new RoomOpenHelper.ValidationResult(false, _table.getKey() + " lacks column " + _column + ".\n Found:\n" + _existing);
                        }
                    }
                }
                // Reaching this line means every listed column exists. Column types, nullability,
                // defaults and indices are never compared.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2e06d32b36cdbceed0df28d968ba8895", "2e06d32b36cdbceed0df28d968ba8895");
        // The configuration carries the file name and the callback. The factory taken from the
        // Room configuration decides which SQLite implementation opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no full-text shadow tables and no views to
        // link to the tracked tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Changes to these tables notify observers such as Flow queries. A table left out here
        // would change without notifying anyone.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "keypackets", "lockgroup", "messages", "ackstoserver", "lockgroupprogrammingpackets", "cachedprgpackets", "lock_token", "confirmation_required_locks", "lock_confirmation_results", "verify_response", "user_info", "signing_keys");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since the deletes, the checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The twelve deletes commit together or not at all. If an exception skips
            // setTransactionSuccessful, endTransaction rolls them all back.
            super.beginTransaction();
            // DELETE does not reset the AUTOINCREMENT counters, so ids assigned after a clear
            // continue above the old ones.
            _db.execSQL("DELETE FROM `keypackets`");
            _db.execSQL("DELETE FROM `lockgroup`");
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `ackstoserver`");
            _db.execSQL("DELETE FROM `lockgroupprogrammingpackets`");
            _db.execSQL("DELETE FROM `cachedprgpackets`");
            _db.execSQL("DELETE FROM `lock_token`");
            _db.execSQL("DELETE FROM `confirmation_required_locks`");
            _db.execSQL("DELETE FROM `lock_confirmation_results`");
            _db.execSQL("DELETE FROM `verify_response`");
            _db.execSQL("DELETE FROM `user_info`");
            _db.execSQL("DELETE FROM `signing_keys`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failed transaction. The full checkpoint writes the log back into
            // the main file before VACUUM rebuilds it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction that wraps this call is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keys are the DAO interfaces and values are the converter classes each implementation
        // needs. Room checks these against the converters it was given.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LockDatabaseDao.class, LockDatabaseDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AuthDataAccess.class, AuthDao.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no automatic migration specs or auto migrations. Moving an older file up to
        // version 12 therefore depends on the Migration objects in the configuration.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public LockDatabaseDao iloqDao() {
        // Once the DAO exists, this path returns it without locking. The second check inside
        // synchronized stops two threads that both saw null from building two instances.
        if (_lockDatabaseDao != null) {
            return _lockDatabaseDao;
        } else {
            synchronized (this) {
                if (_lockDatabaseDao == null) {
                    _lockDatabaseDao = new LockDatabaseDao_Impl(this);
                }
                return _lockDatabaseDao;
            }
        }
    }

    @Override
    public AuthDataAccess localDao() {
        if (_authDataAccess != null) {
            return _authDataAccess;
        } else {
            synchronized (this) {
                if (_authDataAccess == null) {
                    // AuthDao is the class behind AuthDataAccess. Like the other DAO, it is built
                    // once per database instance.
                    _authDataAccess = new AuthDao(this);
                }
                return _authDataAccess;
            }
        }
    }
}
