/*
 * Drives IloqMobileApiImpl end to end under Robolectric against a local server, covering
 * credential sync, key validation, scheduled sync work and acknowledgement uploads. The top-level
 * helpers build a shared setup. authenticatedDevice fakes a validated Wi-Fi network, then
 * registers and authenticates users; keyPacket builds key bytes; inlineWorkManager swaps in a
 * WorkManager that runs work on the calling thread; awaitMain pumps the main looper, where SDK
 * callbacks are delivered. Each test seeds the server, calls the API, and waits for listener
 * results gathered in shared lists. It then compares the stored database rows with what the server
 * issued.
 */
package com.evraren.mobile.sdk.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.evraren.mobile.sdk.core.security.rsa.KeyStoreHelper
import com.evraren.mobile.sdk.data.IloqMobileApiResult.ConfirmationType
import com.evraren.mobile.sdk.data.IloqMobileApiResult.CredentialSyncOngoingException
import com.evraren.mobile.sdk.data.IloqMobileApiResult.CredentialSyncResult
import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockOpenCloseConfirmationData
import com.evraren.mobile.sdk.data.IloqMobileApiResult.SyncKeyResult
import com.evraren.mobile.sdk.data.IloqMobileApiResult.ValidateKeyResult
import com.evraren.mobile.sdk.data.credentials.credential.exception.NoInternetException
import com.evraren.mobile.sdk.data.credentials.credential.worker.AckWorkScheduler
import com.evraren.mobile.sdk.data.credentials.credential.worker.CredentialSyncCoroutineWorker
import com.evraren.mobile.sdk.data.database.IloqDatabase
import com.evraren.mobile.sdk.data.database.IloqDatabaseCallback
import com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao
import com.evraren.mobile.sdk.data.database.entity.AckToServer
import com.evraren.mobile.sdk.data.location.LocationInfo
import com.evraren.mobile.sdk.data.location.LocationStatus
import java.security.KeyStore
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandInServer

/** The SDK started, with a Wi-Fi network, its device registered in and authenticated for each lock group of the users. */
internal suspend fun authenticatedDevice(context: Context, server: StandInServer, vararg users: StandInServer.User): IloqMobileApiImpl {
    // Marks the shadow ConnectivityManager's active network as validated Wi-Fi before the SDK is
    // started, so the SDK starts out with a network.
    val cm = context.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    val api = startedApi(context)
    // Users are handled one at a time, and registration must come first: registerDevice returns
    // the lock group whose activation code authenticate needs. The `!!` fails the helper if no
    // activation code came back.
    for (user in users) {
        val lockGroup = api.registerDevice(user.registrationData)
        api.authenticate(lockGroup.authorizerUrl, lockGroup.activationCode!!, user.oneTimeCode, lockGroup.lockGroupId)
    }
    return api
}

/**
 * Gives tests the DAO through IloqDatabase.getInstance, so they can read what syncs stored and
 * seed acknowledgement rows.
 */
internal fun dao(context: Context): LockDatabaseDao = IloqDatabase.getInstance(context, "", "", IloqDatabaseCallback(context)).iloqDao()

/** A key packet of one opcode-3 record whose bytes 31-33 give the lock opener time in seconds. */
internal fun keyPacket(openerSeconds: Int): String = ByteArray(36).also {
    it[2] = 3
    // Most significant byte first. For openerSeconds 3600 (0x000E10), bytes 31, 32 and 33 become
    // 0x00, 0x0E and 0x10, and every byte other than 2 and 31-33 stays zero.
    it[31] = (openerSeconds shr 16).toByte(); it[32] = (openerSeconds shr 8).toByte(); it[33] = openerSeconds.toByte()
}.joinToString("") { "%02X".format(it) }

/**
 * WorkManager running its work and its own tasks inline on the calling thread, over its in-memory test
 * database (the one that allows the main thread); it replaces any instance of an earlier test. [tasks] may hold its tasks.
 */
internal fun inlineWorkManager(context: Context, tasks: Executor = Executor { it.run() }) {
    // Both the work executor and the default task executor run each Runnable straight away on the
    // submitting thread. Passing a holding Executor as tasks lets a test delay WorkManager's
    // internal steps.
    val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor(tasks).build()
    val executor = WorkManagerTaskExecutor(config.taskExecutor)
    // WorkManagerTaskExecutor serialises tasks over config.taskExecutor, and that same serial
    // executor is handed to WorkDatabase.create.
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, executor,
        WorkDatabase.create(context, executor.serialTaskExecutor, config.clock, true)))
}

