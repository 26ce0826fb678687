package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.data.network.response.authorizer.UserInfo

/**
 * Stored user information.
 *
 * See UserInfo for the data parsed from the server response.
 */
data class UserInfoEntity(
    val commonName: String,
    val idAccount: Int,
    val userName: String,
    val authorizerUrl: String,
    val lockGroupId: String,
) {
    /**
     * Declared outside the constructor, so it is excluded from equality.
     */
    var status: Int? = null

    /**
     * basePath is stored as authorizerUrl.
     */
    constructor(
        userInfo: UserInfo,
        basePath: String,
        lockGroupId: String
    ) : this(
        userInfo.commonName,
        userInfo.idAccount,
        userInfo.userName,
        basePath,
        lockGroupId
    )
}
