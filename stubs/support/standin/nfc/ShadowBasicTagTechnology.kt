// Stand-in for the NFC radio: a Robolectric shadow of android.nfc.tech.BasicTagTechnology (the
// base of NfcA, Ndef, IsoDep) that hands each transceive to the stand-in tag registered under the
// tag's id (see StandInTags). No real tag or radio is involved.
package standin.nfc

import android.nfc.Tag
import android.nfc.tech.TagTechnology
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
open class ShadowBasicTagTechnology {
    @RealObject
    private lateinit var realObject: TagTechnology
    private var connected = false

    private fun device(): StandInTag =
        StandInTags.find(realObject.tag) ?: throw IOException("Tag was lost.")

    @Implementation
    fun connect() {
        device()
        connected = true
    }

    @Implementation
    fun reconnect() = connect()

    @Implementation
    fun close() {
        connected = false
    }

    @Implementation
    fun isConnected(): Boolean = connected

    @Implementation
    fun getMaxTransceiveLength(): Int = 253

    @Implementation
    fun transceive(data: ByteArray, raw: Boolean): ByteArray {
        if (!connected) throw IllegalStateException("Call connect() first!")
        return device().transceive(data)
    }
}

/** A device that answers the frames a tag receives. */
fun interface StandInTag {
    @Throws(IOException::class)
    fun transceive(data: ByteArray): ByteArray
}

/** The stand-in tags in the field, by tag id. */
object StandInTags {
    private val tags = mutableMapOf<String, StandInTag>()

    fun find(tag: Tag): StandInTag? = tags[tag.id.contentToString()]

    /** A Tag with NfcA tech (and Ndef when [ndef] is set) whose frames go to [device]. */
    fun register(id: ByteArray, device: StandInTag, ndef: Boolean = false): Tag {
        tags[id.contentToString()] = device
        val nfcA = android.os.Bundle().apply {
            putShort("sak", 0)
            putByteArray("atqa", byteArrayOf(0x44, 0))
        }
        val techs = if (ndef) intArrayOf(1, 6) else intArrayOf(1) // NfcA = 1, Ndef = 6
        val extras = if (ndef) arrayOf(nfcA, android.os.Bundle()) else arrayOf(nfcA)
        return Tag.createMockTag(id, techs, extras, 0L)
    }

    fun remove(tag: Tag) {
        tags.remove(tag.id.contentToString())
    }
}
