package com.evraren.mobile.keyupdater

private const val TAG = "KeyUpdaterImpl"
private const val SERVER_RESPONSE_TIMEOUT_MILLIS = 10000L
/**
 * K20 and Snoopy keys use different command strings for the same request.
 */
private const val GET_SERVER_URL_COMMAND_K20 = "8a002015"
private const val GET_SERVER_URL_COMMAND_SNOOPY = "8a00202e"
private const val GET_CUSTOMER_CODE_COMMAND_K20 = "8c002015"
private const val GET_CUSTOMER_CODE_COMMAND_SNOOPY = "8c00202e"