/** Runs the main looper (where the SDK calls back) until [done]. */
internal fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        // Gives up with IllegalStateException after 30 seconds of wall-clock time.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each round runs the messages queued on the main looper, so posted listener callbacks
        // fire. It then sleeps 20 ms so other threads can progress before done is checked again.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class CredentialSyncJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test method, so every test gets its own started
     * server, which stop closes afterwards.
     */
    private val server = StandInServer().start()

    @After
    fun stop() = server.close()

    /**
     * Results pile up across every sync call of a test, so assertions can count the calls. synced
     * holds one list per successful callback.
     */
    private val synced = mutableListOf<List<SyncKeyResult>>()
    private val failures = mutableListOf<Throwable>()
    /**
     * The same listener goes to every sync call, so both a completed sync and a rejected
     * concurrent one land in these lists.
     */
    private val syncListener = object : CredentialSyncListener {
        override fun credentialsSynced(result: List<SyncKeyResult>) { synced += result }
        override fun credentialsSyncFailed(error: Throwable) { failures += error }
    }

    /**
     * Starts a validation and pumps the main looper until keysValidated has delivered. It then
     * maps each lock group id to whether its key is valid; a failure callback throws
     * AssertionError instead.
     */
    private fun validate(api: IloqMobileApiImpl): Map<String, Boolean> {
        var results: List<ValidateKeyResult>? = null
        api.validateCredentials(object : ValidateKeysListener {
            override fun keysValidated(result: List<ValidateKeyResult>) { results = result }
            override fun keysValidateFailed(error: Throwable) = throw AssertionError(error)
        })
        awaitMain { results != null }
        return results!!.associate { it.lockGroupId to it.isKeyValid }
    }

    /**
     * Maps each stored key packet's lock group id to its lnKeyId, which the assertions compare
     * with the ids returned by server.issueKey.
     */
    private fun storedKeys() = runBlocking { dao(context).getKeyPackets().associate { it.lockGroupId to it.lnKeyId } }

    @Test
    fun syncsEveryLockGroupOnceAtATimeValidatesTheKeysAndRunsAScheduledSync() = runBlocking {
        server.addLockGroup("C1", "LG-1", "Office")
        server.addLockGroup("C2", "LG-2", "Depot")
        val ann = server.addUser("LG-1", "Ann", "Lee", "4711")
        val bob = server.addUser("LG-2", "Bob", "Kay", "1234")
        val api = authenticatedDevice(context, server, ann, bob)
        val keys = mapOf("LG-1" to server.issueKey(ann, keyPacket(3600)), "LG-2" to server.issueKey(bob, keyPacket(3600)))

        api.syncCredentialsForAllLockGroups(syncListener)
        // The second call is made only once a sync is reported running. It therefore meets that
        // sync and must fail, while the first call still reports both lock groups.
        withTimeout(10_000) { api.observeIsCredentialsSyncing().first { it } }
        api.syncCredentialsForAllLockGroups(syncListener)
        // Waits for both outcomes: the result list of the first call and the rejection of the
        // second.
        awaitMain { synced.isNotEmpty() && failures.isNotEmpty() }
        // Compared as sets, since the order of the per-lock-group results is not fixed here.
        assertEquals(setOf(SyncKeyResult("LG-1", CredentialSyncResult.RESULT_OK), SyncKeyResult("LG-2", CredentialSyncResult.RESULT_OK)),
            synced.single().toSet())
        assertEquals("Credential sync is already ongoing.", (failures.single() as CredentialSyncOngoingException).message)
        // Each lock group ends up with exactly the key the server issued for it.
        assertEquals(keys, storedKeys())

        assertEquals(mapOf("LG-1" to true, "LG-2" to true), validate(api))
        // A listener disposed while its validation runs hears nothing of it.
        var disposedHeard = false
        api.validateCredentials(object : ValidateKeysListener {
            override fun keysValidated(result: List<ValidateKeyResult>) { disposedHeard = true }
            override fun keysValidateFailed(error: Throwable) { disposedHeard = true }
        })
        api.disposeValidateKeysListener()
        // Running a full validation after the dispose, then sleeping and idling again, gives any
        // late callback to the disposed listener time to be posted and run.
        validate(api)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(disposedHeard)

        // A scheduled sync runs the worker, which stores the key issued since.
        inlineWorkManager(context)
        // The second key is issued only now, so finding it stored shows that the worker fetched
        // it, not the earlier sync.
        val newKey = server.issueKey(ann, keyPacket(7200))
        api.scheduleCredentialSyncForAllLockGroups(android.R.drawable.ic_popup_sync, "Updating keys")
        // Work is looked up by the worker's class-name tag; single() also checks that exactly one
        // work item was enqueued for all lock groups.
        val work = { WorkManager.getInstance(context).getWorkInfosByTag(CredentialSyncCoroutineWorker::class.java.name).get().single() }
        awaitMain { work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        // Adding the pair replaces LG-1's entry, so LG-2 keeps its first key and LG-1 holds only
        // the new one.
        assertEquals(keys + ("LG-1" to newKey), storedKeys())

        server.revokeKey(bob)
        // Only the second user's key was revoked, so LG-2 turns invalid while LG-1 stays valid.
        assertEquals(mapOf("LG-1" to true, "LG-2" to false), validate(api))
    }

    @Test
    fun aSyncAfterTheLockTokenKeyIsGoneFetchesTheTokensAgain() = runBlocking {
        server.addLockGroup("C1", "LG-1", "Office")
        val ann = server.addUser("LG-1", "Ann", "Lee", "4711")
        val api = authenticatedDevice(context, server, ann)
        server.issueKey(ann, keyPacket(3600))
        api.syncCredentialsForAllLockGroups(syncListener)
        awaitMain { synced.isNotEmpty() }
        // The stored lock token stays, but the key that decrypts it is gone (the keystore was reset).
        KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }.deleteEntry("key_alias_lock_token_decrypt")
        api.syncCredentialsForAllLockGroups(syncListener)
        // Waits for a second outcome of either kind, so a failed second sync shows up in the
        // assertion below instead of as a timeout.
        awaitMain { synced.size + failures.size == 2 }
        // getOrNull(1) yields null if the second call failed, and the assertion then reports the
        // difference.
        assertEquals(listOf(SyncKeyResult("LG-1", CredentialSyncResult.RESULT_OK)), synced.getOrNull(1))
        // The decrypt key exists again afterwards, so the second sync created it anew.
        assertNotNull(KeyStoreHelper.getPrivateKey("key_alias_lock_token_decrypt"))
    }

    @Test
    fun theAckWorkerUploadsTheStoredLogsByTypeAndAConfirmationReachesTheServer() = runBlocking {
        server.addLockGroup("C1", "LG-1", "Office")
        val ann = server.addUser("LG-1", "Ann", "Lee", "4711")
        val api = authenticatedDevice(context, server, ann)
        server.issueKey(ann, keyPacket(3600))
        val location = LocationInfo.fromStatus(LocationStatus.LOCATION_NOT_REQUIRED)
        // Stores one acknowledgement row for each of the types 1, 2, 3 and 9, with packet data
        // AB01, AB02, AB03 and AB09.
        for (type in listOf("1", "2", "3", "9"))
            dao(context).insertAckToServer(AckToServer.create(type, "AB0$type", "LG-1", location, System.currentTimeMillis()))

        inlineWorkManager(context)
        // enqueueAck returns the work id, which is then polled directly instead of by tag.
        val id = AckWorkScheduler.enqueueAck(context, "LG-1")
        val work = { WorkManager.getInstance(context).getWorkInfoById(id).get()!! }
        awaitMain { work().state.isFinished }
        // The worker reports its outcome under ackResult in its output data. With false as the
        // default, a missing entry fails the check.
        assertEquals(true, work().outputData.getBoolean("ackResult", false))
        // Each uploaded log kind maps to its packet data, which arrives in lowercase although it
        // was stored in uppercase: type 1 goes to singlelogpacket, 2 to
        // managelockprogrammingackpacket and 3 to managelocklogpacket.
        assertEquals(mapOf("singlelogpacket" to "ab01", "managelockprogrammingackpacket" to "ab02", "managelocklogpacket" to "ab03"),
            server.logs.associate { it.kind to it.body["PacketData"].asString })
        // A log of a type no endpoint takes is neither sent nor deleted.
        assertEquals(listOf("ab09"), dao(context).getAcksToServer("LG-1").map { it.packetData })

        // No waiting follows this call, so the upload has reached the server by the time it
        // returns.
        api.lockOpenCloseConfirmation(LockOpenCloseConfirmationData(ConfirmationType.CLOSE_CONFIRMATION, "open-7", "LG-1"))
        val confirmation = server.logs.single { it.kind == "manualstateconfirmation" }.body
        // CLOSE_CONFIRMATION arrives as ManualStateType 2, together with the given log packet id.
        assertEquals(listOf("open-7", 2), listOf(confirmation["SingleLogPacket"].asString, confirmation["ManualStateType"].asInt))
        // No confirmation result stays stored for the lock group after the upload.
        assertTrue(dao(context).getLockConfirmationResults("LG-1").isEmpty())
    }

    @Test
    fun withoutANetworkNothingSyncsAndAScheduledSyncRunsOnlyForAnAuthorizedLockGroup() = runBlocking {
        server.addLockGroup("C1", "LG-1", "Office")
        val ann = server.addUser("LG-1", "Ann", "Lee", "4711")
        val api = authenticatedDevice(context, server, ann)
        val key = server.issueKey(ann, keyPacket(3600))
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        // The active network info is saved and then cleared, so both the sync and the validation
        // below fail. It is restored before the scheduled part.
        val network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        api.syncCredentials(syncListener, "LG-1")
        var validationError: Throwable? = null
        api.validateCredentials(object : ValidateKeysListener {
            override fun keysValidated(result: List<ValidateKeyResult>) = throw AssertionError(result)
            override fun keysValidateFailed(error: Throwable) { validationError = error }
        })
        awaitMain { failures.isNotEmpty() && validationError != null }
        assertTrue(failures.single() is NoInternetException && validationError is NoInternetException)
        // The failed sync left no key packet stored.
        assertEquals(emptyMap<String, String>(), storedKeys())

        shadowOf(cm).setActiveNetworkInfo(network)
        inlineWorkManager(context)
        // Schedules two works: first one for a lock group the device never registered, then one
        // for the authorized group.
        for (id in listOf("LG-9", "LG-1")) api.scheduleCredentialSync(id, android.R.drawable.ic_popup_sync, "Updating keys")
        val work = { WorkManager.getInstance(context).getWorkInfosByTag(CredentialSyncCoroutineWorker::class.java.name).get() }
        // Waits until every work carrying the worker's tag has finished, whatever its outcome.
        awaitMain { work().all { it.state.isFinished } }
        // The unknown lock group's work fails, the authorized one's syncs.
        assertEquals(setOf(WorkInfo.State.FAILED, WorkInfo.State.SUCCEEDED), work().map { it.state }.toSet())
        // Only LG-1's key is stored; the failed work left no row for LG-9.
        assertEquals(mapOf("LG-1" to key), storedKeys())
    }

    @Test
    fun aScheduledSyncThatMeetsARunningSyncIsSkippedAndSucceeds() = runBlocking {
        server.addLockGroup("C1", "LG-1", "Office")
        val ann = server.addUser("LG-1", "Ann", "Lee", "4711")
        val api = authenticatedDevice(context, server, ann)
        // The work is scheduled while no sync runs; WorkManager takes it up once a sync has started.
        val held = mutableListOf<Runnable>()
        var holding = true
        // While holding is true, WorkManager's internal tasks are collected instead of run, so the
        // scheduled work cannot start until they are run by hand.
        inlineWorkManager(context) { if (holding) held += it else it.run() }
        api.scheduleCredentialSync("LG-1", android.R.drawable.ic_popup_sync, "Updating keys")
        // Delays each server reply by one second, which keeps the direct sync running while the
        // held tasks are released.
        server.replyDelayMillis = 1000
        api.syncCredentials(syncListener, "LG-1")
        withTimeout(10_000) { api.observeIsCredentialsSyncing().first { it } }
        holding = false
        // Runs the held tasks on this thread, so the worker starts while a sync is reported as
        // running.
        held.forEach { it.run() }
        val work = { WorkManager.getInstance(context).getWorkInfosByTag(CredentialSyncCoroutineWorker::class.java.name).get().single() }
        awaitMain { work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        // The direct sync still delivers its own result after the work has finished.
        awaitMain { synced.isNotEmpty() }
    }
}
