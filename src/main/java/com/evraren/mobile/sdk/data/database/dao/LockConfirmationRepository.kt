package com.evraren.mobile.sdk.data.database.dao

import com.evraren.mobile.sdk.data.database.entity.UserInfo
import com.evraren.mobile.sdk.data.database.entity.VerifyResponse

interface LockConfirmationRepository : AuthDataAccess {

    /**
     * Mutates userInfo: its id is replaced by the stored row's id when a user info with the same
     * lockgroupId and authorizer URL exists; otherwise the id is left as passed in.
     */
    suspend fun saveUserInfo(userInfo: UserInfo, authorizerUrl: String) {
        // Look up an already stored user info
        val result = getUserInfo(
            url = authorizerUrl,
            lockgroupId = userInfo.lockgroupId
        )

        result?.let { storedUserInfo ->

            // Copy storedUserInfo Id to userInfo
            userInfo.id = storedUserInfo.id
        }

        // The id must be copied before this write so that the updateUserInfo fallback carries the
        // stored row's id.
        if (insertUserInfo(userInfo) == -1L) {

            // Insert returned -1, update the existing row instead
            updateUserInfo(userInfo)
        }
    }

    /**
     * Lookup is by authorizer URL only, so a verify response is matched to a stored row by its
     * authorizer alone; verifyResponse.id is overwritten on a match.
     */
    suspend fun saveVerifyResponse(verifyResponse: VerifyResponse) {

        // Look up an already stored verify response
        val result = getVerifyResponse(verifyResponse.authorizerUrl)

        result?.let { storedVerifyResponse ->

            // Copy storedVerifyResponse Id to verifyResponse
            verifyResponse.id = storedVerifyResponse.id
        }

        if (insertVerifyResponse(verifyResponse) == -1L) {

            // Insert returned -1, update the existing row instead
            updateVerifyResponse(verifyResponse)
        }
    }
}
