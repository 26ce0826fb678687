package com.evraren.mobile.sdk.data.nfc.lock

import android.content.Context
import com.evraren.mobile.sdk.core.security.rsa.KeyStoreHelper
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.credentials.credential.CredentialManager
import com.evraren.mobile.sdk.data.credentials.credential.CredentialRepository
import com.evraren.mobile.sdk.data.database.IloqDatabase
import com.evraren.mobile.sdk.data.database.IloqDatabaseCallback
import com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.LockGroupProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.LockToken
import com.evraren.mobile.sdk.data.nfc.LockInfoReader
import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import com.evraren.mobile.sdk.data.repository.AuthorizerRepository
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import com.evraren.mobile.sdk.util.HexUtils
import io.jsonwebtoken.io.Encoders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.keystore.StandInKeystore
import standin.nfc.StandInLock
import standin.nfc.StandInTags
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class LockOpenerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val groupA = "0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0"
    private val groupB = "11111111-2222-3333-4444-555555555555"
    private lateinit var dao: LockDatabaseDao
    private lateinit var time: TrustedTimeService
    private lateinit var credentials: CredentialManager

    @Before
    fun setUp() = runBlocking {
        StandInKeystore.install()
        val database = IloqDatabase.getInstance(context, "imei", "key", IloqDatabaseCallback(context))
        // The database is one instance for the whole test run; other tests' rows are cleared.
        withContext(Dispatchers.IO) { database.clearAllTables() }
        dao = database.iloqDao()
        // This one TrustedTimeService goes to AuthService, CredentialManager and every LockOpener,
        // so the offsets that storeLockGroup stores through it are the ones seen when opening.
        time = TrustedTimeService(dao, context.getSharedPreferences("iloqSettings", Context.MODE_PRIVATE))
        val auth = AuthService(AuthorizerRepository(database.localDao()), time)
        credentials = CredentialManager(context, CredentialRepository(dao, auth, time), time, auth, "app", "1.0")
        // The server's lock token, encrypted for this phone's token key.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        // The token is encrypted with the public key of the keystore pair
        // key_alias_lock_token_decrypt and stored Base64-encoded.
        cipher.init(Cipher.ENCRYPT_MODE, KeyStoreHelper.getOrCreateKeyPair("key_alias_lock_token_decrypt").public)
        dao.insertLockTokens(listOf(LockToken(Encoders.BASE64.encode(cipher.doFinal("token".toByteArray())), 0)))
    }

    /** A synced lock group: stored with its server time offset and, if [withKey], its key packet. */
    private suspend fun storeLockGroup(id: String, withKey: Boolean) {
        // Only the id differs between stored groups; every other field is the same fixed value.
        dao.insertLockGroup(LockGroup("fn", id, "code", "Ann", "Lee", "Office", "Bob", "Eve",
            "https://mepin/", "spk", "mpk", "https://auth/", 0, null))
        time.storeServerTimeOffset(id)
        // The key packet's time field is the current Unix time in seconds, written as text.
        if (withKey) dao.insertKeyPacket(KeyPacket(id, (System.currentTimeMillis() / 1000).toString(), "lnKey", "a1b2c3"))
    }

    /** Opens as IloqMobileApiImpl does: the tag's LockCommunication and lock info, then LockOpener. */
    private suspend fun open(lock: StandInLock): LockOpenerResult {
        val tag = StandInTags.register(byteArrayOf(1, 2, 3, 4), lock)
        return LockOpener(LockCommunication(tag), credentials, context, 5, PushNotificationData("fcm", "push"),
            LockInfoReader(tag).readLockInfo(), "imei", time).open()
    }

    /**
     * The lock reports the group id without hyphens (for groupB,
     * "11111111222233334444555555555555"), along with zone 3 and the given block-list version.
     */
    private fun lockOf(group: String, blockListVersion: Int = 0) =
        StandInLock(1234, 2100, 7, lockGroupId = group.replace("-", ""), blockListVersion = blockListVersion, zoneId = 3)

    @Test
    fun opensWithTheStoredKeyAndProgramsTheBlockListTheLockLacks() = runBlocking {
        // groupA gets a key packet, so the opener has a key for it.
        storeLockGroup(groupA, withKey = true)
        // A full block list (type 4) of version 5 for zone 3: a lock of that zone below version 5 takes it.
        val blockList = ByteArray(40).also { it[26] = 5; it[30] = 3 }
        dao.insertProgrammingPacket(LockGroupProgrammingPacket(groupA, "4", HexUtils.toHex(blockList), ""))
        // The lock's version 2 is below the list's 5, so the list should be written.
        val lock = lockOf(groupA, blockListVersion = 2)

        assertEquals(LockOpenerResult.OpenSuccessful(groupA), open(lock))
        assertEquals(listOf(HexUtils.toHex(blockList)), lock.programmed.map { HexUtils.toHex(it) })
        // The opening logs the lock's answer to the block list ("2") and its open log ("1").
        assertEquals(listOf("2", "1"), dao.getAcksToServer(groupA).map { it.packetType })
    }

    @Test
    fun aBlockListVersionWithItsHighBitSetIsProgrammedToALockBelowIt() = runBlocking {
        storeLockGroup(groupA, withKey = true)
        // Version 0x8001 (32769) for zone 3.
        val blockList = ByteArray(40).also { it[25] = 0x80.toByte(); it[26] = 1; it[30] = 3 }
        dao.insertProgrammingPacket(LockGroupProgrammingPacket(groupA, "4", HexUtils.toHex(blockList), ""))
        val lock = lockOf(groupA, blockListVersion = 2)

        assertEquals(LockOpenerResult.OpenSuccessful(groupA), open(lock))
        assertEquals(listOf(HexUtils.toHex(blockList)), lock.programmed.map { HexUtils.toHex(it) })
    }

    @Test
    fun aLockOfTheOtherGroupMakesThatGroupTheOneOfferedNext() = runBlocking {
        storeLockGroup(groupA, withKey = true)
        storeLockGroup(groupB, withKey = true)
        // groupA gets favourite value 1 and groupB does not, while the lock belongs to groupB.
        dao.setLockGroupFavouriteAt(groupA, 1)
        val lock = lockOf(groupB)

        // The first open of groupB's lock reports LockGroupChanged instead of opening. The second
        // open of the same lock succeeds, so the switch to groupB made by the first open is kept.
        assertEquals(LockOpenerResult.LockGroupChanged(groupB), open(lock))
        assertEquals(LockOpenerResult.OpenSuccessful(groupB), open(lock))
    }

    @Test
    fun withoutLockGroupsThereAreNoKeys() = runBlocking {
        // With no group stored, NoKeys carries null.
        assertEquals(LockOpenerResult.NoKeys(null), open(lockOf(groupA)))
    }
}
