package com.evraren.mobile.sdk.data.database.dao

import com.evraren.mobile.sdk.data.database.entity.Entry
import com.evraren.mobile.sdk.data.database.entity.Event
import com.evraren.mobile.sdk.data.database.entity.Group
import com.evraren.mobile.sdk.data.database.entity.Item
import com.evraren.mobile.sdk.data.database.entity.KeyResult
import com.evraren.mobile.sdk.data.database.entity.Record
import com.evraren.mobile.sdk.data.database.entity.Session
import com.evraren.mobile.sdk.data.database.entity.Status
import com.evraren.mobile.sdk.data.database.entity.Token

import kotlinx.coroutines.flow.Flow

/**
 * Each sync helper looks up the stored row, copies its identity onto the incoming object, then
 * inserts and falls back to an update if no row was added.
 */
interface ApiOpenStatusRepository {
    suspend fun saveSession(session: Session)

    suspend fun saveStatus(status: Status): Long

    suspend fun updateSession(session: Session)

    suspend fun updateStatus(status: Status)

    suspend fun findSession(ids: String): Session?

    suspend fun findStatus(ids: String, name: String): Status?

    suspend fun loadStatuses(entry: String): List<Status>

    suspend fun loadSessions(): List<Session>

    fun observeSessions(): Flow<List<Session>>

    suspend fun insertSessionRow(session: Session): Long

    suspend fun updateRow(
        entry: String,
        pass: Int,
        data: Int,
        success: String?,
        state: String,
    )

    suspend fun saveEvent(event: Event): Long

    suspend fun insertKeyResult(keyResult: KeyResult): Long

    suspend fun findKeyResult(key: String?): KeyResult?

    suspend fun loadAllKeyResults(): List<KeyResult>

    fun observeKeyResults(): Flow<List<KeyResult>>

    suspend fun saveKeyResult(keyResult: KeyResult)

    suspend fun insertRecord(record: Record): Long

    suspend fun insertItem(item: Item): Long

    suspend fun updateItem(item: Item)

    suspend fun saveEntries(entries: List<Entry>)

    suspend fun saveGroup(group: Group)

    suspend fun setCount(entry: String, count: Int)

    suspend fun setValue(connected: Int, value: Int)

    suspend fun saveDetails(
        state: String?,
        extra: String?,
        clock: String?,
        clockSeconds: String?,
        userId: String?,
    )

    suspend fun updateEvent(event: Event)

    suspend fun updateTimestamp(entry: String, opened: Long?)

    suspend fun updateKeyResult(keyResult: KeyResult)

    suspend fun updateKey(entry: String, value: String?)

    // Keeps the stored row's id and falls back to an update when the insert is ignored.
    suspend fun syncKeyResult(keyResult: KeyResult) {
        // A null key is passed through to the lookup unchanged.
        val exist = findKeyResult(keyResult.getKey())
        if (exist != null) {
            keyResult.setEvent(exist.getEvent())
        }

        val id = insertKeyResult(keyResult)
        // The return value -1 is taken to mean the insert added no row, so the existing row is
        // updated in place.
        if (id == -1L) {
            updateKeyResult(keyResult)
        }
    }

    suspend fun syncKeyResultByKey(key: String) {
        // If no row matches the key, this does nothing.
        findKeyResult(key)?.let { saveKeyResult(it) }
    }

    // Keeps the stored row's id and falls back to an update when the insert is ignored.
    suspend fun syncSession(session: Session) {
        // With a null key, the lookup is skipped and the session is inserted with its own event.
        val exist = session.getKey()?.let { findSession(it) }
        if (exist != null) {
            session.setEvent(exist.getEvent())
        }

        val id = insertSessionRow(session)
        if (id == -1L) {
            updateSession(session)
        }
    }

    suspend fun syncSessionByKey(entry: String) {
        // If no session matches the entry, this does nothing.
        findSession(entry)?.let { saveSession(it) }
    }

    // Keeps the stored row's value and falls back to an update when the insert is ignored.
    suspend fun syncItem(item: Item) {
        // If the key or name is null, this throws before anything is written.
        val exist = findItem(item.getKey()!!, item.getName()!!)
        if (exist != null) {
            item.setName(exist.getValue())
        }

        val id = insertItem(item)
        if (id == -1L) {
            updateItem(item)
        }
    }

    // Keeps the stored row's id and falls back to a field update when the insert is ignored.
    suspend fun syncStatus(status: Status) {
        // A null key or name throws here, before any lookup or write.
        val uid = status.getKey()!!
        val name = status.getName()!!
        val exist = findStatus(uid, name)
        if (exist != null) {
            status.setId(exist.getId())
        }
        val id = saveStatus(status)
        if (id == -1L) {
            // This fallback rewrites only these columns, so other changed fields of status are not
            // stored. A null entry, count or total throws here, after the insert was already
            // tried.
            updateRow(status.getEntry()!!, status.getCount()!!.toInt(), status.getTotal()!!.toInt(), status.getKey(), name)
        }
    }

    suspend fun syncStatusByKeys(entry: String, name: String) {
        // If no status matches the entry and name, this does nothing.
        findStatus(entry, name)?.let { updateStatus(it) }
    }

    suspend fun countKeys(connected: String): Long

    suspend fun countRows(): Int

    suspend fun countGroups(entry: String): Int

    suspend fun loadGroups(entry: String): MutableList<Group>

    suspend fun loadEvents(entry: String): MutableList<Event>

    suspend fun loadItems(entry: String): MutableList<Item>

    suspend fun findItem(ids: String, name: String): Item?

    fun observeRecords(): Flow<List<Record>>

    suspend fun getToken(ids: String, time: Long): Token?

    suspend fun findEntry(id: Int): Entry?

    suspend fun saveTokens(tokens: List<Token>)

    suspend fun deleteKey(entry: String)

    suspend fun clearItems(entry: String)

    suspend fun deleteItemAt(entry: String, count: Int)

    suspend fun clearKey(entry: String)

    suspend fun countAll(entry: String): Int

    suspend fun clearAll()

    suspend fun removeKey(entry: String)
}
