/*
 * Static helpers that each make one platform or library call. They build a FileSystemException or
 * a NotificationChannelGroup, or ask one of six RxJava jdk8 stage subscribers or observers whether
 * it is done. Two of the methods do nothing. Which isDone overload runs is chosen at compile time
 * from the argument's static type.
 */
package kotlin.io.path

import android.app.NotificationChannelGroup
import io.reactivex.rxjava3.internal.jdk8.FlowableFirstStageSubscriber
import io.reactivex.rxjava3.internal.jdk8.FlowableLastStageSubscriber
import io.reactivex.rxjava3.internal.jdk8.FlowableSingleStageSubscriber
import io.reactivex.rxjava3.internal.jdk8.ObservableFirstStageObserver
import io.reactivex.rxjava3.internal.jdk8.ObservableLastStageObserver
import io.reactivex.rxjava3.internal.jdk8.ObservableSingleStageObserver
import java.nio.file.FileSystemException

/**
 * The file-system and notification-group helpers need API level 26 or higher, where both classes
 * first appear, so callers must check the level first.
 */
object ApiModelOutlines {
    /**
     * A null file gives an exception that names no file.
     */
    @JvmStatic
    fun createFileSystemException(file: String?): FileSystemException = FileSystemException(file)

    /**
     * Returns at once with no effect, and so does noOpAgain.
     */
    @JvmStatic
    fun noOp(): Unit {
    }

    @JvmStatic
    fun noOpAgain(): Unit {
    }

    /**
     * Forwards to the subscriber's own isDone and adds no logic of its own, like the five
     * overloads below.
     */
    @JvmStatic
    fun isDone(flowableFirstStageSubscriber: FlowableFirstStageSubscriber<*>): Boolean {
        return flowableFirstStageSubscriber.isDone()
    }

    @JvmStatic
    fun isDone(flowableLastStageSubscriber: FlowableLastStageSubscriber<*>): Boolean {
        return flowableLastStageSubscriber.isDone()
    }

    @JvmStatic
    fun isDone(flowableSingleStageSubscriber: FlowableSingleStageSubscriber<*>): Boolean {
        return flowableSingleStageSubscriber.isDone()
    }

    @JvmStatic
    fun isDone(observableFirstStageObserver: ObservableFirstStageObserver<*>): Boolean {
        return observableFirstStageObserver.isDone()
    }

    @JvmStatic
    fun isDone(observableLastStageObserver: ObservableLastStageObserver<*>): Boolean {
        return observableLastStageObserver.isDone()
    }

    @JvmStatic
    fun isDone(observableSingleStageObserver: ObservableSingleStageObserver<*>): Boolean {
        return observableSingleStageObserver.isDone()
    }

    /**
     * Only creates the group object; a group is registered through
     * NotificationManager.createNotificationChannelGroup.
     */
    @JvmStatic
    fun createNotificationChannelGroup(id: String, name: CharSequence): NotificationChannelGroup {
        return NotificationChannelGroup(id, name)
    }
}
