package helpers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.preference.PreferenceManager

/** A day or switch flag from the default preferences, false when never stored. */
fun Context.pref(key: String): Boolean =
    PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, false)

/** Creates the channel that DailyAlarmReceiver posts the reminder to (Android 8 and later). */
fun NotificationManager.initNotifications() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createNotificationChannel(
            NotificationChannel("mercy_notification_channel", "Daily Reminder", NotificationManager.IMPORTANCE_HIGH)
        )
    }
}
