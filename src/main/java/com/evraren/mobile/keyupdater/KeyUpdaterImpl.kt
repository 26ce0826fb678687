/*
 * Updates an NFC key by reading its server address and customer code with get commands chosen for
 * the device type, resolving the final server URL through a repository, connecting to the server
 * and relaying packets between server and key until the server reports it has finished.
 * KeyUpdaterImpl fixes its command strings at construction and keeps a programmedStatus field that
 * the relay loop overwrites with any non-OK status the key reports. updateKey turns that status,
 * or any exception thrown along the way, into a KeyUpdateResult, and closes the server connection
 * on both paths.
 */
package com.evraren.mobile.keyupdater

import android.util.Log
import android.webkit.URLUtil
import com.evraren.mobile.keyupdater.IloqMobileKeyUpdaterImpl.KeyUpdateResult
import com.evraren.mobile.keyupdater.api.ServerConnection
import com.evraren.mobile.keyupdater.api.ServerConnectionInterface
import com.evraren.mobile.keyupdater.command.KeyUpdaterCommands
import com.evraren.mobile.keyupdater.repository.UrlRepository
import com.evraren.mobile.sdk.util.HexUtils
import java.net.URI
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.timeout

/**
 * Used as the Flow.timeout window, which restarts after each emission, so a gap of more than ten
 * seconds between server states ends the relay with a TimeoutCancellationException.
 */
private const val SERVER_RESPONSE_TIMEOUT_MILLIS = 10000L
/**
 * Get command codes; init picks one pair of these by deviceType.
 */
private const val GET_SERVER_URL_COMMAND_K20 = "8a002015"
private const val GET_SERVER_URL_COMMAND_SNOOPY = "8a00202e"
private const val GET_CUSTOMER_CODE_COMMAND_K20 = "8c002015"
private const val GET_CUSTOMER_CODE_COMMAND_SNOOPY = "8c00202e"

