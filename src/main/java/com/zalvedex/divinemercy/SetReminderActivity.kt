/*
 * Lets the user turn a daily reminder on or off, pick its time and tick days of the week, and
 * keeps the on-screen clock and text in step with those choices. The saved hour and minute live in
 * the default shared preferences under "hour" and "minute" (20:00 if unset), and every method
 * reads them from there. When the reminder is on, a broadcast to DailyAlarmReceiver is scheduled
 * through AlarmManager and MyBootReceiver is enabled; cancelReminder undoes both. The view and
 * manager fields are assigned only in onCreate, so the other methods, which dereference them with
 * !!, must run after it.
 */
package com.zalvedex.divinemercy

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zalvedex.divinemercy.utils.DailyAlarmReceiver
import com.zalvedex.divinemercy.utils.MyBootReceiver
import com.zalvedex.divinemercy.utils.SimpleAnalogClock
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

import java.util.Calendar

import helpers.initNotifications
import helpers.pref
import app.ui.listeners.ActionClickListener
import app.ui.listeners.FridayCheckListener
import app.ui.listeners.MondayCheckListener
import app.ui.listeners.ReminderCheckedListener
import app.ui.listeners.ReminderOrAppsClickListener
import app.ui.listeners.ReminderOrSettingsClickListener
import app.ui.listeners.SaturdayReminderCheckedListener
import app.ui.listeners.SundayCheckListener
import app.ui.listeners.ThursdayCheckListener
import app.ui.listeners.TuesdayCheckListener
import app.ui.listeners.WednesdayCheckListener

class SetReminderActivity : AppCompatActivity(), TimePickerDialog.OnTimeSetListener{

	var notificationManager: NotificationManager? = null
	var alarmManager: AlarmManager? = null
	/**
	 * Built once in onCreate with request code 88; cancelReminder passes this same object to
	 * AlarmManager.cancel, so the alarm it removes is the one setReminderEnabled scheduled.
	 */
	var reminderIntent: PendingIntent? = null

	// Checkboxes
	var sundayCheckBox: CheckBox? = null
	var mondayCheckBox: CheckBox? = null
	var tuesdayCheckBox: CheckBox? = null
	var wednesdayCheckBox: CheckBox? = null
	var thursdayCheckBox: CheckBox? = null
	var fridayCheckBox: CheckBox? = null
	var saturdayCheckBox: CheckBox? = null
	var reminderSwitch: SwitchMaterial? = null
	var timeText: TextView? = null
	var clock: SimpleAnalogClock? = null

	/**
	 * Repeat period handed to setInexactRepeating, so the reminder recurs roughly once a day.
	 */
	val interval: Long = AlarmManager.INTERVAL_DAY

	override fun onCreate(savedInstanceState: Bundle?) {

		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_set_reminder)

		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		supportActionBar!!.setDisplayShowHomeEnabled(true)
		supportActionBar!!.setTitle("Daily Reminder")

		clock = findViewById<SimpleAnalogClock>(R.id.clock)

		notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
		timeText = findViewById(R.id.txtTime);

		// Connect variables to the switch
		reminderSwitch = findViewById<SwitchMaterial>(R.id.switchReminder);

		// Connect variables to the Checkboxes
		sundayCheckBox = findViewById(R.id.chkSun);
		mondayCheckBox = findViewById(R.id.chkMon);
		tuesdayCheckBox = findViewById(R.id.chkTue);
		wednesdayCheckBox = findViewById(R.id.chkWed);
		thursdayCheckBox = findViewById(R.id.chkThu);
		fridayCheckBox = findViewById(R.id.chkFri);
		saturdayCheckBox = findViewById(R.id.chkSat);

		// The defaults 20 and 0 must match the ones in showTimePicker and setReminderEnabled, or
		// an unset time would show and fire differently.
		val pref_hour = PreferenceManager.getDefaultSharedPreferences(this).getInt("hour", 20);
		val pref_minute = PreferenceManager.getDefaultSharedPreferences(this).getInt("minute", 0);

		clock!!.setTime(pref_hour, pref_minute)

		val notifyTime = PreferenceManager.getDefaultSharedPreferences(this).
		getBoolean("doRemind", false);

		if (notifyTime != true) {
			timeText?.setText("Reminder: OFF")
		} else {
			updateTimeText(pref_hour, pref_minute);
		}

