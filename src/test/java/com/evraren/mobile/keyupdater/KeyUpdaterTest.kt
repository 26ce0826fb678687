/*
 * Runs the key updater end to end under Robolectric. Each test builds a StandInKeyMemory and wraps
 * it as a K20 or Nfcren tag. The tag goes into an NDEF_DISCOVERED intent whose text record carries
 * the device type. The test then checks the KeyUpdateResult, the jobs stored on the key and the
 * replies the StandInHub received. StandInServer answers URL lookups, and StandInHub serves jobs
 * at HUB_PATH. The file lock on port 80 is taken when the test class is built and released in
 * stopServer after the server closes.
 */
package com.evraren.mobile.keyupdater

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import com.evraren.mobile.keyupdater.IloqMobileKeyUpdaterImpl.KeyUpdateResult
import com.evraren.mobile.keyupdater.repository.PreferencesRepository
import com.evraren.mobile.keyupdater.repository.UrlRepository
import com.evraren.mobile.sdk.util.HexUtils
import java.nio.channels.FileChannel
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.hub.StandInHub
import standin.nfc.StandInK20Key
import standin.nfc.StandInKeyMemory
import standin.nfc.StandInNfcrenKey
import standin.nfc.StandInTag
import standin.nfc.StandInTags
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class KeyUpdaterTest {
    // the hub's port 80 is one for every JVM on the machine: concurrent builds' tests take turns
    private val port80 = FileChannel.open(Path.of(System.getProperty("java.io.tmpdir"), "standin-hub-80.lock"),
        StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock()
    // answers GETURL for CUSTOMER_CODE with its own address, of which the key updater keeps the host
    private val server = StandInServer().start().apply { addLockGroup(CUSTOMER_CODE, "LG1", "Key updater group") }
    // the second job takes two 64-byte rows
    private val jobs = listOf(job(0x86, 1, 2, 3), job(0x82, *IntArray(100) { it }))

    @After
    fun stopServer() {
        server.close()
        // Closing the channel releases the file lock, so a test in another JVM can take port 80.
        port80.channel().close()
    }

    @Test
    fun k20KeyIsProgrammedThroughTheHub() {
        // Capacity 5 leaves room for both jobs. In keyWithFullMemoryGivesMemoryFull, capacity 1
        // takes only the first job.
        val key = memory(capacity = 5, commandSuffix = "2015")
        val (result, hub) = update(StandInK20Key(key), NFC_DEVICE_TYPE_ILOQ_NFC_K20_KEY, jobs)
        assertEquals(KeyUpdateResult.RESULT_UPDATE_OK, result)
        assertEquals(jobs, key.jobs)
        // Every reply the key produced has to reach the hub, in the same order.
        assertEquals(key.jobReplies, hub.received)
        // The registration carries the customer code read from the key's memory.
        assertEquals(CUSTOMER_CODE, hub.registrations.single().asJsonObject["CustomerCode"].asString)
    }

    @Test
    fun nfcrenKeyIsProgrammedThroughTheHub() {
        val key = memory(capacity = 5, commandSuffix = "202e")
        val (result, hub) = update(StandInNfcrenKey(key), NFC_DEVICE_TYPE_ILOQ_NFC_SNOOPY_KEY, jobs)
        assertEquals(KeyUpdateResult.RESULT_UPDATE_OK, result)
        assertEquals(jobs, key.jobs)
        assertEquals(key.jobReplies, hub.received)
    }

    @Test
    fun aRowThatDoesNotReachTheKeyEndsTheUpdateAndTheNextTapUpdatesIt() {
        val key = memory(capacity = 5, commandSuffix = "202e")
        // Writes 0-4: the two reads of the key's data, the first job's row, the second job's two rows.
        val device = StandInNfcrenKey(key).apply { failingWrite = 3 }
        // One hub spans both taps, so the second tap is served by the same hub with the same jobs.
        StandInHub(HUB_PATH, jobs).use {
            assertEquals(KeyUpdateResult.RESULT_CONNECTION_SUSPENDED, updateKey(device, NFC_DEVICE_TYPE_ILOQ_NFC_SNOOPY_KEY))
            assertEquals(KeyUpdateResult.RESULT_UPDATE_OK, updateKey(device, NFC_DEVICE_TYPE_ILOQ_NFC_SNOOPY_KEY))
        }
        // The first tap stored the first job before the failing row, and the second tap ran both
        // jobs again, so the first job is on the key twice.
        assertEquals(jobs.take(1) + jobs, key.jobs)
    }

    @Test
    fun aServerAddressWithoutAPathIsLookedUpAndRemembered() = runBlocking {
        server.addLockGroup("C0043", "LG2", "Other group")
        getKeyUpdaterSdkInstance(RuntimeEnvironment.getApplication())
        val koin = iloqKeyUpdaterSdkKoinApp.koin
        // The server address is given with a port and no path; the result keeps the host, adds a
        // trailing slash and has no port.
        assertEquals("http://127.0.0.1/", koin.get<UrlRepository>().getUrl("http://127.0.0.1:${server.port}", "C0043"))
        // The remembered address is stored without the trailing slash that getUrl returned.
        assertEquals("http://127.0.0.1", koin.get<PreferencesRepository>().getUrlForCustomerCode("C0043"))
    }

    @Test
    fun keyWithFullMemoryGivesMemoryFull() {
        val key = memory(capacity = 1, commandSuffix = "2015")
        val (result, hub) = update(StandInK20Key(key), NFC_DEVICE_TYPE_ILOQ_NFC_K20_KEY, jobs)
        assertEquals(KeyUpdateResult.RESULT_PROGRAMMED_STATUS_MEMORY_FULL, result)
        // Only the first job, one row long, fits in capacity 1.
        assertEquals(jobs.take(1), key.jobs)
        assertEquals(key.jobReplies, hub.received)
    }

    @Test
    fun noNetworkGivesNetworkNotAvailable() {
        // neither the URL service nor the hub can be reached
        val key = memory(capacity = 5, commandSuffix = "2015")
        // No StandInHub is opened in this test either, so nothing answers at the key's address.
        server.close()
        assertEquals(
            KeyUpdateResult.RESULT_NETWORK_NOT_AVAILABLE,
            updateKey(StandInK20Key(key), NFC_DEVICE_TYPE_ILOQ_NFC_K20_KEY)
        )
    }

    @Test
    fun keysThatCannotBeUpdated() {
        // a key in factory state holds no server address
        val factoryStateKey = StandInKeyMemory("", CUSTOMER_CODE, "2015", 5)
        assertEquals(
            KeyUpdateResult.RESULT_FACTORY_STATE_KEY,
            updateKey(StandInK20Key(factoryStateKey), NFC_DEVICE_TYPE_ILOQ_NFC_K20_KEY)
        )
        val key = memory(capacity = 5, commandSuffix = "2015")
        // A valid key with an unknown device-type text still gives NFC_DEVICE_NOT_PROVIDED.
        assertEquals(
            KeyUpdateResult.RESULT_NFC_DEVICE_NOT_PROVIDED,
            updateKey(StandInK20Key(key), "com.evraren:nfclock")
        )
    }

    /**
     * Points the key at the running server's port plus HUB_PATH. The suffix "2015" is used with
     * K20 keys and "202e" with Nfcren keys.
     */
    private fun memory(capacity: Int, commandSuffix: String) = StandInKeyMemory(
        "http://127.0.0.1:${server.port}$HUB_PATH", CUSTOMER_CODE, commandSuffix, capacity
    )

    private fun update(device: StandInTag, deviceType: String, jobs: List<String>) =
        StandInHub(HUB_PATH, jobs).use { hub ->
            val result = updateKey(device, deviceType)
            // Waits for the hub's session to end before use closes the hub, so received holds
            // every reply when the test asserts on it.
            hub.awaitSessionEnd()
            result to hub
        }

    private fun updateKey(device: StandInTag, deviceType: String) = runBlocking {
        getKeyUpdaterSdkInstance(RuntimeEnvironment.getApplication()).updateKeyPacketForKey(intent(device, deviceType))
    }

    private fun intent(device: StandInTag, deviceType: String) = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
        .putExtra(NfcAdapter.EXTRA_TAG, StandInTags.register(byteArrayOf(0x20, 0x15, 0, 1), device, ndef = true))
        .putExtra(
            NfcAdapter.EXTRA_NDEF_MESSAGES,
            arrayOf(NdefMessage(NdefRecord.createTextRecord("en", deviceType)))
        )

    /**
     * Builds a two-byte big-endian length followed by the data, as hex. The length is the job's
     * own hex character count, 2 × (2 + n). For example, job(0x86, 1, 2, 3) gives length 12 and
     * "000C86010203". The second job's 101 data bytes give length 206, or 103 bytes, which is two
     * 64-byte rows.
     */
    private fun job(vararg data: Int): String {
        val asciiLength = (2 + data.size) * 2
        return HexUtils.bytesToHex(byteArrayOf((asciiLength shr 8).toByte(), asciiLength.toByte()) +
            ByteArray(data.size) { data[it].toByte() })
    }

    private companion object {
        /**
         * The same code is stored in the key memory and added as the server's lock group, so the
         * URL lookup finds it.
         */
        const val CUSTOMER_CODE = "C0042"
        const val HUB_PATH = "/keyhub/updater"
    }
}
