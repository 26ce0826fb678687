/*
 * Stores lock data in SQLite through Room and reads it back: key packets, lock groups, messages,
 * server acknowledgements, programming packets, cached packets, lock tokens and lock confirmation
 * results. Each write runs a pre-built adapter or shared statement inside its own transaction,
 * handed to CoroutinesRoom.execute as a suspending call. Each read binds a pooled RoomSQLiteQuery,
 * turns the cursor rows into new entity objects, and closes the cursor and releases the query in
 * finally. The observe methods return flows that run their query again whenever the named table
 * changes. Composite operations run the interface's default bodies inside one withTransaction
 * block.
 */
package com.evraren.mobile.sdk.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evraren.mobile.sdk.data.IloqMobileApiResult;
import com.evraren.mobile.sdk.data.database.entity.AckToServer;
import com.evraren.mobile.sdk.data.database.entity.CachedProgrammingPacket;
import com.evraren.mobile.sdk.data.database.entity.ConfirmationRequiredLock;
import com.evraren.mobile.sdk.data.database.entity.KeyPacket;
import com.evraren.mobile.sdk.data.database.entity.LockConfirmationResult;
import com.evraren.mobile.sdk.data.database.entity.LockGroup;
import com.evraren.mobile.sdk.data.database.entity.LockGroupProgrammingPacket;
import com.evraren.mobile.sdk.data.database.entity.LockToken;
import com.evraren.mobile.sdk.data.database.entity.Message;
import com.evraren.mobile.sdk.data.location.LocationInfo;
import com.evraren.mobile.sdk.data.location.LocationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * Every field is final and set once in the constructor. The single RoomDatabase passed in is
 * shared by every adapter, shared statement and query object. Because of that, the
 * beginTransaction and endTransaction calls made here and the statements run by the adapters all
 * act on the same database.
 */
public final class LockDatabaseDao_Impl implements LockDatabaseDao {
    /**
     * Owns every transaction opened in this class. All adapters and shared statements were built
     * against this same instance, so their statements run inside the transaction begun on it, and
     * endTransaction on it commits or rolls them back together.
     */
    final RoomDatabase __db;

    /**
     * Each insertion adapter pairs an INSERT text with a bind routine that fills the placeholders
     * in the order of the column list. The conflict clause in the SQL decides what a duplicate key
     * does: IGNORE skips the row for most tables, and REPLACE overwrites it for lock_token.
     */
    final EntityInsertionAdapter<KeyPacket> keyPacketInsertionAdapter;
    final EntityInsertionAdapter<LockGroup> lockGroupInsertionAdapter;
    final EntityInsertionAdapter<Message> messageInsertionAdapter;
    final EntityInsertionAdapter<AckToServer> ackToServerInsertionAdapter;
    final EntityInsertionAdapter<LockGroupProgrammingPacket> programmingPacketInsertionAdapter;
    final EntityInsertionAdapter<CachedProgrammingPacket> cachedPacketInsertionAdapter;
    final EntityInsertionAdapter<LockToken> lockTokenInsertionAdapter;
    final EntityInsertionAdapter<ConfirmationRequiredLock> confirmationRequiredLockInsertionAdapter;
    /**
     * Deletion adapters bind only the entity's id. A delete therefore removes the row whose id
     * matches, and every other field of the passed object is ignored.
     */
    final EntityDeletionOrUpdateAdapter<KeyPacket> keyPacketDeletionAdapter;
    final EntityDeletionOrUpdateAdapter<LockGroup> lockGroupDeletionAdapter;
    final EntityDeletionOrUpdateAdapter<AckToServer> ackToServerDeletionAdapter;
    final EntityDeletionOrUpdateAdapter<CachedProgrammingPacket> cachedPacketDeletionAdapter;
    /**
     * Update adapters rewrite every column of the row found by id, including id itself. They use
     * OR REPLACE, so a clash with another row's unique key deletes that other row instead of
     * failing the update.
     */
    final EntityDeletionOrUpdateAdapter<KeyPacket> keyPacketUpdateAdapter;
    final EntityDeletionOrUpdateAdapter<LockGroup> lockGroupUpdateAdapter;
    final EntityDeletionOrUpdateAdapter<LockGroupProgrammingPacket> programmingPacketUpdateAdapter;
    /**
     * Each SharedSQLiteStatement holds one fixed SQL text. Callers acquire it, bind the
     * placeholders, execute it and release it, which lets the compiled statement be reused across
     * calls.
     */
    final SharedSQLiteStatement updateKeyPacketTimestampStatement;
    private final SharedSQLiteStatement updateServerPublicKeyStatement;
    final SharedSQLiteStatement updateFavouriteStatement;
    final SharedSQLiteStatement updateTimeDifferenceStatement;
    private final SharedSQLiteStatement updateAuthorizerUrlStatement;
    final SharedSQLiteStatement updateMepinUrlStatement;
    final SharedSQLiteStatement deleteAllMessagesStatement;
    final SharedSQLiteStatement updateTriedToSendStatement;
    final SharedSQLiteStatement deleteProgrammingPacketsStatement;
    final SharedSQLiteStatement updateCachedPacketDataStatement;
    final SharedSQLiteStatement updateCachedPacketVersionStatement;
    final SharedSQLiteStatement deleteConfirmationRequiredLocksStatement;
    private final SharedSQLiteStatement deleteAllConfirmationRequiredLocksStatement;
    final SharedSQLiteStatement deleteLockConfirmationResultStatement;
    final SharedSQLiteStatement incrementSendAttemptCountStatement;
    /**
     * Pairs a plain INSERT with an UPDATE by id for lock_confirmation_results, so one upsert call
     * either adds a row or rewrites the existing one.
     */
    final EntityUpsertionAdapter<LockConfirmationResult> lockConfirmationResultUpsertionAdapter;

