/*
 * Stores and reads authentication data in a Room database across three tables: verify_response,
 * signing_keys and user_info. The constructor builds one insertion, update or delete statement
 * object per operation, and each is bound to the shared database. Every write runs through
 * CoroutinesRoom.execute inside its own transaction. Reads map cursor rows back into entity
 * objects and return null when no row matches. The Continuation parameters and Object return types
 * are the Java shape of Kotlin suspend functions, so callers use them as suspending calls.
 * getAllUserInfo returns a Flow that re-runs its query whenever user_info changes.
 * replaceVerifyResponse and updateAuthorizerUrl run the interface's default logic inside one
 * transaction, so the single-table methods that logic calls commit or roll back together.
 */
package com.evraren.mobile.sdk.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evraren.mobile.sdk.data.database.entity.Jwt;
import com.evraren.mobile.sdk.data.database.entity.SigningKeys;
import com.evraren.mobile.sdk.data.database.entity.UserInfo;
import com.evraren.mobile.sdk.data.database.entity.VerifyResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

public final class AuthDao implements AuthDataAccess {
    /**
     * The database that every adapter, shared statement and query below is bound to. Transactions
     * begun on it in one method cover only that method's statements, unless an outer
     * withTransaction is already open.
     */
    final RoomDatabase database;

    /**
     * Uses INSERT OR IGNORE, so a row that conflicts with an existing key is skipped instead of
     * overwriting it. In that case insertAndReturnId yields -1 rather than a row id.
     */
    final EntityInsertionAdapter<VerifyResponse> verifyResponseInserter;

    /**
     * Uses INSERT OR REPLACE, so storing keys with an id that already exists deletes the old row
     * and writes the new one.
     */
    final EntityInsertionAdapter<SigningKeys> signingKeyInserter;

    final EntityInsertionAdapter<UserInfo> userInfoInserter;

    /**
     * Uses UPDATE OR REPLACE matched on id. If the new values collide with a uniqueness constraint
     * on another row, SQLite deletes that other row instead of failing.
     */
    final EntityDeletionOrUpdateAdapter<VerifyResponse> verifyResponseUpdater;

    final EntityDeletionOrUpdateAdapter<UserInfo> userInfoUpdater;

    /**
     * Each shared statement compiles its DELETE once and hands it out through acquire and release.
     * Every use must release the statement it acquired so the next caller can reuse it.
     */
    final SharedSQLiteStatement deleteUserInfoByLockgroup;

    final SharedSQLiteStatement deleteVerifyResponseByLockgroup;

