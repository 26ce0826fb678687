/*
 * Public API: a suspend call that updates the key found in an NFC intent.
 */
package com.evraren.mobile.keyupdater

import android.content.Intent
import com.evraren.mobile.keyupdater.IloqMobileKeyUpdaterImpl.KeyUpdateResult

public interface IloqMobileKeyUpdater {
    public suspend fun updateKeyPacketForKey(intent: Intent): KeyUpdateResult
}
