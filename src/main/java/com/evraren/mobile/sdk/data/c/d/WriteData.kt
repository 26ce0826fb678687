package com.evraren.mobile.sdk.data.c.d

import javax.crypto.SecretKey
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal suspend fun LockRepository.write(
    keyIdList: List<String>,
    keyA: SecretKey,
    keyB: SecretKey
) =
    coroutineScope {
        // An empty list writes nothing. Once the scope is cancelled, ensureActive stops launching
        // further writes.
        keyIdList.forEach { keyId ->
            ensureActive()
            // Joining before the next key makes the writes run one at a time, in list order.
            launch {
                writeOneKey(keyId, keyA, keyB)
            }.join()
        }
    }
