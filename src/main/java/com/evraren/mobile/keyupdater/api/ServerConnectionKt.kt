@file:JvmName("ServerConnectionKt")

package com.evraren.mobile.keyupdater.api

/**
 * Top-level so all connection logs share one tag.
 */
const val TAG = "ServerConnection"
