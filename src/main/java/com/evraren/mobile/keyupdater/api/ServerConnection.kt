package com.evraren.mobile.keyupdater.api

import android.util.Log
import com.evraren.mobile.keyupdater.KeyUpdater
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.rx3.await

/**
 * Top-level so all connection logs share one tag.
 */
const val TAG = "ServerConnection"

/**
 * This class is used as communication object between this app and the server.
 */
class ServerConnection : ServerConnectionInterface {
    /**
     * Set only by startServerConnection; calling observeHubConnection before a successful start
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var hubConnection: HubConnection
    override var state: State = State.DISCONNECTED

    @Throws(KeyUpdater.NetworkNotAvailableException::class)
    override suspend fun startServerConnection(serverAddress: String) {
        Log.d(TAG, "Start connection to the server")
        // Each call builds a new connection, and handlers from observeHubConnection attach only to
        // the instance current at collection time.
        hubConnection = HubConnectionBuilder.create(serverAddress).build()
        try {
            hubConnection.start().await()
            state = State.CONNECTED
        } catch (err: Exception) {
            Log.e(TAG, "startServerConnection FAILED.", err)
            // Any start failure, whatever its cause, is reported as this exception, and state
            // keeps its previous value.
            throw KeyUpdater.NetworkNotAvailableException("Network not available.")
        }
    }

    override fun observeHubConnection(customerCode: String): Flow<ServerConnectionState> {
        return callbackFlow {
            with(hubConnection) {
                on("Log", { message: String? ->
                    Log.d(TAG, "ServerLog:$message")
                }, String::class.java)

                on(
                    "Registered",
                    { number: Int, message: String? ->
                        Log.d(TAG, "Registered: number=$number, message=$message")
                        hubConnection.send("BeginReceivingData")
                        Log.d(TAG, "BeginReceivingData: ")
                    },
                    Int::class.javaObjectType,
                    String::class.java
                )

                on(
                    "DataToGatewayApp",
                    { data: String ->
                        Log.d(TAG, "DataToGatewayApp: $data")
                        // trySend does not suspend; the unlimited buffer below keeps it from
                        // rejecting items while the collector is busy with a job (a downstream
                        // timeout() would otherwise fuse the channel into a rendezvous one).
                        trySend(ServerConnectionStateDataAvailable(data))
                    },
                    String::class.java
                )

                on(
                    "NoMoreJobs",
                    {
                        Log.d(TAG, "NoMoreJobs: ")
                        trySend(ServerConnectionStateFinished)
                    }
                )

                onClosed {
                    if (it != null) Log.d(TAG, ("onClosed:: " + it))
                    state = State.DISCONNECTED
                    // Any close, including one after NoMoreJobs, emits Finished, so collectors may
                    // see it twice.
                    trySend(ServerConnectionStateFinished)
                }

                val registerParam = RegisterParam(customerCode, 1)
                // Sent once the handlers are on, so a quick reply finds them. The server replies
                // with Registered, whose handler then asks for BeginReceivingData.
                send("Register", registerParam)

                // Keeps the flow open until the collector cancels; then the hub handlers go.
                awaitClose {
                    Log.d(TAG, "startListening(): awaitClose")
                    listOf("Log", "Registered", "DataToGatewayApp", "NoMoreJobs").forEach { remove(it) }
                }
            }
        }.buffer(Channel.UNLIMITED)
    }

    /**
     * Sends data received from the gateway to the server.
     */
    override fun sendDataFromGateWayAppToServer(data: String) {
        if (state == State.CONNECTED) {
            Log.d(TAG, "sendDataFromGateWayAppToServer(): State= $state")
            hubConnection.send("DataFromGatewayApp", data)
        } else {
            // Data sent while not connected is dropped, not queued.
            Log.e(TAG, "Can't send data")
        }
    }

    override fun close() {
        if (state == State.CONNECTED) {
            // Stop is not awaited, so the hub may still be closing after this returns.
            state = State.DISCONNECTED
            Log.d(TAG, "close()")
            hubConnection.stop()
        }
    }

    sealed class ServerConnectionState {
        /**
         * The data class generates its own toString; ServerConnectionStateFinished prints its
         * class name.
         */
        override fun toString(): String = javaClass.simpleName
    }

    data class ServerConnectionStateDataAvailable(val data: String) : ServerConnectionState()

    object ServerConnectionStateFinished : ServerConnectionState()


    enum class State {
        CONNECTED, DISCONNECTED
    }
}