    /**
     * Only creates the adapter and statement objects. SharedSQLiteStatement compiles its SQL when
     * it is first acquired, so building this class does no database work and cannot fail on a
     * missing table.
     */
    public LockDatabaseDao_Impl(RoomDatabase database) {
        super();
        this.__db = database;
        // Placeholders 1 to 5 follow the column list in createQuery: lockgroup_id, timestamp,
        // lnkey_id, packetdata, id. Every nullable getter has its own bindNull branch, because the
        // Android bindString and bindLong calls do not take null.
        this.keyPacketInsertionAdapter = new EntityInsertionAdapter<KeyPacket>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, KeyPacket entity) {
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLockGroupId());
                }
                // The timestamp is stored as text, so ordering and comparisons on it in SQL are
                // textual.
                if (entity.getTimestamp() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTimestamp());
                }
                if (entity.getLnKeyId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLnKeyId());
                }
                if (entity.getPacketData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPacketData());
                }
                // A null id is bound as SQL NULL. Under INSERT OR IGNORE, a row that clashes on a
                // primary or unique key is skipped without an error.
                if (entity.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                // With OR IGNORE, a conflicting insert changes nothing. In that case
                // insertAndReturnId yields -1 instead of a new row id, and insertKeyPacket returns
                // that -1 to its caller.
                return "INSERT OR IGNORE INTO `keypackets` (`lockgroup_id`,`timestamp`,`lnkey_id`,`packetdata`,`id`) VALUES (?,?,?,?,?)";
            }
        };
        // Binds 16 placeholders in the order of the column list below, from fnkeyid at 1 to
        // activationCode at 16. If a column moves in the SQL, its bind index has to move with it,
        // or values end up in the wrong columns.
        this.lockGroupInsertionAdapter = new EntityInsertionAdapter<LockGroup>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, LockGroup entity) {
                if (entity.getFnKeyId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getFnKeyId());
                }
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLockGroupId());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCode());
                }
                if (entity.getPersonFirstName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPersonFirstName());
                }
                if (entity.getPersonLastName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPersonLastName());
                }
                if (entity.getLgName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLgName());
                }
                if (entity.getLgContactPerson() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLgContactPerson());
                }
                if (entity.getLgProgrammingAdmin() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLgProgrammingAdmin());
                }
                if (entity.getMepinUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMepinUrl());
                }
                if (entity.getServerPublicKey() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getServerPublicKey());
                }
                if (entity.getMgrServerPublicKey() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getMgrServerPublicKey());
                }
                if (entity.getAuthorizerUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAuthorizerUrl());
                }
                // set_as_favourite_at is bound with no null branch, so the getter always yields a
                // number. This column is the sort key for getLockGroups and observeLockGroups, and
                // setLockGroupFavouriteAt rewrites it.
                statement.bindLong(13, entity.getSetAsFavouriteAt());
                // A null time difference is stored as NULL, and getTimeDifference later reads NULL
                // back as a null result.
                if (entity.getTimeDifference() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getTimeDifference());
                }
                if (entity.getId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getId());
                }
                if (entity.getActivationCode() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getActivationCode());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `lockgroup` (`fnkeyid`,`lockgroup_id`,`code`,`person_firstname`,`person_lastname`,`lg_name`,`lg_contact_person`,`lg_programming_admin`,`mepin_url`,`server_publickey`,`mgrserver_publickey`,`authorizer_url`,`set_as_favourite_at`,`time_difference`,`id`,`activationCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Four placeholders in column order: timestamp, message, lockgroup_id, id. Message rows
        // are only read back through observeMessages.
        this.messageInsertionAdapter = new EntityInsertionAdapter<Message>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Message entity) {
                if (entity.getTimestamp() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTimestamp());
                }
                if (entity.getMessage() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getMessage());
                }
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLockGroupId());
                }
                if (entity.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `messages` (`timestamp`,`message`,`lockgroup_id`,`id`) VALUES (?,?,?,?)";
            }
        };
        // Binds six plain columns first. The five columns of the embedded LocationInfo follow at
        // positions 7 to 11: status, longitude, latitude, time and accuracy.
        this.ackToServerInsertionAdapter = new EntityInsertionAdapter<AckToServer>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, AckToServer entity) {
                if (entity.getTimestamp() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTimestamp());
                }
                if (entity.getPacketType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPacketType());
                }
                if (entity.getTriedToSend() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getTriedToSend());
                }
                if (entity.getPacketData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPacketData());
                }
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLockGroupId());
                }
                if (entity.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getId());
                }
                // The location object is flattened into columns of the same row instead of a
                // separate table. Its status enum is stored as text through
                // locationStatusToString.
                LocationInfo locationInfo = entity.getLocationInfo();
                if (locationInfo != null) {
                    if (locationInfo.getLocationStatus() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, LockDatabaseDao_Impl.locationStatusToString(locationInfo.getLocationStatus()));
                    }
                    if (locationInfo.getLongitude() == null) {
                        statement.bindNull(8);
                    } else {
                        // Longitude, latitude and accuracy are bound as doubles. Each one is NULL
                        // on its own when its field is null, even when the rest of the location is
                        // present.
                        statement.bindDouble(8, locationInfo.getLongitude());
                    }
                    if (locationInfo.getLatitude() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindDouble(9, locationInfo.getLatitude());
                    }
                    if (locationInfo.getLocationTimeUtc() == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, locationInfo.getLocationTimeUtc());
                    }
                    if (locationInfo.getAccuracyRadiusMeters() == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindDouble(11, locationInfo.getAccuracyRadiusMeters());
                    }
                } else {
                    // With no location object, all five location columns are set to NULL.
                    // getAcksToServer reads exactly that pattern back as a null LocationInfo, so a
                    // LocationInfo whose five fields are all null also comes back as null.
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `ackstoserver` (`timestamp`,`packettype`,`triedtosend`,`packetdata`,`lockgroup_id`,`id`,`locationInfo`,`longitude`,`latitude`,`locationTimeUTC`,`accuracyRadiusMeters`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Five placeholders: lockgroup_id, packettype, packetdata, timestamp, id. The same order
        // is repeated in programmingPacketUpdateAdapter for its SET part.
        this.programmingPacketInsertionAdapter = new EntityInsertionAdapter<LockGroupProgrammingPacket>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, LockGroupProgrammingPacket entity) {
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLockGroupId());
                }
                if (entity.getPacketType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPacketType());
                }
                if (entity.getPacketData() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPacketData());
                }
                if (entity.getTimestamp() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTimestamp());
                }
                if (entity.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `lockgroupprogrammingpackets` (`lockgroup_id`,`packettype`,`packetdata`,`timestamp`,`id`) VALUES (?,?,?,?,?)";
            }
        };
        // Eight placeholders in the order cachedtimestamp, cachedserial, cachedversion,
        // cachedpacketdata, lockgroup_id, requesttypemask, llockId, id. Version and mask are bound
        // as integers, and every other column except id is bound as text.
        this.cachedPacketInsertionAdapter = new EntityInsertionAdapter<CachedProgrammingPacket>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, CachedProgrammingPacket entity) {
                if (entity.getCachedTimestamp() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCachedTimestamp());
                }
                if (entity.getCachedSerial() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCachedSerial());
                }
                if (entity.getCachedVersion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getCachedVersion());
                }
                if (entity.getCachedPacketData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCachedPacketData());
                }
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLockGroupId());
                }
                if (entity.getRequestTypeMask() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getRequestTypeMask());
                }
                if (entity.getLLockId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLLockId());
                }
                if (entity.getId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `cachedprgpackets` (`cachedtimestamp`,`cachedserial`,`cachedversion`,`cachedpacketdata`,`lockgroup_id`,`requesttypemask`,`llockId`,`id`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        // Only two columns. token_value may be NULL, but min_lock_firmware_version is always bound
        // as a number, because its getter has no null branch.
        this.lockTokenInsertionAdapter = new EntityInsertionAdapter<LockToken>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, LockToken entity) {
                if (entity.getTokenValue() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTokenValue());
                }
                statement.bindLong(2, entity.getMinLockFirmwareVersion());
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any existing row that clashes on a primary or unique key and
                // then inserts the new one, so saving a token again overwrites it instead of
                // failing. getLockToken later finds rows by exact min_lock_firmware_version.
                return "INSERT OR REPLACE INTO `lock_token` (`token_value`,`min_lock_firmware_version`) VALUES (?,?)";
            }
        };
        // serial_number is bound as a long with no null branch. getConfirmationRequiredLock
        // matches on it together with lock_group_id, and deleteConfirmationRequiredLocks clears
        // all rows of a group.
        this.confirmationRequiredLockInsertionAdapter = new EntityInsertionAdapter<ConfirmationRequiredLock>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, ConfirmationRequiredLock entity) {
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLockGroupId());
                }
                statement.bindLong(2, entity.getSerialNumber());
                if (entity.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `confirmation_required_locks` (`lock_group_id`,`serial_number`,`id`) VALUES (?,?,?)";
            }
        };
        // Binds the id into the single WHERE placeholder. An entity whose id is null matches
        // nothing, because id = NULL is never true in SQL, so handle then deletes no row and
        // raises no error.
        this.keyPacketDeletionAdapter = new EntityDeletionOrUpdateAdapter<KeyPacket>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, KeyPacket entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `keypackets` WHERE `id` = ?";
            }
        };
        // Deletes the lock group row by id only. Rows in other tables that carry the same
        // lockgroup_id are not touched by this statement.
        this.lockGroupDeletionAdapter = new EntityDeletionOrUpdateAdapter<LockGroup>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, LockGroup entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `lockgroup` WHERE `id` = ?";
            }
        };
        // Used by deleteAckToServer. The entity must carry the id it was read back with, for
        // example from getAcksToServer, or no row matches.
        this.ackToServerDeletionAdapter = new EntityDeletionOrUpdateAdapter<AckToServer>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, AckToServer entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `ackstoserver` WHERE `id` = ?";
            }
        };
        // Deletes a cached packet row by id. deleteCachedPacketOf reaches this table by serial
        // number and group instead, through the interface's default body.
        this.cachedPacketDeletionAdapter = new EntityDeletionOrUpdateAdapter<CachedProgrammingPacket>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, CachedProgrammingPacket entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `cachedprgpackets` WHERE `id` = ?";
            }
        };
        // Positions 1 to 5 are the SET values and position 6 is the WHERE id, so the id is bound
        // twice. For id 7 the statement sets id = 7 where id = 7, which leaves the key unchanged.
        this.keyPacketUpdateAdapter = new EntityDeletionOrUpdateAdapter<KeyPacket>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, KeyPacket entity) {
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLockGroupId());
                }
                if (entity.getTimestamp() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTimestamp());
                }
                if (entity.getLnKeyId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLnKeyId());
                }
                if (entity.getPacketData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPacketData());
                }
                // This binding is the new value of the id column; the binding below selects the
                // row to change.
                if (entity.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getId());
                }
                if (entity.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                // UPDATE OR REPLACE: if the new values clash with another row's unique key, SQLite
                // deletes that other row and applies this update instead of failing.
                return "UPDATE OR REPLACE `keypackets` SET `lockgroup_id` = ?,`timestamp` = ?,`lnkey_id` = ?,`packetdata` = ?,`id` = ? WHERE `id` = ?";
            }
        };
        // Uses the same 16 SET bindings as the insert adapter, plus the id again at position 17
        // for the WHERE clause.
        this.lockGroupUpdateAdapter = new EntityDeletionOrUpdateAdapter<LockGroup>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, LockGroup entity) {
                if (entity.getFnKeyId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getFnKeyId());
                }
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLockGroupId());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCode());
                }
                if (entity.getPersonFirstName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPersonFirstName());
                }
                if (entity.getPersonLastName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPersonLastName());
                }
                if (entity.getLgName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLgName());
                }
                if (entity.getLgContactPerson() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLgContactPerson());
                }
                if (entity.getLgProgrammingAdmin() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLgProgrammingAdmin());
                }
                if (entity.getMepinUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMepinUrl());
                }
                if (entity.getServerPublicKey() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getServerPublicKey());
                }
                if (entity.getMgrServerPublicKey() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getMgrServerPublicKey());
                }
                if (entity.getAuthorizerUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAuthorizerUrl());
                }
                statement.bindLong(13, entity.getSetAsFavouriteAt());
                if (entity.getTimeDifference() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getTimeDifference());
                }
                if (entity.getId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getId());
                }
                if (entity.getActivationCode() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getActivationCode());
                }
                // The 17th placeholder is the WHERE id. With a null id, no row matches and the
                // update does nothing.
                if (entity.getId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `lockgroup` SET `fnkeyid` = ?,`lockgroup_id` = ?,`code` = ?,`person_firstname` = ?,`person_lastname` = ?,`lg_name` = ?,`lg_contact_person` = ?,`lg_programming_admin` = ?,`mepin_url` = ?,`server_publickey` = ?,`mgrserver_publickey` = ?,`authorizer_url` = ?,`set_as_favourite_at` = ?,`time_difference` = ?,`id` = ?,`activationCode` = ? WHERE `id` = ?";
            }
        };
        // Positions 1 to 4 carry the data columns, position 5 the new id and position 6 the id
        // that selects the row.
        this.programmingPacketUpdateAdapter = new EntityDeletionOrUpdateAdapter<LockGroupProgrammingPacket>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, LockGroupProgrammingPacket entity) {
                if (entity.getLockGroupId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLockGroupId());
                }
                if (entity.getPacketType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPacketType());
                }
                if (entity.getPacketData() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPacketData());
                }
                if (entity.getTimestamp() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTimestamp());
                }
                if (entity.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getId());
                }
                if (entity.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `lockgroupprogrammingpackets` SET `lockgroup_id` = ?,`packettype` = ?,`packetdata` = ?,`timestamp` = ?,`id` = ? WHERE `id` = ?";
            }
        };
        // Sets only the timestamp of the key packet with the given id. updateKeyPacketTimestamp
        // binds the timestamp at 1 and the id at 2.
        this.updateKeyPacketTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE keypackets SET timestamp = ? WHERE id =?";
            }
        };
        this.updateServerPublicKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE lockgroup SET server_publickey = ? WHERE id =?";
            }
        };
        // Matches on lockgroup_id rather than the numeric id, so every lockgroup row with that
        // group id gets the same favourite time.
        this.updateFavouriteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE lockgroup SET set_as_favourite_at = ? WHERE lockgroup_id =?";
            }
        };
        // Also matches on lockgroup_id. Binding NULL for the value clears the stored difference.
        this.updateTimeDifferenceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE lockgroup SET time_difference = ? WHERE lockgroup_id =?";
            }
        };
        this.updateAuthorizerUrlStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE lockgroup SET authorizer_url = ? WHERE id =?";
            }
        };
        // Matches on the numeric id column. The caller passes that id as a String, and it is bound
        // as text.
        this.updateMepinUrlStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE lockgroup SET mepin_url = ? WHERE id =?";
            }
        };
        // Has no placeholders and removes every row of messages. An active observeMessages flow
        // then emits an empty list.
        this.deleteAllMessagesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM messages";
            }
        };
        // Sets triedtosend for one acknowledgement id. Both placeholders are bound as numbers.
        this.updateTriedToSendStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ackstoserver SET triedtosend = ? WHERE id =?";
            }
        };
        // Removes all programming packets of one group in one statement. A null group binds NULL
        // and matches no row.
        this.deleteProgrammingPacketsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM lockgroupprogrammingpackets WHERE lockgroup_id = ?";
            }
        };
        // Three SET values come first, then the two WHERE keys. The statement updates every cached
        // packet row with that serial in that group, and none when either key is null.
        this.updateCachedPacketDataStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE cachedprgpackets SET cachedpacketdata = ?, llockId= ?, cachedtimestamp= ? WHERE cachedserial =? and lockgroup_id= ?";
            }
        };
        // Has the same WHERE keys as the data update, but rewrites the timestamp, the version and
        // the request type mask instead of the packet data.
        this.updateCachedPacketVersionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE cachedprgpackets SET cachedtimestamp= ?, cachedversion= ?, requesttypemask= ? WHERE cachedserial =? and lockgroup_id= ?";
            }
        };
        // Removes every confirmation-required lock of one group.
        this.deleteConfirmationRequiredLocksStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM confirmation_required_locks WHERE lock_group_id = ?";
            }
        };
        this.deleteAllConfirmationRequiredLocksStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM confirmation_required_locks";
            }
        };
        // Removes the confirmation result rows with the given open_event_id, whatever group they
        // belong to.
        this.deleteLockConfirmationResultStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM lock_confirmation_results WHERE open_event_id = ?";
            }
        };
        // The increment is done in SQL, so the new count comes from the stored value and not from
        // a value read earlier. For a stored 2, the row becomes 3. No row changes when no
        // open_event_id matches.
        this.incrementSendAttemptCountStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE lock_confirmation_results SET send_attempt_count = send_attempt_count + 1 WHERE open_event_id = ?";
            }
        };

        // EntityUpsertionAdapter first runs the insert below. When that insert fails with a
        // unique-constraint error, it runs the update below for the same entity. Any other error
        // is passed on to the caller.
        this.lockConfirmationResultUpsertionAdapter = new EntityUpsertionAdapter<>(
                new EntityInsertionAdapter<LockConfirmationResult>(database) {
                    @Override
                    public final void bind(SupportSQLiteStatement statement, LockConfirmationResult entity) {
                        if (entity.getLockGroupId() == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindString(1, entity.getLockGroupId());
                        }
                        if (entity.getOpenEventId() == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, entity.getOpenEventId());
                        }
                        statement.bindLong(3, entity.getTimeStamp());
                        if (entity.getConfirmationType() == null) {
                            statement.bindNull(4);
                        } else {
                            // The confirmation type is stored as its constant name through
                            // confirmationTypeToString, and a null type is stored as NULL.
                            statement.bindString(4, LockDatabaseDao_Impl.confirmationTypeToString(entity.getConfirmationType()));
                        }
                        // The send attempt count is bound as a number, which
                        // incrementSendAttemptCount later raises by one in SQL.
                        statement.bindLong(5, entity.getSendAttemptCount());
                        if (entity.getId() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindLong(6, entity.getId());
                        }
                    }

                    @Override
                    public String createQuery() {
                        // A plain INSERT with no conflict clause. A clash therefore raises the
                        // constraint exception that the upsert relies on to switch to the update.
                        return "INSERT INTO `lock_confirmation_results` (`lock_group_id`,`open_event_id`,`time_stamp`,`confirmation_type`,`send_attempt_count`,`id`) VALUES (?,?,?,?,?,?)";
                    }
                },
                new EntityDeletionOrUpdateAdapter<LockConfirmationResult>(database) {
                    @Override
                    public final void bind(SupportSQLiteStatement statement, LockConfirmationResult entity) {
                        if (entity.getLockGroupId() == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindString(1, entity.getLockGroupId());
                        }
                        if (entity.getOpenEventId() == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, entity.getOpenEventId());
                        }
                        statement.bindLong(3, entity.getTimeStamp());
                        if (entity.getConfirmationType() == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindString(4, LockDatabaseDao_Impl.confirmationTypeToString(entity.getConfirmationType()));
                        }
                        statement.bindLong(5, entity.getSendAttemptCount());
                        if (entity.getId() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindLong(6, entity.getId());
                        }
                        // The WHERE id is bound again at position 7. An entity with a null id
                        // updates no row on the fallback path.
                        if (entity.getId() == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindLong(7, entity.getId());
                        }
                    }

                    @Override
                    public String createQuery() {
                        // Rewrites all six columns of the row found by id, which takes over
                        // open_event_id, time_stamp and the attempt count from the passed object.
                        return "UPDATE `lock_confirmation_results` SET `lock_group_id` = ?,`open_event_id` = ?,`time_stamp` = ?,`confirmation_type` = ?,`send_attempt_count` = ?,`id` = ? WHERE `id` = ?";
                    }
                });
    }

    /**
     * Passing true routes the work through Room's transaction path. The result comes from
     * insertAndReturnId: the new row id, or -1 when OR IGNORE skipped a conflicting row.
     */
    @Override
    public final Object insertKeyPacket(final KeyPacket packet, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The explicit begin and end wrap the insert. If insertAndReturnId throws,
                // setTransactionSuccessful is skipped, and endTransaction in finally rolls back.
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    long inserted = LockDatabaseDao_Impl.this.keyPacketInsertionAdapter.insertAndReturnId(packet);
                    // Marking success before returning is what makes endTransaction commit.
                    // Without this call, the insert would be rolled back even though it ran.
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return inserted;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the new row id or -1 when a clash was ignored. It does not update an existing group;
     * updateLockGroup or saveLockGroup do that.
     */
    @Override
    public final Object insertLockGroup(final LockGroup lockGroup, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    long inserted = LockDatabaseDao_Impl.this.lockGroupInsertionAdapter.insertAndReturnId(lockGroup);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return inserted;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Inserts one message and returns its row id. observeMessages collectors receive the new list
     * once the transaction commits.
     */
    @Override
    public final Object insertMessage(final Message chatMessage, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    long inserted = LockDatabaseDao_Impl.this.messageInsertionAdapter.insertAndReturnId(chatMessage);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return inserted;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The acknowledgement row and its flattened location columns are written in one statement. The
     * result is the row id, or -1 if the insert was ignored.
     */
    @Override
    public final Object insertAckToServer(final AckToServer ackToServer, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    long inserted = LockDatabaseDao_Impl.this.ackToServerInsertionAdapter.insertAndReturnId(ackToServer);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return inserted;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the new row id or -1. A packet that clashes with an existing key is not stored
     * again.
     */
    @Override
    public final Object insertProgrammingPacket(final LockGroupProgrammingPacket programmingPacket, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    long inserted = LockDatabaseDao_Impl.this.programmingPacketInsertionAdapter.insertAndReturnId(programmingPacket);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return inserted;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the new row id or -1. To change an existing cached packet, use
     * updateCachedPacketData or updateCachedPacketVersion instead.
     */
    @Override
    public final Object insertCachedPacket(final CachedProgrammingPacket packet, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    long inserted = LockDatabaseDao_Impl.this.cachedPacketInsertionAdapter.insertAndReturnId(packet);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return inserted;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Inserts each token of the list in one transaction, so either all are stored or, if any
     * insert throws, none is. An empty list commits an empty transaction and changes nothing.
     */
    @Override
    public final Object insertLockTokens(final List<LockToken> tokens, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    // insert iterates the list and runs the REPLACE statement once per token, so a
                    // later token with the same key overwrites an earlier one from the same list.
                    LockDatabaseDao_Impl.this.lockTokenInsertionAdapter.insert(tokens);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Each row goes through OR IGNORE. Rows that clash are skipped, while the rest of the list is
     * still inserted in the same transaction.
     */
    @Override
    public final Object insertConfirmationRequiredLocks(final List<ConfirmationRequiredLock> locks, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.confirmationRequiredLockInsertionAdapter.insert(locks);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * handle binds the entity's id and runs the DELETE. The row count it returns is discarded
     * because this method returns Unit.
     */
    @Override
    public final Object deleteKeyPacket(final KeyPacket packet, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.keyPacketDeletionAdapter.handle(packet);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes the group row by id only. Packets, acknowledgements and other rows of that group
     * stay; removeLockGroupData is the composite path.
     */
    @Override
    public final Object deleteLockGroup(final LockGroup lockGroup, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.lockGroupDeletionAdapter.handle(lockGroup);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes one acknowledgement by id, for example after it has been delivered, with no check
     * that the row existed.
     */
    @Override
    public final Object deleteAckToServer(final AckToServer ackToServer, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.ackToServerDeletionAdapter.handle(ackToServer);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes one cached packet by id inside its own transaction.
     */
    @Override
    public final Object deleteCachedPacket(final CachedProgrammingPacket packet, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.cachedPacketDeletionAdapter.handle(packet);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Rewrites every column of the key packet with the same id. If no row has that id, nothing
     * changes and no error is raised.
     */
    @Override
    public final Object updateKeyPacket(final KeyPacket packet, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.keyPacketUpdateAdapter.handle(packet);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * A full-row rewrite: fields left null on the passed object become NULL in the database.
     */
    @Override
    public final Object updateLockGroup(final LockGroup lockGroup, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.lockGroupUpdateAdapter.handle(lockGroup);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Rewrites one programming packet by id, under the same OR REPLACE rule as the other update
     * adapters.
     */
    @Override
    public final Object updateProgrammingPacket(final LockGroupProgrammingPacket programmingPacket, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.programmingPacketUpdateAdapter.handle(programmingPacket);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Runs the interface's default body through DefaultImpls as the block of withTransaction.
     * Every DAO call that body makes joins one transaction and is rolled back together if it
     * throws. The inner CoroutinesRoom.execute calls find a transaction already open and run
     * inside it.
     */
    @Override
    public final Object replaceKeyPacket(final KeyPacket packet, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                // Passes this instance so the default body calls back into the methods of this
                // class. The continuation handed on is the block's own, so the body resumes inside
                // withTransaction's coroutine.
                return LockDatabaseDao.DefaultImpls.replaceKeyPacket(LockDatabaseDao_Impl.this, packet, continuation);
            }
        }, continuation);
    }

    /**
     * Group-wide removal, done by the interface's default body inside one transaction, so a
     * failure part way leaves no partial delete.
     */
    @Override
    public final Object removeLockGroupData(final String groupId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                return LockDatabaseDao.DefaultImpls.removeLockGroupData(LockDatabaseDao_Impl.this, groupId, continuation);
            }
        }, continuation);
    }

    /**
     * The default body decides between inserting and updating. Both steps share the transaction
     * opened here.
     */
    @Override
    public final Object saveLockGroup(final LockGroup lockGroup, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                return LockDatabaseDao.DefaultImpls.saveLockGroup(LockDatabaseDao_Impl.this, lockGroup, continuation);
            }
        }, continuation);
    }

    /**
     * Delegates with the group id. All reads and writes the default body performs see one
     * consistent state.
     */
    @Override
    public final Object refreshLockGroupData(final String groupId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                return LockDatabaseDao.DefaultImpls.refreshLockGroupData(LockDatabaseDao_Impl.this, groupId, continuation);
            }
        }, continuation);
    }

    /**
     * Delegates to the default body inside one transaction, with the same all-or-nothing rule as
     * the other composite operations.
     */
    @Override
    public final Object saveProgrammingPacket(final LockGroupProgrammingPacket programmingPacket, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                return LockDatabaseDao.DefaultImpls.saveProgrammingPacket(LockDatabaseDao_Impl.this, programmingPacket, continuation);
            }
        }, continuation);
    }

    /**
     * Runs the default save logic for a cached packet within one transaction.
     */
    @Override
    public final Object saveCachedPacket(final CachedProgrammingPacket packet, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                return LockDatabaseDao.DefaultImpls.saveCachedPacket(LockDatabaseDao_Impl.this, packet, continuation);
            }
        }, continuation);
    }

    /**
     * serialNumber and lockGroupId are passed to the default implementation in this same order.
     * The lookup and the delete commit or roll back together.
     */
    @Override
    public final Object deleteCachedPacketOf(final String serialNumber, final String lockGroupId, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> continuation) {
                return LockDatabaseDao.DefaultImpls.deleteCachedPacketOf(LockDatabaseDao_Impl.this, serialNumber, lockGroupId, continuation);
            }
        }, continuation);
    }

    /**
     * Binding happens before beginTransaction. The statement is released only after endTransaction
     * in finally, so it goes back to its shared slot whether the update succeeds or throws.
     */
    @Override
    public final Object updateKeyPacketTimestamp(final String timestamp, final int id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.updateKeyPacketTimestampStatement.acquire();
                if (timestamp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, timestamp);
                }
                statement.bindLong(2, id);
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of changed rows, which is discarded
                    // here. An id with no row gives 0 and no error.
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.updateKeyPacketTimestampStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * favouriteAt goes to placeholder 1 and the group id to 2, following the SET then WHERE order
     * of the SQL. A null group id updates no row.
     */
    @Override
    public final Object setLockGroupFavouriteAt(final String lockGroupId, final int favouriteAt, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.updateFavouriteStatement.acquire();
                statement.bindLong(1, favouriteAt);
                if (lockGroupId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, lockGroupId);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.updateFavouriteStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * A null timeDifference is bound as NULL, which clears the stored value. Placeholder 1 is the
     * value and placeholder 2 the group id.
     */
    @Override
    public final Object updateTimeDifference(final String lockGroupId, final Long timeDifference, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.updateTimeDifferenceStatement.acquire();
                if (timeDifference == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, timeDifference);
                }
                if (lockGroupId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, lockGroupId);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.updateTimeDifferenceStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * The URL goes to 1 and the row id to 2. Either argument may be null, and a null id matches no
     * row.
     */
    @Override
    public final Object updateMepinUrl(final String mepinUrl, final String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.updateMepinUrlStatement.acquire();
                if (mepinUrl == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, mepinUrl);
                }
                if (id == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, id);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.updateMepinUrlStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Has no bindings. The statement is acquired, run inside a transaction and released in finally
     * like the others.
     */
    @Override
    public final Object deleteAllMessages(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.deleteAllMessagesStatement.acquire();
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.deleteAllMessagesStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Both arguments are ints bound as longs: the triedToSend value at 1 and the acknowledgement
     * id at 2.
     */
    @Override
    public final Object updateTriedToSend(final int triedToSend, final int ackId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.updateTriedToSendStatement.acquire();
                statement.bindLong(1, triedToSend);
                statement.bindLong(2, ackId);
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.updateTriedToSendStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Removes every programming packet of the group in one statement and one transaction.
     */
    @Override
    public final Object deleteProgrammingPackets(final String lockGroupId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.deleteProgrammingPacketsStatement.acquire();
                if (lockGroupId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, lockGroupId);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.deleteProgrammingPacketsStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Parameters map one to one onto placeholders 1 to 5. For example, ("d", "L1", "t", "S9",
     * "G1") sets packet data d, llockId L1 and timestamp t on the rows whose cachedserial is S9
     * and whose lockgroup_id is G1.
     */
    @Override
    public final Object updateCachedPacketData(final String packetData, final String llockId, final String timestamp, final String cachedSerial, final String lockGroupId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.updateCachedPacketDataStatement.acquire();
                if (packetData == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, packetData);
                }
                if (llockId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, llockId);
                }
                if (timestamp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, timestamp);
                }
                if (cachedSerial == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, cachedSerial);
                }
                if (lockGroupId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, lockGroupId);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.updateCachedPacketDataStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Binds the timestamp at 1, the version at 2, the mask at 3 and then the serial and group
     * keys. Version and mask are ints, so they cannot be cleared to NULL through this method.
     */
    @Override
    public final Object updateCachedPacketVersion(final String timestamp, final int version, final int requestTypeMask, final String cachedSerial, final String lockGroupId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.updateCachedPacketVersionStatement.acquire();
                if (timestamp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, timestamp);
                }
                statement.bindLong(2, version);
                statement.bindLong(3, requestTypeMask);
                if (cachedSerial == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, cachedSerial);
                }
                if (lockGroupId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, lockGroupId);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.updateCachedPacketVersionStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes every confirmation-required lock of one group. A null group matches no row.
     */
    @Override
    public final Object deleteConfirmationRequiredLocks(final String lockGroupId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.deleteConfirmationRequiredLocksStatement.acquire();
                if (lockGroupId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, lockGroupId);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.deleteConfirmationRequiredLocksStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Removes the result rows for one open event. A missing id changes nothing.
     */
    @Override
    public final Object deleteLockConfirmationResult(final String openEventId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.deleteLockConfirmationResultStatement.acquire();
                if (openEventId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, openEventId);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.deleteLockConfirmationResultStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Raises the stored attempt count by one in SQL, so no read is needed first.
     */
    @Override
    public final Object incrementSendAttemptCount(final String openEventId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LockDatabaseDao_Impl.this.incrementSendAttemptCountStatement.acquire();
                if (openEventId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, openEventId);
                }
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                    LockDatabaseDao_Impl.this.incrementSendAttemptCountStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Runs the upsert inside a transaction. If the insert fails on a unique clash, the fallback
     * update runs in the same transaction and commits with it.
     */
    @Override
    public final Object upsertLockConfirmationResult(final LockConfirmationResult result, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LockDatabaseDao_Impl.this.__db.beginTransaction();
                try {
                    LockDatabaseDao_Impl.this.lockConfirmationResultUpsertionAdapter.upsert(result);
                    LockDatabaseDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LockDatabaseDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * On the read path, false selects the non-transaction executor. The query object is taken from
     * Room's pool before the callable runs and returned in finally once the list is built.
     */
    @Override
    public final Object getKeyPackets(Continuation<? super List<KeyPacket>> continuation) {
        // ORDER BY id desc puts the highest id first. The doubled space in the SQL has no effect.
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM  keypackets ORDER BY id desc", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<KeyPacket>>() {
            @Override
            public List<KeyPacket> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    // Column indexes are looked up by name once per call. getColumnIndexOrThrow
                    // throws if a column is missing, so a schema rename fails here instead of
                    // returning wrong data.
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int lnKeyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lnkey_id");
                    int packetDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packetdata");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Starts with a capacity equal to the row count, so the list does not grow
                    // while it is filled.
                    ArrayList<KeyPacket> keys = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        KeyPacket keyPacket = new KeyPacket(
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex),
                                cursor.isNull(lnKeyIdIndex) ? null : cursor.getString(lnKeyIdIndex),
                                cursor.isNull(packetDataIndex) ? null : cursor.getString(packetDataIndex));
                        // The id is set after construction because the constructor takes only the
                        // four data columns.
                        keyPacket.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        keys.add(keyPacket);
                    }
                    return keys;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the first matching row, or null when none matches. With several packets in one
     * group, which one comes first is not fixed because the query has no ORDER BY. A null
     * lockGroupId gives null, since lockgroup_id = NULL is never true.
     */
    @Override
    public final Object getKeyPacket(final String lockGroupId, Continuation<? super KeyPacket> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM keypackets WHERE lockgroup_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<KeyPacket>() {
            @Override
            public KeyPacket call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int lnKeyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lnkey_id");
                    int packetDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packetdata");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");

                    KeyPacket keyPacket = null;
                    // moveToFirst is false on an empty result, which leaves keyPacket null.
                    if (cursor.moveToFirst()) {
                        keyPacket = new KeyPacket(
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex),
                                cursor.isNull(lnKeyIdIndex) ? null : cursor.getString(lnKeyIdIndex),
                                cursor.isNull(packetDataIndex) ? null : cursor.getString(packetDataIndex));

                        keyPacket.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                    }
                    return keyPacket;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Builds a cold flow. Each collection runs the callable at once, then again whenever Room
     * reports a change to the keypackets table, emitting a fresh list each time. The query is not
     * released after each run because every re-query reuses it.
     */
    @Override
    public final Flow<List<KeyPacket>> observeKeyPackets() {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM  keypackets ORDER BY id desc", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"keypackets"}, new Callable<List<KeyPacket>>() {
            @Override
            public List<KeyPacket> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int lnKeyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lnkey_id");
                    int packetDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packetdata");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList<KeyPacket> keys = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        KeyPacket keyPacket = new KeyPacket(
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex),
                                cursor.isNull(lnKeyIdIndex) ? null : cursor.getString(lnKeyIdIndex),
                                cursor.isNull(packetDataIndex) ? null : cursor.getString(packetDataIndex));
                        keyPacket.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        keys.add(keyPacket);
                    }
                    return keys;
                } finally {
                    cursor.close();
                }
            }

            // The query goes back to the pool only when the callable is garbage-collected, because
            // the flow may run it any number of times before that.
            protected void finalize() {
                sqlQuery.release();
            }
        });
    }

    /**
     * COUNT always yields one row, so the branch that returns 0 is reached only if the cursor is
     * empty. COUNT(lockgroup_id) skips NULLs, and the WHERE clause already excludes them. A null
     * argument gives 0.
     */
    @Override
    public final Object countKeyPackets(String lockGroupId, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT COUNT(lockgroup_id) FROM keypackets WHERE lockgroup_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        // getInt(0) reads the single COUNT column by position, since the result
                        // has no named column to look up.
                        return cursor.getInt(0);
                    } else {
                        return 0;
                    }
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Sorted by set_as_favourite_at descending, so the group with the largest favourite value
     * comes first. Groups with equal values come in no fixed order.
     */
    @Override
    public final Object getLockGroups(Continuation<? super List<LockGroup>> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM lockgroup ORDER BY set_as_favourite_at desc", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<LockGroup>>() {
            @Override
            public List<LockGroup> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int fnKeyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fnkeyid");
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "person_firstname");
                    int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "person_lastname");
                    int lgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_name");
                    int contactPersonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_contact_person");
                    int programmingAdminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_programming_admin");
                    int mepinUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mepin_url");
                    int serverPublicKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_publickey");
                    int mgrServerPublicKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mgrserver_publickey");
                    int authorizerUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorizer_url");
                    // The favourite value is read with getInt and given to the constructor with no
                    // null check, matching the way it is bound on insert.
                    int favouriteAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "set_as_favourite_at");
                    int timeDifferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_difference");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int activationCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activationCode");
                    ArrayList<LockGroup> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor takes 14 columns. time_difference becomes a Long or
                        // null, and every text column becomes null when the cursor value is NULL.
                        result.add(new LockGroup(
                                cursor.isNull(fnKeyIdIndex) ? null : cursor.getString(fnKeyIdIndex),
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex),
                                cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex),
                                cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex),
                                cursor.isNull(lgNameIndex) ? null : cursor.getString(lgNameIndex),
                                cursor.isNull(contactPersonIndex) ? null : cursor.getString(contactPersonIndex),
                                cursor.isNull(programmingAdminIndex) ? null : cursor.getString(programmingAdminIndex),
                                cursor.isNull(mepinUrlIndex) ? null : cursor.getString(mepinUrlIndex),
                                cursor.isNull(serverPublicKeyIndex) ? null : cursor.getString(serverPublicKeyIndex),
                                cursor.isNull(mgrServerPublicKeyIndex) ? null : cursor.getString(mgrServerPublicKeyIndex),
                                cursor.isNull(authorizerUrlIndex) ? null : cursor.getString(authorizerUrlIndex),
                                cursor.getInt(favouriteAtIndex),
                                cursor.isNull(timeDifferenceIndex) ? null : Long.valueOf(cursor.getLong(timeDifferenceIndex))));

                        // id and activationCode are not constructor parameters, so they are set on
                        // the element just added, which is the last item of the list.
                        result.get(result.size() - 1).setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        result.get(result.size() - 1).setActivationCode(cursor.isNull(activationCodeIndex) ? null : cursor.getString(activationCodeIndex));
                    }
                    return result;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Emits the sorted list on each collection and again after every change to the lockgroup
     * table, including favourite and time-difference updates.
     */
    @Override
    public final Flow<List<LockGroup>> observeLockGroups() {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM lockgroup ORDER BY set_as_favourite_at desc", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"lockgroup"}, new Callable<List<LockGroup>>() {
            @Override
            public List<LockGroup> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int fnKeyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fnkeyid");
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "person_firstname");
                    int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "person_lastname");
                    int lgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_name");
                    int contactPersonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_contact_person");
                    int programmingAdminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_programming_admin");
                    int mepinUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mepin_url");
                    int serverPublicKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_publickey");
                    int mgrServerPublicKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mgrserver_publickey");
                    int authorizerUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorizer_url");
                    int favouriteAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "set_as_favourite_at");
                    int timeDifferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_difference");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int activationCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activationCode");
                    ArrayList<LockGroup> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new LockGroup(
                                cursor.isNull(fnKeyIdIndex) ? null : cursor.getString(fnKeyIdIndex),
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex),
                                cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex),
                                cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex),
                                cursor.isNull(lgNameIndex) ? null : cursor.getString(lgNameIndex),
                                cursor.isNull(contactPersonIndex) ? null : cursor.getString(contactPersonIndex),
                                cursor.isNull(programmingAdminIndex) ? null : cursor.getString(programmingAdminIndex),
                                cursor.isNull(mepinUrlIndex) ? null : cursor.getString(mepinUrlIndex),
                                cursor.isNull(serverPublicKeyIndex) ? null : cursor.getString(serverPublicKeyIndex),
                                cursor.isNull(mgrServerPublicKeyIndex) ? null : cursor.getString(mgrServerPublicKeyIndex),
                                cursor.isNull(authorizerUrlIndex) ? null : cursor.getString(authorizerUrlIndex),
                                cursor.getInt(favouriteAtIndex),
                                cursor.isNull(timeDifferenceIndex) ? null : Long.valueOf(cursor.getLong(timeDifferenceIndex))));

                        result.get(result.size() - 1).setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        result.get(result.size() - 1).setActivationCode(cursor.isNull(activationCodeIndex) ? null : cursor.getString(activationCodeIndex));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The pooled query lives as long as the callable, so it is released only at
            // finalization.
            protected void finalize() {
                sqlQuery.release();
            }
        });
    }

    /**
     * Returns the first row whose lockgroup_id matches, or null. Binding works the same way as in
     * getKeyPacket.
     */
    @Override
    public final Object getLockGroup(final String lockGroupId, Continuation<? super LockGroup> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM lockgroup WHERE lockgroup_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<LockGroup>() {
            @Override
            public LockGroup call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int fnKeyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fnkeyid");
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "person_firstname");
                    int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "person_lastname");
                    int lgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_name");
                    int contactPersonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_contact_person");
                    int programmingAdminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lg_programming_admin");
                    int mepinUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mepin_url");
                    int serverPublicKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_publickey");
                    int mgrServerPublicKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mgrserver_publickey");
                    int authorizerUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorizer_url");
                    int favouriteAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "set_as_favourite_at");
                    int timeDifferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_difference");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int activationCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activationCode");

                    LockGroup lockGroup = null;
                    if (cursor.moveToFirst()) {
                        lockGroup = new LockGroup(
                                cursor.isNull(fnKeyIdIndex) ? null : cursor.getString(fnKeyIdIndex),
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex),
                                cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex),
                                cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex),
                                cursor.isNull(lgNameIndex) ? null : cursor.getString(lgNameIndex),
                                cursor.isNull(contactPersonIndex) ? null : cursor.getString(contactPersonIndex),
                                cursor.isNull(programmingAdminIndex) ? null : cursor.getString(programmingAdminIndex),
                                cursor.isNull(mepinUrlIndex) ? null : cursor.getString(mepinUrlIndex),
                                cursor.isNull(serverPublicKeyIndex) ? null : cursor.getString(serverPublicKeyIndex),
                                cursor.isNull(mgrServerPublicKeyIndex) ? null : cursor.getString(mgrServerPublicKeyIndex),
                                cursor.isNull(authorizerUrlIndex) ? null : cursor.getString(authorizerUrlIndex),
                                cursor.getInt(favouriteAtIndex),
                                cursor.isNull(timeDifferenceIndex) ? null : Long.valueOf(cursor.getLong(timeDifferenceIndex)));

                        // Sets the two fields the constructor lacks, just as the list readers do.
                        lockGroup.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        lockGroup.setActivationCode(cursor.isNull(activationCodeIndex) ? null : cursor.getString(activationCodeIndex));
                    }
                    return lockGroup;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns null both when no row matches and when the matching row's time_difference is NULL.
     * With several matches, the first row's value is used.
     */
    @Override
    public final Object getTimeDifference(String lockGroupId, Continuation<? super Long> continuation) {
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT time_difference FROM lockgroup WHERE lockgroup_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    // Checking isNull before getLong keeps a stored NULL from turning into 0.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        return Long.valueOf(cursor.getLong(0));
                    } else {
                        return null;
                    }
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Counts the rows with that group id, so 0 means the group is not stored. A null argument
     * always gives 0.
     */
    @Override
    public final Object countLockGroups(String lockGroupId, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT COUNT(lockgroup_id) FROM lockgroup WHERE lockgroup_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getInt(0);
                    } else {
                        return 0;
                    }
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Messages come newest id first. deleteAllMessages and insertMessage both cause a new emission
     * because they change the messages table.
     */
    @Override
    public final Flow<List<Message>> observeMessages() {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM messages ORDER BY id desc", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"messages"}, new Callable<List<Message>>() {
            @Override
            public List<Message> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList<Message> messages = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Message message = new Message(
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex),
                                cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex),
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex));
                        message.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        messages.add(message);
                    }
                    return messages;
                } finally {
                    cursor.close();
                }
            }

            protected void finalize() {
                sqlQuery.release();
            }
        });
    }

    /**
     * Returns all acknowledgements of one group in no fixed order, since the query has no ORDER
     * BY. An empty list means none are stored.
     */
    @Override
    public final Object getAcksToServer(final String lockGroupId, Continuation<? super List<AckToServer>> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM ackstoserver WHERE lockgroup_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<AckToServer>>() {
            @Override
            public List<AckToServer> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int packetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packettype");
                    int triedToSendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "triedtosend");
                    int packetDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packetdata");
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int locationInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationInfo");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int locationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationTimeUTC");
                    int accuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accuracyRadiusMeters");
                    ArrayList<AckToServer> items = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The embedded location is absent when all of its columns are null
                        LocationInfo locationInfo;
                        if (cursor.isNull(locationInfoIndex) && cursor.isNull(longitudeIndex) && cursor.isNull(latitudeIndex) && cursor.isNull(locationTimeIndex) && cursor.isNull(accuracyIndex)) {
                            locationInfo = null;
                        } else {
                            // stringToLocationStatus maps NULL text to a null status. Unknown text
                            // makes it throw, which ends the whole read with no list returned.
                            locationInfo = new LocationInfo(
                                    LockDatabaseDao_Impl.stringToLocationStatus(cursor.getString(locationInfoIndex)),
                                    cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex)),
                                    cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex)),
                                    cursor.isNull(locationTimeIndex) ? null : cursor.getString(locationTimeIndex),
                                    cursor.isNull(accuracyIndex) ? null : Double.valueOf(cursor.getDouble(accuracyIndex)));
                        }
                        // triedtosend comes back as a nullable Integer, and the location object
                        // built above is passed in, or null.
                        AckToServer item = new AckToServer(
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex),
                                cursor.isNull(packetTypeIndex) ? null : cursor.getString(packetTypeIndex),
                                cursor.isNull(triedToSendIndex) ? null : Integer.valueOf(cursor.getInt(triedToSendIndex)),
                                cursor.isNull(packetDataIndex) ? null : cursor.getString(packetDataIndex),
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                locationInfo);
                        item.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        items.add(item);
                    }
                    return items;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Counts every acknowledgement across all groups. COUNT(id) skips rows whose id is NULL.
     */
    @Override
    public final Object countAcksToServer(Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM ackstoserver", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getInt(0);
                    } else {
                        return 0;
                    }
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Both keys are matched exactly, including the full packetdata text. The first matching row is
     * returned, or null.
     */
    @Override
    public final Object getProgrammingPacket(final String lockGroupId, final String packetData, Continuation<? super LockGroupProgrammingPacket> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM lockgroupprogrammingpackets WHERE lockgroup_id = ? and packetdata = ?", 2);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        if (packetData == null) {
            sqlQuery.bindNull(2);
        } else {
            sqlQuery.bindString(2, packetData);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<LockGroupProgrammingPacket>() {
            @Override
            public LockGroupProgrammingPacket call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int packetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packettype");
                    int packetDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packetdata");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");

                    LockGroupProgrammingPacket programmingPacket = null;
                    if (cursor.moveToFirst()) {
                        programmingPacket = new LockGroupProgrammingPacket(
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(packetTypeIndex) ? null : cursor.getString(packetTypeIndex),
                                cursor.isNull(packetDataIndex) ? null : cursor.getString(packetDataIndex),
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex));

                        programmingPacket.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                    }
                    return programmingPacket;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns all programming packets of the group in storage order, with no ORDER BY.
     */
    @Override
    public final Object getProgrammingPackets(final String lockGroupId, Continuation<? super List<LockGroupProgrammingPacket>> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM lockgroupprogrammingpackets WHERE lockgroup_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<LockGroupProgrammingPacket>>() {
            @Override
            public List<LockGroupProgrammingPacket> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int packetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packettype");
                    int packetDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packetdata");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList<LockGroupProgrammingPacket> packets = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        LockGroupProgrammingPacket programmingPacket = new LockGroupProgrammingPacket(
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(packetTypeIndex) ? null : cursor.getString(packetTypeIndex),
                                cursor.isNull(packetDataIndex) ? null : cursor.getString(packetDataIndex),
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex));

                        programmingPacket.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        packets.add(programmingPacket);
                    }
                    return packets;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Placeholders follow the SQL order, lockgroup_id and then cachedserial. That is the reverse
     * of the parameter order, so lockGroupId binds to 1 and serialNumber to 2.
     */
    @Override
    public final Object getCachedPacket(final String serialNumber, final String lockGroupId, Continuation<? super CachedProgrammingPacket> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM cachedprgpackets WHERE lockgroup_id = ? and cachedserial = ?", 2);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        if (serialNumber == null) {
            sqlQuery.bindNull(2);
        } else {
            sqlQuery.bindString(2, serialNumber);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<CachedProgrammingPacket>() {
            @Override
            public CachedProgrammingPacket call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedtimestamp");
                    int serialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedserial");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedversion");
                    int packetDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedpacketdata");
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int requestTypeMaskIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requesttypemask");
                    int llockIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "llockId");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");

                    CachedProgrammingPacket cachedPacket = null;
                    if (cursor.moveToFirst()) {
                        cachedPacket = new CachedProgrammingPacket(
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex),
                                cursor.isNull(serialIndex) ? null : cursor.getString(serialIndex),
                                cursor.isNull(versionIndex) ? null : Integer.valueOf(cursor.getInt(versionIndex)),
                                cursor.isNull(packetDataIndex) ? null : cursor.getString(packetDataIndex),
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(requestTypeMaskIndex) ? null : Integer.valueOf(cursor.getInt(requestTypeMaskIndex)),
                                cursor.isNull(llockIdIndex) ? null : cursor.getString(llockIdIndex));

                        cachedPacket.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                    }
                    return cachedPacket;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Lists every cached packet of the group. A null group id yields an empty list.
     */
    @Override
    public final Object getCachedPackets(final String lockGroupId, Continuation<? super List<CachedProgrammingPacket>> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM cachedprgpackets WHERE lockgroup_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<CachedProgrammingPacket>>() {
            @Override
            public List<CachedProgrammingPacket> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedtimestamp");
                    int serialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedserial");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedversion");
                    int packetDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cachedpacketdata");
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lockgroup_id");
                    int requestTypeMaskIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requesttypemask");
                    int llockIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "llockId");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList<CachedProgrammingPacket> packets = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        CachedProgrammingPacket cachedPacket = new CachedProgrammingPacket(
                                cursor.isNull(timestampIndex) ? null : cursor.getString(timestampIndex),
                                cursor.isNull(serialIndex) ? null : cursor.getString(serialIndex),
                                cursor.isNull(versionIndex) ? null : Integer.valueOf(cursor.getInt(versionIndex)),
                                cursor.isNull(packetDataIndex) ? null : cursor.getString(packetDataIndex),
                                cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex),
                                cursor.isNull(requestTypeMaskIndex) ? null : Integer.valueOf(cursor.getInt(requestTypeMaskIndex)),
                                cursor.isNull(llockIdIndex) ? null : cursor.getString(llockIdIndex));

                        cachedPacket.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        packets.add(cachedPacket);
                    }
                    return packets;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Matches min_lock_firmware_version by exact equality, not as a lower bound. For example,
     * asking for 5 finds only a token stored with 5.
     */
    @Override
    public final Object getLockToken(final int minLockFirmwareVersion, Continuation<? super LockToken> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM lock_token WHERE min_lock_firmware_version = ?", 1);
        sqlQuery.bindLong(1, minLockFirmwareVersion);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<LockToken>() {
            @Override
            public LockToken call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int tokenValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token_value");
                    int firmwareVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "min_lock_firmware_version");

                    LockToken lockToken = null;
                    if (cursor.moveToFirst()) {
                        // The token row has no id column, so the object is complete after the
                        // constructor.
                        lockToken = new LockToken(cursor.isNull(tokenValueIndex) ? null : cursor.getString(tokenValueIndex), cursor.getInt(firmwareVersionIndex));
                    }
                    return lockToken;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Matches on group and serial together. The serial is bound as a long, and a missing pair
     * gives null.
     */
    @Override
    public final Object getConfirmationRequiredLock(final String lockGroupId, final long serialNumber, Continuation<? super ConfirmationRequiredLock> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM confirmation_required_locks WHERE lock_group_id = ? and serial_number = ?", 2);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        sqlQuery.bindLong(2, serialNumber);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<ConfirmationRequiredLock>() {
            @Override
            public ConfirmationRequiredLock call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lock_group_id");
                    int serialNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serial_number");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");

                    ConfirmationRequiredLock lock = null;
                    if (cursor.moveToFirst()) {
                        // The serial is read with getLong, matching the long it was bound with on
                        // insert.
                        lock = new ConfirmationRequiredLock(cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex), cursor.getLong(serialNumberIndex));

                        lock.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                    }
                    return lock;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every confirmation result of the group, with no ORDER BY.
     */
    @Override
    public final Object getLockConfirmationResults(final String lockGroupId, Continuation<? super List<LockConfirmationResult>> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM lock_confirmation_results WHERE lock_group_id = ?", 1);
        if (lockGroupId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, lockGroupId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<LockConfirmationResult>>() {
            @Override
            public List<LockConfirmationResult> call() throws Exception {
                Cursor cursor = DBUtil.query(LockDatabaseDao_Impl.this.__db, sqlQuery, false, null);
                try {
                    int lockGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lock_group_id");
                    int openEventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "open_event_id");
                    int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_stamp");
                    int confirmationTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "confirmation_type");
                    int sendAttemptCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "send_attempt_count");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList<LockConfirmationResult> results = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The confirmation type text passes through stringToConfirmationType. NULL
                        // becomes a null type, and unknown text throws and ends the read.
                        LockConfirmationResult result = new LockConfirmationResult(cursor.isNull(lockGroupIdIndex) ? null : cursor.getString(lockGroupIdIndex), cursor.isNull(openEventIdIndex) ? null : cursor.getString(openEventIdIndex), cursor.getLong(timeStampIndex), LockDatabaseDao_Impl.stringToConfirmationType(cursor.getString(confirmationTypeIndex)), cursor.getInt(sendAttemptCountIndex));
                        result.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                        results.add(result);
                    }
                    return results;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list because enum columns are converted by the static methods below rather
     * than by separate converter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes each constant as its exact name, and stringToLocationStatus must list the same
     * spellings to read it back. A constant missing from this switch reaches default and throws,
     * so the insert that needed it fails.
     */
    static String locationStatusToString(LocationStatus value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case LOCATION_NOT_REQUIRED:
                return "LOCATION_NOT_REQUIRED";
            case LOCATION_AVAILABLE:
                return "LOCATION_AVAILABLE";
            case LOCATION_NOT_PRECISE:
                return "LOCATION_NOT_PRECISE";
            case LOCATION_POSSIBLY_FAKED:
                return "LOCATION_POSSIBLY_FAKED";
            case LOCATION_PERMISSION_MISSING:
                return "LOCATION_PERMISSION_MISSING";
            case LOCATION_TIMEOUT:
                return "LOCATION_TIMEOUT";
            case LOCATION_DISABLED:
                return "LOCATION_DISABLED";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
        }
    }

    /**
     * Has the same rule as locationStatusToString: the names written here must match the cases in
     * stringToConfirmationType. Null passes through as null and is stored as NULL.
     */
    static String confirmationTypeToString(IloqMobileApiResult.ConfirmationType confirmationType) {
        if (confirmationType == null)
            return null;

        switch (confirmationType) {
            case OPEN_CONFIRMATION:
                return "OPEN_CONFIRMATION";
            case CLOSE_CONFIRMATION:
                return "CLOSE_CONFIRMATION";
            case NO_CONFIRMATION:
                return "NO_CONFIRMATION";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + confirmationType);
        }
    }

    /**
     * Matches the stored text exactly and case-sensitively. Stored LOCATION_TIMEOUT returns
     * LocationStatus.LOCATION_TIMEOUT, while location_timeout reaches default and throws
     * IllegalArgumentException.
     */
    static LocationStatus stringToLocationStatus(String locationErrorCode) {
        if (locationErrorCode == null) {
            return null;
        }

        switch (locationErrorCode) {
            case "LOCATION_NOT_REQUIRED":
                return LocationStatus.LOCATION_NOT_REQUIRED;
            case "LOCATION_AVAILABLE":
                return LocationStatus.LOCATION_AVAILABLE;
            case "LOCATION_NOT_PRECISE":
                return LocationStatus.LOCATION_NOT_PRECISE;
            case "LOCATION_POSSIBLY_FAKED":
                return LocationStatus.LOCATION_POSSIBLY_FAKED;
            case "LOCATION_PERMISSION_MISSING":
                return LocationStatus.LOCATION_PERMISSION_MISSING;
            case "LOCATION_TIMEOUT":
                return LocationStatus.LOCATION_TIMEOUT;
            case "LOCATION_DISABLED":
                return LocationStatus.LOCATION_DISABLED;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + locationErrorCode);
        }
    }

    /**
     * Reverses confirmationTypeToString. Stored OPEN_CONFIRMATION returns the OPEN_CONFIRMATION
     * constant, and any other unlisted text throws.
     */
    static IloqMobileApiResult.ConfirmationType stringToConfirmationType(String str) {
        if (str == null)
            return null;

        switch (str) {
            case "OPEN_CONFIRMATION":
                return IloqMobileApiResult.ConfirmationType.OPEN_CONFIRMATION;
            case "CLOSE_CONFIRMATION":
                return IloqMobileApiResult.ConfirmationType.CLOSE_CONFIRMATION;
            case "NO_CONFIRMATION":
                return IloqMobileApiResult.ConfirmationType.NO_CONFIRMATION;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }
    }
}
