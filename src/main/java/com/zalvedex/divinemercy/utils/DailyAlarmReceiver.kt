/*
 * Posts the daily prayer reminder when the alarm broadcast arrives. It builds a high-priority,
 * auto-cancelling notification on the "mercy_notification_channel" channel; tapping it and
 * pressing its single action both open MainActivity. The notification is shown only if the
 * preference for today's weekday is true, and those keys default to false, so days never switched
 * on stay silent. The same id, 88, serves as the activity request code and the notification id, so
 * each new reminder replaces one still showing.
 */
package com.zalvedex.divinemercy.utils

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import com.zalvedex.divinemercy.MainActivity
import com.zalvedex.divinemercy.R
import java.util.Calendar

class DailyAlarmReceiver : BroadcastReceiver() {

    lateinit var notificationManager: NotificationManager

    override fun onReceive(context: Context, intent: Intent) {

        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent2 = Intent(context, MainActivity::class.java)
        val id = 88
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with this request code before a
        // new one is made, and FLAG_IMMUTABLE keeps the intent from being filled in later.
        val pendingIntent= PendingIntent.getActivity(context, id, intent2, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, "mercy_notification_channel")
        builder.run {
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle("It's time for your Divine Mercy prayer!")
            setContentText("Click here to start your daily prayer!")

            val style = NotificationCompat.BigTextStyle()
            style.bigText("Click here to start your daily prayer!")
            setStyle(style)
            setContentIntent(pendingIntent)
        }

        val action =
            NotificationCompat.Action(R.drawable.ic_notification, "Start Prayer", pendingIntent)
        builder.addAction(action)

        //Set priority
        builder.setPriority(Notification.PRIORITY_HIGH)
        builder.setAutoCancel(true)
        val notification = builder.build()

        // The flags are changed after build(), so the lights flag is added to what the builder
        // produced rather than replacing it.
        val flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
        notification.defaults = -1
        notification.flags = flags

        // Calendar.SUNDAY, and any other unmatched value, falls to "sun"; a Wednesday, for
        // example, reads the "wed" preference.
        val key = when(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "mon"
            Calendar.TUESDAY -> "tue"
            Calendar.WEDNESDAY -> "wed"
            Calendar.THURSDAY -> "thu"
            Calendar.FRIDAY -> "fri"
            Calendar.SATURDAY -> "sat"
            else -> "sun"
        }
        // The day preference is read when the alarm fires, so changing the chosen days needs no
        // new alarm.
        if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false))
            notificationManager.notify(id, notification)
    }
}
