package com.evraren.mobile.sdk.data.time

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.core.content.edit
import com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao
import com.evraren.mobile.sdk.util.ServerTime
import com.evraren.mobile.sdk.util.ServerTimeAnchor
import kotlin.math.absoluteValue
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Class to store and manage time received from a server.
 */
class TrustedTimeService(
    private val database: LockDatabaseDao,
    private val preferences: SharedPreferences
) : TimeService {

    override suspend fun fetchTimestamp(): Long = readServerTime()

    override suspend fun fetchEpochSeconds(): Long = readServerTime() / 1000

    override suspend fun isTimeValid(lockGroupId: String): Boolean = isServerTimeInSync(lockGroupId)

    /**
     * Blocks the constructing thread until migration ends. The key is removed afterwards, so the
     * migration runs only once. If an update throws, the key stays and the migration is retried on
     * the next construction.
     */
    init {
        runBlocking {
            withContext(Dispatchers.IO) {
                if(haveTimeDiffToMigrate()) {
                    // A zero diff is stored as null, the same as no offset.
                    val timeDiff = getTimeDiffFromSharedPreferences()?.takeIf { it != 0L }
                    database.getLockGroups()
                        .forEach { it.lockGroupId?.let { lockGroupId -> database.updateTimeDifference(lockGroupId, timeDiff) } }

                    removeTimeDiffFromSharedPreferences()
                }
            }
        }
    }

    /**
     * @returns Timestamp received from a server in milliseconds.
     */
    suspend fun readServerTime(): Long {
        return withContext(Dispatchers.IO) {
            val serverDate = getServerDate()
            if (serverDate.isEmpty()) {
                // Without a stored server date, for example after a reboot clears it, the device
                // wall clock is used.
                return@withContext System.currentTimeMillis()
            }

            val serverTime = ServerTime.parse(serverDate)
                ?: run {
                    return@withContext System.currentTimeMillis()
                }

            val elapsedTime = preferences.getLong(PREF_KEY_ELAPSED_REALTIME, 0L)

            return@withContext with(ServerTimeAnchor(serverTime, elapsedTime)) {
                currentTime()
            }.time
        }
    }

    /**
     * Returns local time suitable for iLOQ protocol. `IloqTime` is calculated
     * from seconds since time epoch 2007-01-01T00:00:00Z
     *
     * @throws IllegalArgumentException if [readServerTime] is negative
     * @throws IllegalStateException if [readServerTime] is before iLOQ epoch
     */
    suspend fun getLocalTime(): Long {
        return withContext(Dispatchers.IO) {
            val millis = readServerTime()
            toIloqTime(millis)
        }
    }

    private fun toIloqTime(millis: Long): Long {
        require(millis >= 0) { "iLOQ local time cannot be created. Trusted time ${millis}ms is negative." }
        // 1167609600 seconds is 2007-01-01T00:00:00Z
        val time = millis.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds - 1167609600L
        check(time >= 0) { "iLOQ local time cannot be created. iLOQ time is negative if trusted time is ${millis}ms" }
        return time
    }

    /**
     * Stores time received from a server together with the current elapsed realtime.
     *
     * @param serverDate time received from a server.
     */
    fun saveServerDate(serverDate: String) {
        preferences.edit {
            // Both values go in one edit so the date and its elapsed anchor stay paired.
            putLong(PREF_KEY_ELAPSED_REALTIME, SystemClock.elapsedRealtime())
            putString(PREF_KEY_SERVER_DATE, serverDate)
        }
    }

    suspend fun updateElapsedTimes() {
        withContext(Dispatchers.IO) {
            val prevElapsedTime = getPrevElapsedRealTimeInSdkInit()
            val currentElapsedTime = SystemClock.elapsedRealtime()
            with (preferences.edit()) {
                // elapsedRealtime restarts at boot, so a value not above the stored one means a
                // reboot since the last init; equal values count as a reboot too. On first run the
                // stored value is 0, so only the current value is saved.
                if (prevElapsedTime < currentElapsedTime) {
                    putLong(PREF_KEY_PREV_ELAPSED_REALTIME_ON_SDK_INIT, currentElapsedTime)
                    apply()
                    return@withContext
                }
                // System has started since last known elapsed time point.
                // Stored offsets are relative to the old elapsed time anchor, so clear them.

                database.getLockGroups().forEach { lockGroup ->
                    lockGroup.lockGroupId?.let {
                        database.updateTimeDifference(it, null)
                    }
                }

                // clear the stored server time and elapsed time anchor
                putLong(PREF_KEY_ELAPSED_REALTIME, 0L)
                // An empty date makes readServerTime fall back to the device clock.
                putString(PREF_KEY_SERVER_DATE, "")
                putLong(PREF_KEY_PREV_ELAPSED_REALTIME_ON_SDK_INIT, currentElapsedTime)
                apply()
            }
        }
    }

    /**
     * Clears the stored server time offset for [lockGroupId].
     */
    suspend fun clearServerTimeOffset(lockGroupId: String) {
        // A null offset makes isServerTimeInSync return false until storeServerTimeOffset runs.
        database.updateTimeDifference(lockGroupId, null)
    }

    /**
     * Stores the current offset between server time and elapsed realtime for [lockGroupId].
     */
    suspend fun storeServerTimeOffset(lockGroupId: String) {
        // The offset is tied to the current boot's elapsed clock, which is why a detected reboot
        // clears it.
        val timeDiff = readServerTime() - SystemClock.elapsedRealtime()
        database.updateTimeDifference(lockGroupId, timeDiff)
    }

    /**
     * Validate time offset is not too large.
     *
     * The offset stored for [lockGroupId] is compared with the current offset
     * between server time and elapsed realtime.
     *
     * @return `true` if the offset is reasonably small.
     */
    suspend fun isServerTimeInSync(lockGroupId: String): Boolean {
        // With no stored offset, sync cannot be confirmed.
        val timeDiffMillis = database.getTimeDifference(lockGroupId)
            ?: return false
        val serverTime = readServerTime()
        val deviceElapsedTime = SystemClock.elapsedRealtime()
        // Stored and current offsets both equal server time minus elapsed time, so they should
        // match. For example, a stored 1,000,000 against server 1,400,000 and elapsed 100,000
        // gives |1,300,000 − 1,000,000| = 300,000, exactly 5 minutes, which still counts as in
        // sync.
        val timeDiff = (serverTime - deviceElapsedTime - timeDiffMillis).absoluteValue

        return timeDiff <= MAX_TIME_DIFF
    }

    /**
     * Migration function to check if preferences still hold stored time diff
     */
    private fun haveTimeDiffToMigrate(): Boolean = preferences.contains(PREF_KEY_TIME_DIFF)

    /**
     * Returns the time diff stored in preferences, or `null` if it is zero.
     */
    private fun getTimeDiffFromSharedPreferences(): Long? = preferences.getLong(PREF_KEY_TIME_DIFF, 0L).takeIf { it != 0L }

    /**
     * Removes the time diff stored in preferences.
     */
    private fun removeTimeDiffFromSharedPreferences() = preferences.edit { remove(PREF_KEY_TIME_DIFF) }

    private fun getServerDate(): String = preferences.getString(PREF_KEY_SERVER_DATE, "").orEmpty()

    /**
     * Returns elapsedRealtime() stored at the last SDK initialization. Used to find out if there has been a new boot after that.
     */
    private fun getPrevElapsedRealTimeInSdkInit(): Long =
        preferences.getLong(PREF_KEY_PREV_ELAPSED_REALTIME_ON_SDK_INIT, 0)

    companion object {

        /** Maximum allowed deviation between the stored and the current server time offset */
        private val MAX_TIME_DIFF = 5.minutes.inWholeMilliseconds

        private const val PREF_KEY_SERVER_DATE = "serverDate"

        /**
         * Stored server timestamp is relative to elapsed time (monotonic milliseconds),
         * which restarts after a reboot.
         *
         * @see ServerTimeAnchor
         */
        private const val PREF_KEY_ELAPSED_REALTIME = "elapsedRealTime"

        /**
         * For migration only.
         * Earlier we stored time difference between server and elapsed time.
         */
        private const val PREF_KEY_TIME_DIFF = "timeDiff"

        /**
         * Previous known elapsed time when SDK has been initialized.
         * Used to handle elapsed time anchor resets during restart.
         */
        private const val PREF_KEY_PREV_ELAPSED_REALTIME_ON_SDK_INIT = "prevElapsedRealTimeInSdkInit"

    }

}
