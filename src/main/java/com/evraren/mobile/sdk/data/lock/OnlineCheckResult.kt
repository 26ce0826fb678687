/*
 * Outcomes of an online check: success, invalid key packet, or connection failure.
 */
package com.evraren.mobile.sdk.data.lock

enum class OnlineCheckResult
{
    ONLINE_CHECK_OK,
    ONLINE_CHECK_FAILED_INVALID_KEY_PACKET,
    ONLINE_CHECK_FAILED_CONNECTION_FAILURE
}