internal class KeyUpdaterImpl(
    private val keyUpdaterCommands: KeyUpdaterCommands,
    private val serverConnection: ServerConnectionInterface,
    private val urlRepository: UrlRepository,
    private val deviceType: String
) : KeyUpdater() {

    data class UpdateData(val serverUrl: String, val customerCode: String)

    /**
     * Only setKeyProgrammingStatus changes this, and only to a non-OK value, so any failure status
     * the key reports decides the final result.
     */
    private var programmedStatus = KeyProgrammingStatus.PROGRAMMED_STATUS_OK

    /**
     * If deviceType matches neither constant in init, these stay unset; updateKey then throws
     * UninitializedPropertyAccessException, which the catch maps to RESULT_CONNECTION_SUSPENDED.
     */
    private lateinit var getServerUrlCommand: String
    private lateinit var getCustomerCodeCommand: String

    init {
        when (deviceType) {
            // K20
            NFC_DEVICE_TYPE_ILOQ_NFC_K20_KEY -> {
                getServerUrlCommand = GET_SERVER_URL_COMMAND_K20
                getCustomerCodeCommand = GET_CUSTOMER_CODE_COMMAND_K20
            }

            NFC_DEVICE_TYPE_ILOQ_NFC_SNOOPY_KEY -> {
                getServerUrlCommand = GET_SERVER_URL_COMMAND_SNOOPY
                getCustomerCodeCommand = GET_CUSTOMER_CODE_COMMAND_SNOOPY
            }
        }
    }

    /**
     * Every step must succeed in order: write check, two key reads, URL resolution, connection,
     * relay; any exception jumps to the catch and is mapped by handleError.
     */
    override suspend fun updateKey(): KeyUpdateResult {
        try {
            Log.d(TAG, "UpdateKey for: $deviceType")

            // Check if it is possible to write to device
            keyUpdaterCommands.checkPtWritePossible()
            Log.d(TAG, "Step 1. Initialize connection | OK")

            // Read DeviceUpdateData (taking also customerCode-address to server!)
            val getServerAddressMessage =
                KeyUpdaterUtils.createGetCommandMessage(getServerUrlCommand, 1)
            // The key is read twice in a row, server address first and customer code second, and
            // parseUpdateData needs both responses.
            val getServerAddressResponse =
                keyUpdaterCommands.writeByteArrayAndReadData(getServerAddressMessage)
            val getCustomerCodeMessage =
                KeyUpdaterUtils.createGetCommandMessage(getCustomerCodeCommand, 2)
            val getCustomerCodeResponse =
                keyUpdaterCommands.writeByteArrayAndReadData(getCustomerCodeMessage)

            val deviceUpdateData =
                KeyUpdaterUtils.parseUpdateData(getServerAddressResponse, getCustomerCodeResponse)
            Log.d(TAG, "Step 2. Read device update data | OK: $deviceUpdateData")

            val serverUrl = getServerUrl(deviceUpdateData.serverUrl, deviceUpdateData.customerCode)

            // Start connection
            startServerConnection(serverUrl)
            Log.d(TAG, "Step 3. Start server connection: ${serverConnection.state}")

            // The state is read only after startServerConnection returns, so a connection that did
            // not reach CONNECTED is reported as suspended without starting the relay.
            if (serverConnection.state != ServerConnection.State.CONNECTED) {
                Log.d(TAG, "Step 4. Update FAILED!")
                return KeyUpdateResult.RESULT_CONNECTION_SUSPENDED
            }

            // Relay key packets between server and device until the server finishes
            observeKeyPacketUpdateFlow(deviceUpdateData.customerCode)

            serverConnection.close()
            Log.d(TAG, "Step 4. Update OK!")
            // Reached only after the relay completes normally, so the result reflects the worst
            // status seen during it.
            return when (programmedStatus) {
                KeyProgrammingStatus.PROGRAMMED_STATUS_OK -> KeyUpdateResult.RESULT_UPDATE_OK
                KeyProgrammingStatus.PROGRAMMED_STATUS_GENERAL_FAIL -> KeyUpdateResult.RESULT_PROGRAMMED_STATUS_GENERAL_FAIL
                KeyProgrammingStatus.PROGRAMMED_STATUS_MEMORY_FULL -> KeyUpdateResult.RESULT_PROGRAMMED_STATUS_MEMORY_FULL
            }
        } catch (updateException: Exception) {
            Log.d(TAG, "Update FAILED!: $updateException")
            serverConnection.close()
            // The caller's cancellation goes on; only the flow's own timeout is a result.
            if (updateException is CancellationException && updateException !is TimeoutCancellationException) throw updateException
            // An error from the first update step, for example, falls through handleError's else
            // branch to RESULT_CONNECTION_SUSPENDED unless it is one of the listed types.
            return handleError(updateException)
        }
    }

    /**
     * A ten-second silence from the server surfaces as TimeoutCancellationException and is
     * reported the same way as a general programming failure.
     */
    private fun handleError(error: Exception): KeyUpdateResult {
        return when (error) {
            is NetworkNotAvailableException -> KeyUpdateResult.RESULT_NETWORK_NOT_AVAILABLE
            is ProgrammedStatusMemoryFullException -> KeyUpdateResult.RESULT_PROGRAMMED_STATUS_MEMORY_FULL
            is TimeoutCancellationException -> KeyUpdateResult.RESULT_PROGRAMMED_STATUS_GENERAL_FAIL
            is ProgrammedStatusGeneralFailException -> KeyUpdateResult.RESULT_PROGRAMMED_STATUS_GENERAL_FAIL
            is FactoryStateKeyException -> KeyUpdateResult.RESULT_FACTORY_STATE_KEY
            else -> KeyUpdateResult.RESULT_CONNECTION_SUSPENDED
        }
    }

    private suspend fun startServerConnection(serverUrl: String) {
        // isNetworkUrl accepts only http and https URLs, so an address such as an ftp one read
        // from the key ends the update with RESULT_FACTORY_STATE_KEY.
        if (!URLUtil.isNetworkUrl(serverUrl)) {
            throw FactoryStateKeyException("Url read from the key is invalid. Maybe factory state key is tried to update.")
        }
        serverConnection.startServerConnection(serverUrl)
    }

    private suspend fun observeKeyPacketUpdateFlow(customerCode: String) {
        val keyPacketFlow = serverConnection.observeHubConnection(customerCode)
        // timeout sits before takeWhile, so each state resets it; takeWhile stops at the Finished
        // state without passing it on, and the flow then completes normally.
        keyPacketFlow.timeout(SERVER_RESPONSE_TIMEOUT_MILLIS.toDuration(DurationUnit.MILLISECONDS))
            .takeWhile { serverConnectionState ->
                serverConnectionState !is ServerConnection.ServerConnectionStateFinished
            }.collect { serverConnectionStateData ->
                if (serverConnectionStateData is ServerConnection.ServerConnectionStateDataAvailable) {
                    Log.d(
                        TAG,
                        "observeKeyPacketUpdateFlow | collect: $serverConnectionStateData"
                    )
                    val dataFromServerBeforeCommandSend =
                        KeyUpdaterUtils.getDataFromServer(serverConnectionStateData.data)
                    val responseDataAfterCommandSend =
                        keyUpdaterCommands.writeByteArrayListAndReadData(dataFromServerBeforeCommandSend)
                    Log.d(
                        TAG,
                        "observeKeyPacketUpdateFlow | collect: $responseDataAfterCommandSend"
                    )
                    // The key's response message is decoded twice: once to forward to the server
                    // and once to check its programming status.
                    val dataToServerBeforeAckSend =
                        KeyUpdaterUtils
                            .getDataToServer(
                                HexUtils
                                    .hexToBytes(responseDataAfterCommandSend.message)
                            )
                    setKeyProgrammingStatus(
                        HexUtils.hexToBytes(responseDataAfterCommandSend.message)
                    )
                    // The response message goes to the server before the ack, and the ack is
                    // checked and sent only when the key returned one.
                    serverConnection.sendDataFromGateWayAppToServer(dataToServerBeforeAckSend)
                    responseDataAfterCommandSend.ack?.let { ackFromKey ->
                        val dataToServerAfterAckSend =
                            KeyUpdaterUtils.getDataToServer(
                                HexUtils.hexToBytes(
                                    ackFromKey
                                )
                            )
                        setKeyProgrammingStatus(
                            HexUtils.hexToBytes(ackFromKey)
                        )
                        serverConnection.sendDataFromGateWayAppToServer(dataToServerAfterAckSend)
                    }
                }
            }
        Log.d(TAG, "observeKeyPacketUpdateFlow: FINISHED!")
    }

    /**
     * Example: statuses OK, MEMORY_FULL, OK in that order leave programmedStatus at MEMORY_FULL,
     * because the later OK is ignored.
     */
    private fun setKeyProgrammingStatus(data: ByteArray) {
        val keyProgrammingStatus = KeyUpdaterUtils.readKeyProgrammingStatus(data)

        if (keyProgrammingStatus != KeyProgrammingStatus.PROGRAMMED_STATUS_OK) {
            programmedStatus = keyProgrammingStatus
        }
    }

    private suspend fun getServerUrl(serverAddressFromKey: String, customerCode: String): String {
        // A malformed address from the key throws URISyntaxException here, which updateKey maps to
        // RESULT_CONNECTION_SUSPENDED.
        val url = URI(serverAddressFromKey)
        val urlFromBackend = urlRepository.getUrl(
            baseUrl = serverAddressFromKey,
            customerCode = customerCode
        )
        return urlFromBackend.substring(0, urlFromBackend.lastIndex) + url.path
    }

    private companion object {
        private const val TAG = "KeyUpdaterImpl"
    }
}