    public AuthDao(RoomDatabase __db) {
        this.database = __db;
        // The bind method must fill placeholders in exactly the column order of createQuery.
        // Placeholder 1 is access_token and placeholder 10 is jwt_idLegalPerson, so reordering one
        // side without the other stores values in the wrong columns.
        this.verifyResponseInserter = new EntityInsertionAdapter<VerifyResponse>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `verify_response` (`access_token`,`expires_in`,`token_type`,`authorizer_url`,`lockgroup_id`,`id`,`jwt_accountType`,`jwt_commonName`,`jwt_identifier`,`jwt_idLegalPerson`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    VerifyResponse value) {
                // Each nullable string is checked first because bindString does not take null. A
                // missing value is written as SQL NULL.
                if (value.getAccessToken() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAccessToken());
                }
                // expiresIn is a primitive, so it is always bound. It has no null branch.
                statement.bindLong(2, value.getExpiresIn());
                if (value.getTokenType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTokenType());
                }
                if (value.getAuthorizerUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthorizerUrl());
                }
                if (value.getLockgroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLockgroupId());
                }
                if (value.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.getId());
                }
                // The nested Jwt is flattened into the four jwt_-prefixed columns. When the
                // response has no Jwt, all four columns are NULL, including the numeric
                // idLegalPerson. getVerifyResponse always rebuilds a Jwt object, so such a row
                // reads back with a Jwt whose fields are empty rather than with a null Jwt.
                final Jwt _tmpJwt;
                _tmpJwt = value.getJwt();
                if (_tmpJwt != null) {
                    if (_tmpJwt.getAccountType() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, _tmpJwt.getAccountType());
                    }
                    if (_tmpJwt.getCommonName() == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, _tmpJwt.getCommonName());
                    }
                    if (_tmpJwt.getIdentifier() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, _tmpJwt.getIdentifier());
                    }
                    // idLegalPerson is primitive and is bound directly, but only when a Jwt is
                    // present.
                    statement.bindLong(10, _tmpJwt.getIdLegalPerson());
                } else {
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                }
            }
        };
        // The keys table has only three columns. The id is always bound because it is a primitive.
        this.signingKeyInserter = new EntityInsertionAdapter<SigningKeys>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `signing_keys` (`public_key`,`private_key`,`id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SigningKeys value) {
                if (value.getPublicKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPublicKey());
                }
                if (value.getPrivateKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPrivateKey());
                }
                // getSigningKeys looks up only the row whose id is 0. Keys stored under any other
                // id are written but never read back by this class.
                statement.bindLong(3, value.getId());
            }
        };
        // Same positional binding as the response inserter: six placeholders in column order.
        // Because of OR IGNORE, an existing row with the same key keeps its old values.
        this.userInfoInserter = new EntityInsertionAdapter<UserInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `user_info` (`common_name`,`id_account`,`user_name`,`authorizer_url`,`lockgroup_id`,`id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserInfo value) {
                if (value.getCommonName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCommonName());
                }
                // idAccount is a primitive and is always bound. The other five values can be null.
                statement.bindLong(2, value.getIdAccount());
                if (value.getUserName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUserName());
                }
                if (value.getAuthorizerUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthorizerUrl());
                }
                if (value.getLockgroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLockgroupId());
                }
                if (value.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.getId());
                }
            }
        };
        // The statement has eleven placeholders. Placeholders 1 to 10 are the new column values,
        // and placeholder 11 is the id in the WHERE clause. An entity with id 5 binds 5 at both
        // positions 6 and 11, so the row it matches keeps its id.
        this.verifyResponseUpdater = new EntityDeletionOrUpdateAdapter<VerifyResponse>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `verify_response` SET `access_token` = ?,`expires_in` = ?,`token_type` = ?,`authorizer_url` = ?,`lockgroup_id` = ?,`id` = ?,`jwt_accountType` = ?,`jwt_commonName` = ?,`jwt_identifier` = ?,`jwt_idLegalPerson` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    VerifyResponse value) {
                if (value.getAccessToken() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAccessToken());
                }
                statement.bindLong(2, value.getExpiresIn());
                if (value.getTokenType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTokenType());
                }
                if (value.getAuthorizerUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthorizerUrl());
                }
                if (value.getLockgroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLockgroupId());
                }
                if (value.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.getId());
                }
                final Jwt _tmpJwt;
                _tmpJwt = value.getJwt();
                // Uses the same Jwt flattening as the inserter. A missing Jwt clears all four jwt_
                // columns of the updated row.
                if (_tmpJwt != null) {
                    if (_tmpJwt.getAccountType() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, _tmpJwt.getAccountType());
                    }
                    if (_tmpJwt.getCommonName() == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, _tmpJwt.getCommonName());
                    }
                    if (_tmpJwt.getIdentifier() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, _tmpJwt.getIdentifier());
                    }
                    statement.bindLong(10, _tmpJwt.getIdLegalPerson());
                } else {
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                }
                // A null id binds NULL into the WHERE clause. Because `id = NULL` is never true in
                // SQL, the update then matches no row and changes nothing.
                if (value.getId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.getId());
                }
            }
        };
        // Seven placeholders: six new values, then the id for the WHERE clause. The id is bound
        // twice so the matched row keeps it.
        this.userInfoUpdater = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `user_info` SET `common_name` = ?,`id_account` = ?,`user_name` = ?,`authorizer_url` = ?,`lockgroup_id` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserInfo value) {
                if (value.getCommonName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCommonName());
                }
                statement.bindLong(2, value.getIdAccount());
                if (value.getUserName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUserName());
                }
                if (value.getAuthorizerUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthorizerUrl());
                }
                if (value.getLockgroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLockgroupId());
                }
                if (value.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.getId());
                }
                // As with the response updater, a null id matches no row, so the update has no
                // effect.
                if (value.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.getId());
                }
            }
        };
        // Both deletes take the lockgroup id as their only argument. They remove every row with
        // that id, which may be zero or many rows.
        this.deleteUserInfoByLockgroup = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM user_info WHERE lockgroup_id = ?";
                return _query;
            }
        };
        this.deleteVerifyResponseByLockgroup = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM verify_response WHERE lockgroup_id = ?";
                return _query;
            }
        };
    }

    /**
     * The second argument true asks CoroutinesRoom to run this write in a transaction context.
     * Inside, the explicit begin/setTransactionSuccessful/end sequence commits only when the
     * insert returns normally.
     */
    @Override
    public Object insertVerifyResponse(
            final VerifyResponse authenticationInfo,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // If insertAndReturnId throws, setTransactionSuccessful is skipped, and
                // endTransaction in the finally block rolls back.
                database.beginTransaction();
                try {
                    // The result is the new row id, or -1 when OR IGNORE skipped a conflicting
                    // row.
                    long _result = verifyResponseInserter.insertAndReturnId(authenticationInfo);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * The insert has no return value. With OR REPLACE, a second call with the same id replaces the
     * first keys.
     */
    @Override
    public Object insertSigningKeys(final SigningKeys keys,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    signingKeyInserter.insert(keys);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertUserInfo(final UserInfo userInfo,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // Returns the new row id, or -1 when a conflicting user_info row already
                    // exists and the insert was ignored.
                    long _result = userInfoInserter.insertAndReturnId(userInfo);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * handle runs the UPDATE for the one entity and returns the number of changed rows. That count
     * is dropped here, so callers cannot tell a matched row from an unmatched id.
     */
    @Override
    public Object updateVerifyResponse(
            final VerifyResponse authenticationInfo,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    verifyResponseUpdater.handle(authenticationInfo);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateUserInfo(final UserInfo userInfo,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // As in updateVerifyResponse, the affected-row count is discarded. An
                    // unmatched id completes without error.
                    userInfoUpdater.handle(userInfo);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    // Runs the interface's default implementation inside a database transaction.
    @Override
    public Object replaceVerifyResponse(
            final VerifyResponse authenticationInfo,
            Continuation<? super Unit> $completion) {
        // AuthDao.this is passed in, so the default implementation calls back into this class's
        // own insert, update and delete methods. Because those calls run inside withTransaction,
        // their separate inner transactions nest in this one.
        return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                return AuthDataAccess.DefaultImpls.replaceVerifyResponse(AuthDao.this, authenticationInfo, __cont);
            }
        }, $completion);
    }

    // Runs the interface's default implementation inside a database transaction.
    @Override
    public Object updateAuthorizerUrl(final UserInfo userInfo,
            final String newAuthorizerUrl, Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                // The user and the new URL are handed to the default implementation unchanged. Any
                // rows it rewrites are committed together when the outer transaction ends.
                return AuthDataAccess.DefaultImpls.updateAuthorizerUrl(AuthDao.this, userInfo, newAuthorizerUrl, __cont);
            }
        }, $completion);
    }

    /**
     * Removes all user_info rows for one lockgroup inside a write transaction.
     */
    @Override
    public Object deleteUserInfo(final String lockgroupId,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired and bound before the transaction opens. The
                // finally block releases it after endTransaction, so it is returned for reuse even
                // when the delete throws.
                final SupportSQLiteStatement _stmt = deleteUserInfoByLockgroup.acquire();
                int _argIndex = 1;
                // A null lockgroupId binds NULL. Since `lockgroup_id = NULL` never matches,
                // nothing is deleted in that case.
                if (lockgroupId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, lockgroupId);
                }
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of deleted rows, and that count is
                    // ignored.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteUserInfoByLockgroup.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Uses the same acquire, bind, transaction and release sequence as deleteUserInfo, applied to
     * verify_response.
     */
    @Override
    public Object deleteVerifyResponse(final String lockgroupId,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement must be released in the finally block below. A statement that is
                // never released would keep this shared DELETE from being handed back for later
                // calls.
                final SupportSQLiteStatement _stmt = deleteVerifyResponseByLockgroup.acquire();
                int _argIndex = 1;
                if (lockgroupId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, lockgroupId);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteVerifyResponseByLockgroup.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Finds a stored response by authorizer URL. Reads pass false for the transaction flag and a
     * cancellation signal, so cancelling the calling coroutine can stop the query.
     */
    @Override
    public Object getVerifyResponse(final String url,
            Continuation<? super VerifyResponse> $completion) {
        final String _sql = "SELECT * FROM verify_response WHERE authorizer_url = ?";
        // The 1 sizes the acquired query for one argument. The bound URL must fill exactly that
        // placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<VerifyResponse>() {
            @Override
            public VerifyResponse call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per call. getColumnIndexOrThrow
                    // fails immediately if the table lacks a column, rather than returning a wrong
                    // value later.
                    final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
                    final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in");
                    final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
                    final int _cursorIndexOfAuthorizerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authorizer_url");
                    final int _cursorIndexOfLockgroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockgroup_id");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfJwtAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "jwt_accountType");
                    final int _cursorIndexOfJwtCommonName = CursorUtil.getColumnIndexOrThrow(_cursor, "jwt_commonName");
                    final int _cursorIndexOfJwtIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "jwt_identifier");
                    final int _cursorIndexOfJwtIdLegalPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "jwt_idLegalPerson");
                    final VerifyResponse _result;
                    // Only the first matching row is read. If several rows share the URL, the
                    // others are ignored, and if none match the method returns null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpAccessToken;
                        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                            _tmpAccessToken = null;
                        } else {
                            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
                        }
                        final int _tmpExpiresIn;
                        _tmpExpiresIn = _cursor.getInt(_cursorIndexOfExpiresIn);
                        final String _tmpTokenType;
                        if (_cursor.isNull(_cursorIndexOfTokenType)) {
                            _tmpTokenType = null;
                        } else {
                            _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
                        }
                        final String _tmpAuthorizerUrl;
                        if (_cursor.isNull(_cursorIndexOfAuthorizerUrl)) {
                            _tmpAuthorizerUrl = null;
                        } else {
                            _tmpAuthorizerUrl = _cursor.getString(_cursorIndexOfAuthorizerUrl);
                        }
                        final String _tmpLockgroupId;
                        if (_cursor.isNull(_cursorIndexOfLockgroupId)) {
                            _tmpLockgroupId = null;
                        } else {
                            _tmpLockgroupId = _cursor.getString(_cursorIndexOfLockgroupId);
                        }
                        final String _tmpJwtAccountType;
                        if (_cursor.isNull(_cursorIndexOfJwtAccountType)) {
                            _tmpJwtAccountType = null;
                        } else {
                            _tmpJwtAccountType = _cursor.getString(_cursorIndexOfJwtAccountType);
                        }
                        final String _tmpJwtCommonName;
                        if (_cursor.isNull(_cursorIndexOfJwtCommonName)) {
                            _tmpJwtCommonName = null;
                        } else {
                            _tmpJwtCommonName = _cursor.getString(_cursorIndexOfJwtCommonName);
                        }
                        final String _tmpJwtIdentifier;
                        if (_cursor.isNull(_cursorIndexOfJwtIdentifier)) {
                            _tmpJwtIdentifier = null;
                        } else {
                            _tmpJwtIdentifier = _cursor.getString(_cursorIndexOfJwtIdentifier);
                        }
                        final int _tmpJwtIdLegalPerson;
                        _tmpJwtIdLegalPerson = _cursor.getInt(_cursorIndexOfJwtIdLegalPerson);
                        // A Jwt is built on every found row, even when all four jwt_ columns are
                        // NULL.
                        final Jwt _tmpJwt = new Jwt(_tmpJwtAccountType,_tmpJwtCommonName,_tmpJwtIdentifier,_tmpJwtIdLegalPerson);
                        // The id is not a constructor argument, so it is assigned through setId
                        // after construction. A NULL id column becomes a null Integer.
                        _result = new VerifyResponse(_tmpAccessToken,_tmpExpiresIn,_tmpJwt,_tmpTokenType,_tmpAuthorizerUrl,_tmpLockgroupId);
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the query released after this single run. That is
                    // possible because a suspend read executes only once.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Reads the single keys row stored under id 0 and returns null if it is absent.
     */
    @Override
    public Object getSigningKeys(Continuation<? super SigningKeys> $completion) {
        final String _sql = "select * from signing_keys where id = 0";
        // The query has no placeholders, so it is acquired with an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<SigningKeys>() {
            @Override
            public SigningKeys call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "public_key");
                    final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "private_key");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final SigningKeys _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpPublicKey;
                        if (_cursor.isNull(_cursorIndexOfPublicKey)) {
                            _tmpPublicKey = null;
                        } else {
                            _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey);
                        }
                        final String _tmpPrivateKey;
                        if (_cursor.isNull(_cursorIndexOfPrivateKey)) {
                            _tmpPrivateKey = null;
                        } else {
                            _tmpPrivateKey = _cursor.getString(_cursorIndexOfPrivateKey);
                        }
                        _result = new SigningKeys(_tmpPublicKey,_tmpPrivateKey);
                        // The id is read into a primitive setter, so unlike the other entities no
                        // null check is made on it.
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the first user whose authorizer URL and lockgroup id both match. A null for either
     * argument binds NULL, which matches no row, so the result is null.
     */
    @Override
    public Object getUserInfo(final String url,
            final String lockgroupId, Continuation<? super UserInfo> $completion) {
        final String _sql = "SELECT * FROM user_info WHERE authorizer_url = ? and lockgroup_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        // The second placeholder holds the lockgroup id. The two bindings must stay in the same
        // order as the two `?` in the SQL.
        _argIndex = 2;
        if (lockgroupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lockgroupId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfCommonName = CursorUtil.getColumnIndexOrThrow(_cursor, "common_name");
                    final int _cursorIndexOfKeyIdAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "id_account");
                    final int _cursorIndexOfKeyUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
                    final int _cursorIndexOfKeyAuthorizerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authorizer_url");
                    final int _cursorIndexOfKeyLockgroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockgroup_id");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final UserInfo _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpCommonName;
                        if (_cursor.isNull(_cursorIndexOfCommonName)) {
                            _tmpCommonName = null;
                        } else {
                            _tmpCommonName = _cursor.getString(_cursorIndexOfCommonName);
                        }
                        final int _tmpKey_id_account;
                        _tmpKey_id_account = _cursor.getInt(_cursorIndexOfKeyIdAccount);
                        final String _tmpKey_user_name;
                        if (_cursor.isNull(_cursorIndexOfKeyUserName)) {
                            _tmpKey_user_name = null;
                        } else {
                            _tmpKey_user_name = _cursor.getString(_cursorIndexOfKeyUserName);
                        }
                        final String _tmpKey_authorizer_url;
                        if (_cursor.isNull(_cursorIndexOfKeyAuthorizerUrl)) {
                            _tmpKey_authorizer_url = null;
                        } else {
                            _tmpKey_authorizer_url = _cursor.getString(_cursorIndexOfKeyAuthorizerUrl);
                        }
                        final String _tmpKey_lockgroup_id;
                        if (_cursor.isNull(_cursorIndexOfKeyLockgroupId)) {
                            _tmpKey_lockgroup_id = null;
                        } else {
                            _tmpKey_lockgroup_id = _cursor.getString(_cursorIndexOfKeyLockgroupId);
                        }
                        // The constructor takes five values, and the id is set afterwards from its
                        // own nullable column.
                        _result = new UserInfo(_tmpCommonName,_tmpKey_id_account,_tmpKey_user_name,_tmpKey_authorizer_url,_tmpKey_lockgroup_id);
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Builds a Flow over the whole user_info table. The table-name array tells Room to re-run the
     * callable and emit a fresh list each time that table changes.
     */
    @Override
    public Flow<List<UserInfo>> getAllUserInfo() {
        final String _sql = "SELECT * FROM user_info";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"user_info"}, new Callable<List<UserInfo>>() {
            @Override
            public List<UserInfo> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfCommonName = CursorUtil.getColumnIndexOrThrow(_cursor, "common_name");
                    final int _cursorIndexOfKeyIdAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "id_account");
                    final int _cursorIndexOfKeyUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
                    final int _cursorIndexOfKeyAuthorizerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authorizer_url");
                    final int _cursorIndexOfKeyLockgroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockgroup_id");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // The list is presized to the row count. An empty table yields an empty list,
                    // never null.
                    final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row once,
                    // in the order the database returns them.
                    while(_cursor.moveToNext()) {
                        final UserInfo _item;
                        final String _tmpCommonName;
                        if (_cursor.isNull(_cursorIndexOfCommonName)) {
                            _tmpCommonName = null;
                        } else {
                            _tmpCommonName = _cursor.getString(_cursorIndexOfCommonName);
                        }
                        final int _tmpKey_id_account;
                        _tmpKey_id_account = _cursor.getInt(_cursorIndexOfKeyIdAccount);
                        final String _tmpKey_user_name;
                        if (_cursor.isNull(_cursorIndexOfKeyUserName)) {
                            _tmpKey_user_name = null;
                        } else {
                            _tmpKey_user_name = _cursor.getString(_cursorIndexOfKeyUserName);
                        }
                        final String _tmpKey_authorizer_url;
                        if (_cursor.isNull(_cursorIndexOfKeyAuthorizerUrl)) {
                            _tmpKey_authorizer_url = null;
                        } else {
                            _tmpKey_authorizer_url = _cursor.getString(_cursorIndexOfKeyAuthorizerUrl);
                        }
                        final String _tmpKey_lockgroup_id;
                        if (_cursor.isNull(_cursorIndexOfKeyLockgroupId)) {
                            _tmpKey_lockgroup_id = null;
                        } else {
                            _tmpKey_lockgroup_id = _cursor.getString(_cursorIndexOfKeyLockgroupId);
                        }
                        _item = new UserInfo(_tmpCommonName,_tmpKey_id_account,_tmpKey_user_name,_tmpKey_authorizer_url,_tmpKey_lockgroup_id);
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The query is kept because the flow
                    // runs this same callable again after every change.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The reused query is released when the callable itself is finalized, since every
                // re-run of the flow needs it until then.
                _statement.release();
            }
        });
    }

    /**
     * Returns an empty list because no column here needs a type converter. Every value is a
     * string, a number or a null.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
