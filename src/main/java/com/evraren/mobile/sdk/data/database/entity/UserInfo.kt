package com.evraren.mobile.sdk.data.database.entity

/**
 * Stored user information.
 *
 * See UserInfo for the data parsed from the server response.
 */
data class UserInfo(
    val commonName: String,
    val idAccount: Int,
    val userName: String,
    val authorizerUrl: String,
    val lockgroupId: String,
) {
    /**
     * Declared outside the constructor, so it is excluded from equality.
     */
    var id: Int? = null

    /**
     * The server's user info, stored with the authorizer URL and lock group it belongs to.
     */
    internal constructor(
        userInfo: com.evraren.mobile.sdk.data.network.response.authorizer.UserInfo,
        authorizerUrl: String,
        lockGroupId: String
    ) : this(
        userInfo.commonName,
        userInfo.idAccount,
        userInfo.userName,
        authorizerUrl,
        lockGroupId
    )
}
