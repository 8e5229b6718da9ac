/*
 * A Robolectric test of reminders. The splash run schedules an alarm for each reminder. Firing the
 * alarm of the earliest reminder with rule_id 2 must post one notification, keyed by the
 * reminder's id and carrying the expected title, text and small icon, and must mark that reminder
 * shown in the database. Starting the app with the notification's saved intent must then open the
 * journal whatever menu row was stored. After that start, six alarms are scheduled and none at the
 * shown reminder's time.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.fragments.JournalFragment;
import it.fi.appstyx.saluteossa.model.Session;
import it.fi.appstyx.saluteossa.model.db.Reminder;
import it.fi.appstyx.saluteossa.utils.MenuManager;

/**
 * Job 13: a reminder's alarm posts its notification and marks it shown; the tap opens the
 * reminder's menu row, and the start it goes through no longer schedules the shown reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Test
	public void anAlarmNotifiesMarksShownAndTheTapOpensTheRemindersRow() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Session.saveLogin(app);
		Launch.splash(null);
		// The earliest reminder with rule_id 2 by date is the one whose alarm is fired.
		Reminder diary = new Select().from(Reminder.class).where("rule_id = ?", 2).orderBy("date").executeSingle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Only the alarm whose trigger time equals this reminder's date is fired. The others stay
		// scheduled.
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (alarm.getTriggerAtMs() == diary.getDate().getTime())
				alarms.fireAlarm(alarm);
		Launch.idle();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		// The notification is looked up by the reminder's id, which is the id it was posted with.
		Notification notification = shadowOf(notifications).getNotification(diary.getId().intValue());
		assertEquals("Salute delle ossa", shadowOf(notification).getContentTitle());
		assertEquals("Annota nel diario come stai questa settimana.", shadowOf(notification).getContentText());
		assertEquals(R.drawable.icona_notifica_android, notification.getSmallIcon().getResId());
		Reminder shown = new Select().from(Reminder.class).where("Id = ?", diary.getId()).executeSingle();
		assertTrue(shown.isShown());

		// The tap opens the reminder's row even when the user last chose another one.
		MenuManager.getInstance(app).setSelectedPosition(1);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// The tap's intent goes through SplashActivity again, and that start is what reschedules
		// the alarms checked below.
		HomeActivity home = Launch.<HomeActivity>start(tap).get();
		assertTrue(Launch.content(home) instanceof JournalFragment);

		assertEquals(6, alarms.getScheduledAlarms().size());
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
			assertNotEquals(diary.getDate().getTime(), alarm.getTriggerAtMs());
	}
}
