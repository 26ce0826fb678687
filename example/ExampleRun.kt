// The start of the program for a try: it plays the host's part (what Capacitor and the phone do)
// for com.fenvifen.iloq.IloqPlugin under Robolectric. It installs the device stand-ins, starts the
// replacement lock-management server, creates the plugin and calls load() as Capacitor does, then
// runs the plugin calls of the file given by -Dcalls=FILE and prints what each call answers.
//
// Each line of the calls file is one of:
//   METHOD {JSON options}           a @PluginMethod of IloqPlugin, with its options
//   tag lock SERIAL SWVERSION STATE hand the activity the intent of a stand-in lock's tag
//   nfc absent                      from here on the device has no NFC adapter
// "$registrationData" in the options stands for registration data the server issued.
package example

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Looper
import com.fenvifen.iloq.IloqPlugin
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInDevice
import standin.nfc.StandInLock
import standin.nfc.StandInTags
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        StandInDevice.install(activity)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true)
        StandInServer().start().use { server ->
            server.addLockGroup("C0001", "LG1", "Office")
            val registrationData = server.addUser("LG1", "Ann", "Example", "123456").registrationData
            val plugin = IloqPlugin()
            plugin.setActivity(activity)
            plugin.load()
            var tagId = 0
            for (line in File(System.getProperty("calls")).readLines().map { it.trim() }) {
                if (line.isEmpty() || line.startsWith("#")) continue
                println("> $line")
                val words = line.split(Regex("\\s+"))
                when (words[0]) {
                    "nfc" -> shadowOf(activity.packageManager)
                        .setSystemFeature(PackageManager.FEATURE_NFC, words[1] != "absent")
                    "tag" -> {
                        val lock = StandInLock(words[2].toLong(), words[3].toInt(), words[4].toInt())
                        val intent = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                            .putExtra(NfcAdapter.EXTRA_TAG, StandInTags.register(byteArrayOf(0x10, 0, 0, (++tagId).toByte()), lock))
                            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                                arrayOf(NdefMessage(NdefRecord.createTextRecord("en", "com.evraren:nfclock"))))
                        answer(plugin, null) { plugin.javaClass.getDeclaredMethod("handleOnNewIntent", Intent::class.java)
                            .also { it.isAccessible = true }.invoke(plugin, intent) }
                    }
                    else -> {
                        val method = plugin.javaClass.methods.firstOrNull {
                            it.name == words[0] && it.isAnnotationPresent(PluginMethod::class.java)
                        }
                        if (method == null) {
                            println("  no such plugin method")
                            continue
                        }
                        val options = line.substringAfter(words[0]).trim().ifEmpty { "{}" }
                            .replace("\$registrationData", registrationData)
                        val json = JSONObject(options)
                        val call = PluginCall(JSObject().apply { json.keys().forEach { put(it, json.get(it)) } })
                        answer(plugin, call) { method.invoke(plugin, call) }
                    }
                }
            }
        }
    }

    /** Runs one call, lets the main thread and the SDK's threads work, and prints the outcome. */
    private fun answer(plugin: IloqPlugin, call: PluginCall?, invoke: () -> Unit) {
        val events = plugin.notified.size
        val threw = try {
            invoke()
            false
        } catch (e: Exception) { // as the host does: what the method, or its invocation, threw
            println("  threw ${(e as? InvocationTargetException)?.targetException ?: e}")
            true
        }
        val deadline = System.currentTimeMillis() + 3_000
        while (!threw && call != null && call.resolved == null && call.rejected == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        plugin.notified.drop(events).forEach { println("  event ${it.eventName} ${it.data}") }
        when {
            call == null || threw -> {}
            call.resolved != null -> println("  resolved ${call.resolved}")
            call.rejected != null -> println("  rejected ${call.rejected}")
            else -> println("  not answered yet")
        }
    }
}