		val intent = Intent(this, DailyAlarmReceiver::class.java);

		// Switch and day boxes are restored here, before their listeners are attached below, so
		// restoring saved state triggers no listener. When doRemind is false the boxes keep their
		// layout state.
		if (notifyTime != true) {
			reminderSwitch!!.setChecked(false);
		} else {
			reminderSwitch!!.setChecked(true);
			if (pref("sun")) sundayCheckBox!!.setChecked(true);
			if (pref("mon")) mondayCheckBox!!.setChecked(true);
			if (pref("tue")) tuesdayCheckBox!!.setChecked(true);
			if (pref("wed")) wednesdayCheckBox!!.setChecked(true);
			if (pref("thu")) thursdayCheckBox!!.setChecked(true);
			if (pref("fri")) fridayCheckBox!!.setChecked(true);
			if (pref("sat")) saturdayCheckBox!!.setChecked(true);
		}

		// INITIALIZE OBJECTS
		reminderIntent = PendingIntent.getBroadcast(this, 88, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
		alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager;

		// DEFINE COMPONENTS
		var btnTime = findViewById<MaterialButton>(R.id.btnSelectTime);

		// Listeners are attached only after all restored states are set; moving this block above
		// the restore code would make it fire handlers on startup.
		btnTime.setOnClickListener(ReminderOrSettingsClickListener(this, 0))
		timeText!!.setOnClickListener(ActionClickListener(this, 0))
		clock!!.setOnClickListener(ReminderOrAppsClickListener(0, this))

		reminderSwitch!!.setOnCheckedChangeListener(ReminderCheckedListener(this));

		notificationManager?.initNotifications()

		sundayCheckBox!!.setOnCheckedChangeListener(SundayCheckListener(this))

		mondayCheckBox!!.setOnCheckedChangeListener(MondayCheckListener(this, 0))

		tuesdayCheckBox!!.setOnCheckedChangeListener(TuesdayCheckListener(this))

		wednesdayCheckBox!!.setOnCheckedChangeListener(WednesdayCheckListener(this))

		thursdayCheckBox!!.setOnCheckedChangeListener(ThursdayCheckListener(this))

		fridayCheckBox!!.setOnCheckedChangeListener(FridayCheckListener(this))

		saturdayCheckBox!!.setOnCheckedChangeListener(SaturdayReminderCheckedListener(this))
	}

	// ----------------- POPUP TIMEPICKER -----------------

	override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
		clock!!.setTime(hour, minute)
		// commit writes synchronously, so the setReminderEnabled call below already reads the new
		// hour and minute.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("hour", hour).commit()
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("minute", minute).commit()

		// The old alarm is cancelled first so that rescheduling at the new time does not leave the
		// previous one running.
		cancelReminder();

		// setChecked fires the switch's change listener only when the state actually changes, so
		// when the switch is already on the reminder is re-enabled directly instead.
		if (!reminderSwitch!!.isChecked) {
			reminderSwitch!!.setChecked(true);
		} else {
			setReminderEnabled(true);
		}

