/*
 * After the device finishes booting, this receiver registers a daily repeating alarm that fires
 * DailyAlarmReceiver, then calls initNotifications on the notification manager. The alarm time
 * comes from the "hour" and "minute" preferences, defaulting to 20:00, and any broadcast action
 * other than boot completed is ignored.
 */
package com.zalvedex.divinemercy.utils

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log
import helpers.initNotifications
import java.util.Calendar

class MyBootReceiver : BroadcastReceiver() {

    private val repeatIntervalMillis = AlarmManager.INTERVAL_DAY

    var notificationManager : NotificationManager? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            //Set the alarm here.
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val intent2 = Intent(context, DailyAlarmReceiver::class.java)
            // With request code 88 and FLAG_UPDATE_CURRENT, a matching PendingIntent is reused
            // with its extras updated instead of a second one being made.
            val pendingIntent = PendingIntent.getBroadcast(context, 88, intent2, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            Log.d("=======", "=====[START] - setAlarmOnBoot()")

            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, PreferenceManager.getDefaultSharedPreferences(context).getInt("hour",20))
                set(Calendar.MINUTE, PreferenceManager.getDefaultSharedPreferences(context).getInt("minute",0))
                set(Calendar.SECOND, 0)
            }
            // If today's time has already passed, the first alarm moves a day ahead: booting at
            // 21:30 with the default 20:00 schedules tomorrow at 20:00.
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.HOUR_OF_DAY, 24)
            }

            // An inexact repeating alarm can be batched by the system, so it may fire somewhat
            // after the set time; it then repeats about once a day.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP, calendar.timeInMillis, repeatIntervalMillis.toLong(), pendingIntent
            )

            notificationManager?.initNotifications()


        }
    }
}
