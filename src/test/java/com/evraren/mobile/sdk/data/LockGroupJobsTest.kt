/*
 * Checks lock group listing, key expiry times and admin message storage after a real sync of two
 * lock groups. Keys with one-hour and one-second opener times are synced, and then the main
 * looper's clock is moved ten seconds ahead. Each query is compared in both its Rx form and its
 * Flow or suspend form, so every pair must agree.
 */
package com.evraren.mobile.sdk.data

import android.os.Looper
import com.evraren.mobile.sdk.data.IloqMobileApiResult.AdminMessageEntity
import com.evraren.mobile.sdk.data.IloqMobileApiResult.SyncKeyResult
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class LockGroupJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun listsTheSyncedLockGroupsWithTheirKeyExpiryAndKeepsAdminMessages() = runBlocking {
        server.addLockGroup("C1", "LG-1", "Office")
        server.addLockGroup("C2", "LG-2", "Depot")
        val ann = server.addUser("LG-1", "Ann", "Lee", "4711")
        val bob = server.addUser("LG-2", "Bob", "Kay", "1234")
        val api = authenticatedDevice(context, server, ann, bob)
        server.issueKey(ann, keyPacket(3600))
        server.issueKey(bob, keyPacket(1))
        var synced: List<SyncKeyResult>? = null
        api.syncCredentialsForAllLockGroups(object : CredentialSyncListener {
            override fun credentialsSynced(result: List<SyncKeyResult>) { synced = result }
            override fun credentialsSyncFailed(error: Throwable) = throw AssertionError(error)
        })
        awaitMain { synced != null }
        // Ten seconds pass on the device's clock: Depot's one-second key has run out, Office's hour has not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        // Each list holds the name, isAuthorized, isKeyExpirationEnabled and isKeyExpired; only
        // LG-2's key is expired.
        val expected = mapOf("LG-1" to listOf("Office", true, true, false), "LG-2" to listOf("Depot", true, true, true))
        for (groups in listOf(api.getLockGroupsRx().blockingGet(), api.observeLockGroups().first()))
            assertEquals(expected, groups.associate {
                it.lockGroupId to listOf(it.lockGroupName, it.isAuthorized, it.isKeyExpirationEnabled, it.isKeyExpired)
            })
        for (expiry in listOf(api.getKeyExpiryTimes(), api.getKeyExpiryTimesRx().blockingFirst())) {
            val validDue = expiry.associate { it.lockGroupId to it.validDue }
            // The ranges allow for elapsed time. LG-1 has about 3600 − 10 seconds left, less the
            // sync time, giving 3570 to 3590; LG-2's key ran out roughly 9 to 30 seconds ago.
            assertTrue("$validDue", validDue.getValue("LG-1") in 3570..3590 && validDue.getValue("LG-2") in -30L..-9L)
        }

        val first = AdminMessageEntity("2026-12-17T10:00:00", "Door 3 is out of order", "LG-1")
        val second = AdminMessageEntity("2026-12-17T11:00:00", "Door 3 works again", "LG-1")
        api.addAdminMessage(first)
        api.addAdminMessageRx(second).blockingAwait()
        // Through both the Rx read and the Flow read, the second message comes back ahead of the
        // first.
        assertEquals(listOf(second, first), api.getAllAdminMessagesRx().blockingGet())
        assertEquals(listOf(second, first), api.observeAdminMessages().first())
        api.deleteAllAdminMessages()
        // After deleteAllAdminMessages, the observed flow emits an empty list.
        assertEquals(emptyList<AdminMessageEntity>(), api.observeAdminMessages().first())
    }
}
