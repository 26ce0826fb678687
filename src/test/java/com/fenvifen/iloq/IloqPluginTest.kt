package com.fenvifen.iloq

import android.app.Activity
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IloqPluginTest {
    private val plugin = IloqPlugin().apply {
        // The activity is handed over before load(), in the same order the bridge uses.
        setActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        load()
    }

    private fun call(seconds: Int) = PluginCall(JSObject().put("seconds", seconds))

    @Test
    fun setLockOpenTimeIsAnswered() {
        val call = call(5)
        plugin.setLockOpenTime(call)
        assertNotNull(call.resolved)
    }

    @Test
    fun withoutAnNfcAdapterAScanIsRejected() {
        // Before initIloq the plugin holds no adapter.
        for (scan in listOf(plugin::openLock, plugin::readLockInfo)) {
            val call = call(5)
            scan(call)
            assertEquals("NFC not available", call.rejected)
        }
    }
}
