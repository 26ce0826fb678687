// Stand-in for what a phone has before any app runs and Robolectric leaves out: the Android
// keystore (standin.keystore) and the device's ANDROID_ID setting.
package standin

import android.content.Context
import android.provider.Settings
import standin.keystore.StandInKeystore

object StandInDevice {
    fun install(context: Context) {
        StandInKeystore.install()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60")
    }
}
