/*
 * Runs credential sync through WorkManager, either for the one lock group named in the lockGroupId
 * input or, when that input is absent, for all lock groups. Both paths turn a SyncSkippedException
 * into success and any other exception into failure, so a skipped sync counts as done. For
 * foreground runs, getForegroundInfo builds an ongoing notification from the notificationTitle and
 * notificationDrawableResourceId inputs and creates its channel first.
 */
package com.evraren.mobile.sdk.data.credentials.credential.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.evraren.mobile.sdk.data.IloqMobileApiProvider
import com.evraren.mobile.sdk.data.credentials.credential.exception.SyncSkippedException

class CredentialSyncCoroutineWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // When lockGroupId is not given, do syncCredentialsForAllLockGroups instead
        val lockGroupId = inputData.getString("lockGroupId") ?: run {

            val allLockGroups = IloqMobileApiProvider.getInstance(applicationContext).doGetLockGroups()

            // With no lock groups the worker reports failure and does not try the all-groups sync.
            return if (allLockGroups.isEmpty()) {
                Result.failure()
            } else {
                try {

                    IloqMobileApiProvider.getInstance(applicationContext).syncCredentialsForAllLockGroups()

                    Result.success()

                } catch (ex: Exception) {
                    if (ex is SyncSkippedException) Result.success() else Result.failure()
                }
            }
        }

        val lockGroup = IloqMobileApiProvider
            .getInstance(applicationContext)
            .getLockGroup(lockGroupId)

        // A null lock group, or one that is not authorized, fails without syncCredentials being
        // called.
        return if (lockGroup?.isAuthorized != true) {
            Result.failure()

        } else {
            try {

                IloqMobileApiProvider.getInstance(applicationContext).syncCredentials(lockGroupId)
                Result.success()

            } catch (ex: Exception) {
                if (ex is SyncSkippedException) Result.success() else Result.failure()
            }
        }

    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val iconId = inputData.getInt("notificationDrawableResourceId", -1)
        val contentTitle = inputData.getString("notificationTitle")

        // On API 26 and above the channel must exist before the notification is posted, and its id
        // "1" matches the builder's channel id.
        createNotificationChannel()

        val notification = NotificationCompat.Builder(applicationContext, "1")
            .setContentTitle(contentTitle)
            .setContentText("")
            .setSmallIcon(iconId)
            .setProgress(0, 0, true)
            .setOngoing(true)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .build()

        return ForegroundInfo(1, notification)
    }

    private fun createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "1"
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                "iLOQ NFC",
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager = applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }

    }
}
