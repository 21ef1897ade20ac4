package com.renvolio.energy.pushnotifications

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.renvolio.energy.authentication.AuthenticationActivity
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener

/**
 * Returns true from onNotificationOpened() only for messages whose actions are empty; every other
 * callback is a no-op or returns false.
 */
class PushNotificationReceiver(private val mContext: Context) : NotificationListener {
    /**
     * Checks if the application is in the foreground.
     *
     * @param context the application context
     * @return true if the top running task belongs to this application or no task is found, false otherwise
     */
    private fun isAppInForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val components = manager.getRunningTasks(1)
        // Starts true, so an empty task list counts as foreground and nothing is launched.
        var isMainActivity = true

        if (components.isNotEmpty()) {
            val componentInfo = components[0].topActivity
            // A null topActivity compares null with the package name, giving false.
            isMainActivity = componentInfo?.packageName == context.packageName
        }

        return isMainActivity
    }

    /**
     * Launches [AuthenticationActivity] for a message whose actions are empty when the app is not in the foreground.
     *
     * @param notificationInfo contains details about the notification info
     * @return true if the message's actions are empty, false otherwise
     */
    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        var result = false
        val message = notificationInfo.message
        if (message.actions.isEmpty()) {
            result = true

            // Launches only from the background; while the app's task is on top nothing starts,
            // yet true is still returned.
            if (!isAppInForeground(mContext)) {
                // If our app is not in the foreground, start activity
                val intent = Intent(mContext, AuthenticationActivity::class.java)
                // NEW_TASK is required when starting from a non-Activity Context; CLEAR_TASK
                // removes the task's existing activities so AuthenticationActivity becomes its
                // root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                mContext.startActivity(intent)
            }
        }

        return result
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        // NO OP
    }

    override fun onNotificationBackgroundAction(
        notificationInfo: NotificationInfo,
        notificationActionButtonInfo: NotificationActionButtonInfo
    ) {
        // NO OP
    }

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
        // NO OP
    }

    override fun onNotificationForegroundAction(
        notificationInfo: NotificationInfo,
        notificationActionButtonInfo: NotificationActionButtonInfo
    ): Boolean {
        return false
    }
}
