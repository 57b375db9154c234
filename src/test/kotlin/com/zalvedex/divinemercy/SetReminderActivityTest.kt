/*
 * Robolectric tests for the daily prayer reminder: the time picker, switch and day boxes of
 * SetReminderActivity, and the two receivers that act on what the activity saved. Choosing a time
 * writes hour, minute, doRemind and one key per weekday into the app's default shared preferences.
 * It also schedules a repeating RTC_WAKEUP alarm aimed at DailyAlarmReceiver and enables
 * MyBootReceiver, while switching off cancels the alarm, disables that receiver and clears the
 * flags. DailyAlarmReceiver reads today's weekday key to decide whether to post notification 88,
 * and MyBootReceiver reads hour and minute back on boot to schedule the alarm again.
 */
package com.zalvedex.divinemercy

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zalvedex.divinemercy.utils.DailyAlarmReceiver
import com.zalvedex.divinemercy.utils.MyBootReceiver
import com.zalvedex.divinemercy.utils.SimpleAnalogClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTimePickerDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SetReminderActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each use fetches the preferences and shadows from the context afresh instead of
     * holding them.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))
    /**
     * Its enabled setting follows the reminder: enabled once a time is chosen, disabled when the
     * switch is turned off.
     */
    private val bootReceiver = ComponentName(context, MyBootReceiver::class.java)
    private val days = listOf(R.id.chkSun, R.id.chkMon, R.id.chkTue, R.id.chkWed, R.id.chkThu, R.id.chkFri, R.id.chkSat)

    /**
     * setup() runs create, start and resume, so the activity has already loaded its saved state
     * when a test reads its views.
     */
    private fun open() = Robolectric.buildActivity(SetReminderActivity::class.java).setup().get()
    private fun SetReminderActivity.text() = findViewById<TextView>(R.id.txtTime).text.toString()

    /** The first trigger a daily alarm at hour:minute gets when scheduled now. */
    private fun nextTrigger(hour: Int, minute: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0)
        // Example: at 08:00 a 07:05 alarm first lands on today 07:05:00, which is before now, so
        // it moves to tomorrow 07:05. Milliseconds stay those of the current moment, which is why
        // callers compare in whole seconds.
        if (before(Calendar.getInstance())) add(Calendar.HOUR_OF_DAY, 24)
    }.timeInMillis

    @Test
    fun choosingATimeSchedulesTheDailyAlarmAndTurningOffCancelsIt() {
        val activity = open()
        // With nothing saved, the label reads OFF and the clock shows hour 20, the hour the picker
        // opens with too.
        assertEquals("Reminder: OFF", activity.text())
        assertEquals(20, activity.findViewById<SimpleAnalogClock>(R.id.clock).hour)

        var picker: android.app.TimePickerDialog? = null
        for (id in listOf(R.id.txtTime, R.id.clock, R.id.btnSelectTime)) {  // each opens a new picker
            activity.findViewById<android.view.View>(id).performClick()
            // Fails if a click reused the previous dialog; on the first pass the previous one is
            // still null.
            assertTrue(picker !== ShadowTimePickerDialog.getLatestDialog())
            picker = ShadowTimePickerDialog.getLatestDialog() as android.app.TimePickerDialog
        }
        assertEquals(20, shadowOf(picker!!).hourOfDay)
        // Calls the activity's time listener directly, as the dialog's OK button would, choosing
        // 07:05.
        activity.onTimeSet(android.widget.TimePicker(activity), 7, 5)

        assertEquals(7, prefs.getInt("hour", 0)); assertEquals(5, prefs.getInt("minute", 0))
        // Shown in twelve-hour form with a leading zero.
        assertEquals("07:05 AM", activity.text())
        assertEquals("Reminder Active", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<SwitchMaterial>(R.id.switchReminder).isChecked)
        // Choosing a time switches the reminder on for every day of the week.
        days.forEach { assertTrue(activity.findViewById<CheckBox>(it).isChecked) }
        assertTrue(prefs.getBoolean("doRemind", false) && prefs.getBoolean("sat", false))
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // Both sides are divided by 1000, since the two times are computed at slightly different
        // moments and only whole seconds should match.
        assertEquals(nextTrigger(7, 5) / 1000, alarm.triggerAtTime / 1000)
        // The alarm's PendingIntent must target DailyAlarmReceiver, the receiver the alarm test
        // below drives by hand.
        assertEquals(DailyAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.packageManager.getComponentEnabledSetting(bootReceiver))

        // saved state comes back on the next open
        val again = open()
        assertEquals("07:05 AM", again.text())
        assertTrue(again.findViewById<CheckBox>(R.id.chkWed).isChecked)

        // Setting the switch fires its change listener just as a tap would.
        again.findViewById<SwitchMaterial>(R.id.switchReminder).isChecked = false
        assertEquals("Reminder: OFF", again.text())
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.packageManager.getComponentEnabledSetting(bootReceiver))
        days.forEach { assertFalse(again.findViewById<CheckBox>(it).isChecked) }
        // Defaults of true make this pass only if false was really written, not merely left unset.
        assertFalse(prefs.getBoolean("doRemind", true) || prefs.getBoolean("mon", true))
    }

    @Test
    fun dayBoxesStoreTheirKeyAndKeepTheSwitchInStep() {
        val activity = open()
        val switch = activity.findViewById<SwitchMaterial>(R.id.switchReminder)
        val tuesday = activity.findViewById<CheckBox>(R.id.chkTue)
        activity.findViewById<CheckBox>(R.id.chkMon).isChecked = true   // switches on, which checks every day
        assertTrue(switch.isChecked)
        tuesday.isChecked = false
        // The default of true proves the box wrote false under its key rather than leaving it
        // absent.
        assertFalse(prefs.getBoolean("tue", true))
        // Unchecking one day leaves the reminder on while other days remain checked.
        assertTrue(switch.isChecked)
        // Only when the last box is cleared does the switch follow and turn off.
        days.forEach { activity.findViewById<CheckBox>(it).isChecked = false }
        assertFalse(switch.isChecked)
    }

    /**
     * Maps today's weekday to its preference key; SUNDAY falls to the else branch.
     */
    private fun today() = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> "mon"; Calendar.TUESDAY -> "tue"; Calendar.WEDNESDAY -> "wed"; Calendar.THURSDAY -> "thu"
        Calendar.FRIDAY -> "fri"; Calendar.SATURDAY -> "sat"; else -> "sun"
    }

    @Test
    fun alarmPostsTheReminderOnlyOnADaySwitchedOn() {
        // commit() writes synchronously, so the receiver below reads the new value.
        prefs.edit().putBoolean(today(), false).commit()
        DailyAlarmReceiver().onReceive(context, Intent())
        // With today's key off, the receiver posts nothing under id 88.
        assertNull(notifications.getNotification(88))

        prefs.edit().putBoolean(today(), true).commit()
        DailyAlarmReceiver().onReceive(context, Intent())
        // Same receiver with today's key on: notification 88 appears on the reminder channel.
        val n = notifications.getNotification(88)
        assertEquals("mercy_notification_channel", n.channelId)
        assertEquals("It's time for your Divine Mercy prayer!", shadowOf(n).contentTitle)
        assertEquals("Click here to start your daily prayer!", shadowOf(n).bigText)
        assertEquals("Start Prayer", n.actions.single().title)
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun bootSchedulesTheStoredTimeAndCreatesTheChannel() {
        prefs.edit().putInt("hour", 6).putInt("minute", 30).commit()
        // A time-change broadcast schedules nothing; only the boot action below does.
        MyBootReceiver().onReceive(context, Intent(Intent.ACTION_TIME_CHANGED))
        assertTrue(alarms.scheduledAlarms.isEmpty())

        MyBootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        val alarm = alarms.scheduledAlarms.single()
        // The stored 06:30 comes back as the next 06:30, compared in whole seconds as above.
        assertEquals(nextTrigger(6, 30) / 1000, alarm.triggerAtTime / 1000)
        assertEquals(DailyAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        // Boot also creates the channel the reminder notification is posted on.
        assertEquals("mercy_notification_channel", notifications.notificationChannels.single().id)
        // Runs any tasks still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
