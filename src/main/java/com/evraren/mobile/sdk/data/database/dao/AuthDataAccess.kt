package com.evraren.mobile.sdk.data.database.dao

import com.evraren.mobile.sdk.data.database.entity.SigningKeys
import com.evraren.mobile.sdk.data.database.entity.UserInfo
import com.evraren.mobile.sdk.data.database.entity.VerifyResponse
import kotlinx.coroutines.flow.Flow

/**
 * The authentication tables verify_response, signing_keys and user_info (implemented by AuthDao).
 */
interface AuthDataAccess {
    suspend fun insertVerifyResponse(authenticationInfo: VerifyResponse): Long
    suspend fun insertSigningKeys(keys: SigningKeys)
    suspend fun insertUserInfo(userInfo: UserInfo): Long
    suspend fun updateVerifyResponse(authenticationInfo: VerifyResponse)
    suspend fun updateUserInfo(userInfo: UserInfo)

    /** Replaces the stored response of the lock group with this one (one transaction). */
    suspend fun replaceVerifyResponse(authenticationInfo: VerifyResponse) {
        deleteVerifyResponse(authenticationInfo.lockgroupId)
        insertVerifyResponse(authenticationInfo)
    }

    /** Stores the user info row again under the new authorizer URL (one transaction). */
    suspend fun updateAuthorizerUrl(userInfo: UserInfo, newAuthorizerUrl: String) {
        updateUserInfo(userInfo.copy(authorizerUrl = newAuthorizerUrl).also { it.id = userInfo.id })
    }

    suspend fun deleteUserInfo(lockgroupId: String)
    suspend fun deleteVerifyResponse(lockgroupId: String)
    suspend fun getVerifyResponse(url: String): VerifyResponse?
    suspend fun getSigningKeys(): SigningKeys?
    suspend fun getUserInfo(url: String, lockgroupId: String): UserInfo?
    fun getAllUserInfo(): Flow<List<UserInfo>>
}
