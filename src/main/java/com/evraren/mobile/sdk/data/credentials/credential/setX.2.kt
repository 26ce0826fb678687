package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.setZ
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class setX(
    private val keyStore: com.evraren.mobile.sdk.data.database.c.lockOpenerResultToApiOpenStatus,
    private val cancelRepository: com.evraren.mobile.sdk.data.a.cancel,
    private val resultSource: com.evraren.mobile.sdk.data.d.lockOpenerResultToApiOpenStatus
) {

    /**
     * Must be assigned before linkAndAuthorize runs.
     */
    private lateinit var apiService: CredentialApiService

    private suspend fun linkAndAuthorize(config: setY, identifier: String) {
        val savedIdentifier = identifier

        // Nothing to link when a stored entry already exists
        if (cancelRepository.cancel(identifier, config.setX()) is setZ) {
            return
        }

        try {
            val linkToAuthorizerResponse = apiService.linkToAuthorizerKeyId(
                config.IloqMobileApiResultValidateKeyResult() + "deviceapi/v4/Phone/LINKTOAUTHORIZERKEYID",
                config.setY(),
                config.lockOpenerResultToApiOpenStatus(),
            )

            val silentAuthorizerLinkResponse = apiService.createSilentAuthorizerLink(
                config.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/CREATESILENTAUTHORIZERLINK",
                config.setY()
            )

            // Quotes are stripped, then index 1 is the text after the first marker, e.g. "a
            // onetimecode=XYZ" gives "XYZ". A response without the marker throws here and is
            // ignored below.
            val onetimeStuff =
                silentAuthorizerLinkResponse.setY().replace("\"", "")
                    .split("onetimecode=")
                    .toTypedArray()

            cancelRepository.cancel(
                linkToAuthorizerResponse.IloqMobileApiResultValidateKeyResult(),
                onetimeStuff[1],
                silentAuthorizerLinkResponse.lockOpenerResultToApiOpenStatus(),
                config.setX()
            )

            val bearerToken = cancelRepository.setX(savedIdentifier, config.setX())

            config.lockOpenerResultToApiOpenStatus("Bearer $bearerToken")

            collectKeyPackets()

        } catch (ce: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the catch below.
            throw ce
        } catch (e: Exception) {
            // Other failures are ignored
        }
    }

    private suspend fun collectKeyPackets() {
        // Concurrent queue because the launched children may add results in parallel.
        val collectionCount = ConcurrentLinkedQueue<String>()
        val keys = keyStore.setY()
        val filesToSync = keys.size

        // Returns only after every launched key finishes, and a failing key does not cancel the
        // others. A failed key adds nothing to the queue.
        supervisorScope {
            keys.forEach { key ->
                launch {
                    collectionCount.add(syncKeyPacket(key))
                }
            }
        }

        val successful = collectionCount.asSequence().filter { it.isNotEmpty() }.toList().count()
        val failures = collectionCount.asSequence().filter { it.isEmpty() }.toList().any()

        // Every key produced a packet while an empty result was also recorded
        if (successful == filesToSync && failures) {

            cancelRepository.cancel("")
        }
    }

}
