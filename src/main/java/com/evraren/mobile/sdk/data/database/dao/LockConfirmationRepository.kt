package com.evraren.mobile.sdk.data.database.dao

import com.evraren.mobile.sdk.data.database.entity.UserInfo
import com.evraren.mobile.sdk.data.database.entity.VerifyResponse

interface LockConfirmationRepository : AuthDataAccess {

    /**
     * Mutates key: its id is replaced by the stored row's id when a user info with the same
     * lockgroupId and authorizer URL (openEventId) exists; otherwise the id is left as passed in.
     */
    suspend fun cancelKey(key: UserInfo, openEventId: String) {
        // Look up an already stored key
        val result = getUserInfo(
            url = openEventId,
            lockgroupId = key.lockgroupId
        )

        result?.let { confirmedKey ->

            // Copy confirmedKey Id to key
            key.id = confirmedKey.id
        }

        // The id must be copied before this write so that the updateUserInfo fallback carries the
        // stored row's id.
        if (insertUserInfo(key) == -1L) {

            // Insert returned -1, update the existing row instead
            updateUserInfo(key)
        }
    }

    /**
     * Lookup is by authorizer URL only, so an opener is matched to a stored row by its authorizer
     * alone; opener.id is overwritten on a match.
     */
    suspend fun saveOpener(opener: VerifyResponse) {

        // Look up an already stored opener
        val result = getVerifyResponse(opener.authorizerUrl)

        result?.let { confirmedOpener ->

            // Copy confirmedOpener Id to opener
            opener.id = confirmedOpener.id
        }

        if (insertVerifyResponse(opener) == -1L) {

            // Insert returned -1, update the existing row instead
            updateVerifyResponse(opener)
        }
    }
}