		updateTimeText(hour, minute);

	}

	fun showTimePicker() {
		val pref_hour = PreferenceManager.getDefaultSharedPreferences(this).
		getInt("hour", 20)
		val pref_minute = PreferenceManager.getDefaultSharedPreferences(this).
		getInt("minute", 0)

		// The last argument false opens the picker in 12-hour mode; the chosen time comes back
		// through onTimeSet because this activity is the listener.
		TimePickerDialog(this, this, pref_hour, pref_minute, false).show()
	}

	// ----------------- REMINDER LOGIC -----------------

	fun setReminderEnabled(enabled: Boolean) {
		var message: String
		if (enabled) {
			message = "Reminder Active"

			// 1. Repeat interval
			val reminderTime: Long = interval

			// 2. Setup the time of day
			val calendar: Calendar = Calendar.getInstance()
			// Starts from the current date and replaces only the hour, minute and second with the
			// saved time.
			calendar.set(
				Calendar.HOUR_OF_DAY, PreferenceManager.getDefaultSharedPreferences(
					this
				).getInt("hour", 20)
			)
			calendar.set(
				Calendar.MINUTE, PreferenceManager.getDefaultSharedPreferences(
					this
				).getInt("minute", 0)
			)
			calendar.set(Calendar.SECOND, 0)

			// A time already past today is moved to tomorrow. For example, at 21:00 with a saved
			// time of 20:00, the first alarm is set for 20:00 the next day.
			if (calendar.before(Calendar.getInstance())) {
				calendar.add(Calendar.HOUR_OF_DAY, 24)
			}

			// 3. Start the alarm at the chosen time and repeat every INTERVAL_DAY
			alarmManager?.setInexactRepeating(
				AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), reminderTime,
				reminderIntent
			)

			// 4. Enable the boot receiver
			val receiver = ComponentName(this, MyBootReceiver::class.java)
			// The boot receiver stays enabled only while a reminder is active; cancelReminder
			// disables it again.
			packageManager.setComponentEnabledSetting(
				receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP
			)

			// Checking every box fires the change listener of each box whose state changes.
			setAllDays(true);
			updateTimeText(
				PreferenceManager
					.getDefaultSharedPreferences(this).getInt("hour", 20),
				PreferenceManager.getDefaultSharedPreferences(
					this
				).getInt("minute", 0)
			);
		} else {
			// if disabled:
			cancelReminder()
			setAllDays(false);
			timeText!!.setText("Reminder: OFF")
			message = "Reminder: OFF"
		}

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
	}

	fun updateTimeText(hour: Int, minute: Int) {
		// Converts 24-hour time to a 12-hour label: 0:05 gives "12:05 AM", 9:05 gives "09:05 AM",
		// 12:30 gives "12:30 PM" and 20:00 gives "08:00 PM".
		if (hour < 12) {
			if (hour == 0) {
				timeText!!.setText("12:" + String.format("%02d", minute) + " AM")
			} else {
				timeText!!.setText(
					String.format("%02d", hour) + ":" +
							String.format("%02d", minute) + " AM"
				)
			}
		} else {
			if (hour == 12) {
				timeText!!.setText("12:" + String.format("%02d", minute) + " PM")
			} else {
				timeText!!.setText(
					String.format("%02d", hour % 12) + ":" +
							String.format("%02d", minute) + " PM"
				)
			}
		}

	}

	/**
	 * Keeps the switch consistent with the day boxes. Ticking a box while the switch is off turns
	 * the switch on. If no box is checked, the switch is turned off; for example, unticking the
	 * only checked box with the switch on turns the switch off.
	 */
	fun syncSwitchWithDays(enabled: Boolean) {
		// If a checkbox was just turned ON, ensure the switch is ON
		if (enabled && !reminderSwitch!!.isChecked) {
			reminderSwitch!!.setChecked(true);
			return;
		}

		// Otherwise check whether ALL of them are OFF.
		if (sundayCheckBox!!.isChecked) return;
		if (mondayCheckBox!!.isChecked) return;
		if (tuesdayCheckBox!!.isChecked) return;
		if (wednesdayCheckBox!!.isChecked) return;
		if (thursdayCheckBox!!.isChecked) return;
		if (fridayCheckBox!!.isChecked) return;
		if (saturdayCheckBox!!.isChecked) return;

		// If we passed all the "if" checks above, it means NO boxes are checked.
		reminderSwitch!!.setChecked(false);
	}

	// Cancel all
	fun cancelReminder() {
		// Clears every notification this app has posted, then removes the alarm that matches
		// reminderIntent. It needs onCreate to have set notificationManager.
		notificationManager!!.cancelAll()
		alarmManager?.cancel(reminderIntent)

		val receiver = ComponentName(this, MyBootReceiver::class.java);
		packageManager.setComponentEnabledSetting(
			receiver,
			PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
			PackageManager.DONT_KILL_APP
		);
	}

	override fun onSupportNavigateUp(): Boolean {
		this.onBackPressed()
		return true
	}

	/**
	 * Sets all seven day boxes to one state; any box that changes fires the listener attached in
	 * onCreate.
	 */
	fun setAllDays(enabled: Boolean) {
		sundayCheckBox!!.setChecked(enabled)
		mondayCheckBox!!.setChecked(enabled)
		tuesdayCheckBox!!.setChecked(enabled)
		wednesdayCheckBox!!.setChecked(enabled)
		thursdayCheckBox!!.setChecked(enabled)
		fridayCheckBox!!.setChecked(enabled)
		saturdayCheckBox!!.setChecked(enabled)
	}

	companion object {
		const val NONE = 0;
	}

		}
