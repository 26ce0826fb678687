/*
 * Opens IloqDatabase directly and writes and reads through both of its DAOs, iloqDao and localDao.
 * It covers lock group insert and update, key packets, and user info. It also checks that a Flow
 * of messages re-emits after a write. Finally it lists the tables in the database file and checks
 * the flag the open callback leaves in shared preferences.
 */
package com.evraren.mobile.sdk.data.database

import android.content.Context
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.Message
import com.evraren.mobile.sdk.data.database.entity.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IloqDatabaseTest {

    @Test
    fun opensTheDatabaseAndStoresThroughBothDaos() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val database = IloqDatabase.getInstance(context, "encodedImei", "deviceKey", IloqDatabaseCallback(context))
        val dao = database.iloqDao()
        val authDao = database.localDao()

        dao.insertLockGroup(LockGroup("fn1", "lg1", "code", "Ann", "Lee", "Office", "Bob", "Eve",
            "https://mepin", "spk", "mpk", "https://auth", 0, 5L).apply { activationCode = "ac" })
        val group = dao.getLockGroup("lg1")!!
        assertEquals("Office", group.lgName)
        assertEquals("ac", group.activationCode)
        // getTimeDifference returns the constructor's last argument, 5L.
        assertEquals(5L, dao.getTimeDifference("lg1"))
        // Saving a stored group again updates its row (a default body, run through DefaultImpls).
        dao.saveLockGroup(LockGroup("fn1", "lg1", "code", "Ann", "Lee", "Office 2", "Bob", "Eve",
            "https://mepin", "spk", "mpk", "https://auth", 0, 5L))
        // The second save used the same lock group id with a new name, yet one row remains, so the
        // save replaced the row instead of adding one.
        assertEquals(listOf("Office 2"), dao.getLockGroups().map { it.lgName })

        dao.insertKeyPacket(KeyPacket("lg1", "1700000000", "key1", "a1b2"))
        assertEquals("a1b2", dao.getKeyPacket("lg1")!!.packetData)

        authDao.insertUserInfo(UserInfo("Ann Lee", 7, "ann", "https://auth", "lg1"))
        // User info is looked up by authorizer URL and lock group id.
        assertEquals(7, authDao.getUserInfo("https://auth", "lg1")!!.idAccount)

        // The observed messages re-emit after a write.
        val seen = Channel<List<Message>>(Channel.UNLIMITED)
        // The collector runs on Dispatchers.IO and forwards each emission into an unlimited
        // channel, so the test can take them one at a time under a timeout.
        val observer = launch(Dispatchers.IO) { dao.observeMessages().collect { seen.send(it) } }
        // The first emission shows the message table as it is now, still empty.
        assertEquals(0, withTimeout(10_000) { seen.receive() }.size)
        dao.insertMessage(Message("1700000000", "Door closed", "lg1"))
        assertEquals(listOf("Door closed"), withTimeout(10_000) { seen.receive() }.map { it.message })
        // Cancelling the collector stops the flow before the table check.
        observer.cancel()

        // Every table of the schema exists in the file, and the open hook has run.
        val tables = database.openHelper.readableDatabase
            .query("SELECT name FROM sqlite_master WHERE type = 'table'").use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
            }
        assertTrue(tables.containsAll(listOf("keypackets", "lockgroup", "messages", "ackstoserver",
            "lockgroupprogrammingpackets", "cachedprgpackets", "lock_token", "confirmation_required_locks",
            "lock_confirmation_results", "verify_response", "user_info", "signing_keys")))
        val path = database.openHelper.readableDatabase.path
        // The open callback records the database file path as true in the iloqSettings
        // preferences.
        assertTrue(context.getSharedPreferences("iloqSettings", Context.MODE_PRIVATE).getBoolean(path, false))
    }
}
