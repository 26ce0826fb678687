package com.evraren.mobile.keyupdater.api

import com.evraren.mobile.keyupdater.KeyUpdater
import kotlinx.coroutines.flow.Flow

/**
 * This interface is used as communication object between this app and the server.
 */
interface ServerConnectionInterface {
    /**
     * CONNECTED only after a successful start; close or a hub close sets DISCONNECTED.
     */
    val state: ServerConnection.State
    @Throws(KeyUpdater.NetworkNotAvailableException::class)
    suspend fun startServerConnection(serverAddress: String)
    fun observeHubConnection(customerCode: String): Flow<ServerConnection.ServerConnectionState>
    fun sendDataFromGateWayAppToServer(data: String)
    fun close()
}
