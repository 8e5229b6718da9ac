/*
 * These tests check how reminder rules become stored Reminder rows and AlarmManager alarms. The
 * first test runs the splash start twice. It checks that the bundled rules give four weekly Monday
 * 9:00 reminders for rule 1 and three for rule 2, with no duplicates, and one RTC_WAKEUP alarm at
 * each stored date. The second test builds rules by hand to check the start weekday, the repeat
 * interval and a time that has already passed today. The third test serves a plist whose root is a
 * dict and expects the parser to deliver null rules and write no reminders.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.saluteossa.model.ReminderRule;
import it.fi.appstyx.saluteossa.model.db.Reminder;
import it.fi.appstyx.saluteossa.tasks.RemindersParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 12 and its rules: rules become dated reminders once, and each gets an exact alarm. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	@Test
	public void eachRuleBecomesItsRemindersOnceAndEachGetsAnExactAlarm() {
		Launch.splash(null);
		// The second start must add nothing: the counts of 4 and 3 below, and the 7 rows and
		// alarms, are the same totals a single start gives.
		Launch.splash(null);

		List<Reminder> monday = reminders(1);
		assertEquals(4, monday.size());
		assertEquals(3, reminders(2).size());
		Calendar expected = Calendar.getInstance();
		expected.setTime(monday.get(0).getDate());
		assertTrue(expected.getTimeInMillis() > System.currentTimeMillis());
		assertEquals(Calendar.MONDAY, expected.get(Calendar.DAY_OF_WEEK));
		assertEquals(9, expected.get(Calendar.HOUR_OF_DAY));
		for (Reminder reminder : monday) {
			assertEquals(expected.getTime(), reminder.getDate());
			assertEquals("Ricordati di assumere calcio e vitamina D.", reminder.getMessage());
			// Each date must equal the one before it plus 7 days, so rule 1's four reminders fall
			// on consecutive Mondays at 9:00.
			expected.add(Calendar.DATE, 7);
		}

		Set<Long> dates = new HashSet<>();
		for (Reminder reminder : new Select().from(Reminder.class).<Reminder>execute())
			dates.add(reminder.getDate().getTime());
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		Set<Long> alarmTimes = new HashSet<>();
		// Comparing two sets ignores duplicates, so the size check of 7 below is what catches a
		// second alarm at the same time.
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			alarmTimes.add(alarm.getTriggerAtMs());
		}
		assertEquals(7, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(dates, alarmTimes);
	}

	@Test
	public void datesFallOnTheStartWeekdayAtTheTimeAndSkipATimePassedToday() {
		// No start index means Sunday, so on a Sunday the dates are counted in a zone where it is
		// not: 26 hours apart, one of these two zones is always off Sunday.
		for (String zone : new String[] { "Etc/GMT-14", "Etc/GMT+12" })
			if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				TimeZone.setDefault(TimeZone.getTimeZone(zone));
		Calendar now = Calendar.getInstance();
		int todayIndex = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 ... Saturday 5
		// The result stays in 0..5, Monday to Saturday, and never equals todayIndex, because
		// adding 2 is never a multiple of 6. For example, Friday gives 4 and then (4 + 2) % 6 = 0,
		// Monday.
		int otherIndex = (todayIndex + 2) % 6;
		rule(101, "10:15", otherIndex, 3, 2).generateReminders();
		// Generating the same rule twice must still leave only its two reminders.
		rule(101, "10:15", otherIndex, 3, 2).generateReminders();

		List<Reminder> other = reminders(101);
		assertEquals(2, other.size());
		Calendar expected = day(now, 10, 15);
		// The search starts from tomorrow, and since otherIndex is not today it lands within six
		// days; otherIndex + 2 turns Monday 0 into Calendar.MONDAY, which is 2.
		do
			expected.add(Calendar.DATE, 1);
		while (expected.get(Calendar.DAY_OF_WEEK) != otherIndex + 2);
		assertEquals(expected.getTime(), other.get(0).getDate());
		// The repeat interval is 3 days, so the second reminder falls 3 days after the first.
		expected.add(Calendar.DATE, 3);
		assertEquals(expected.getTime(), other.get(1).getDate());

		// Today's weekday with its time passed starts next week.
		rule(102, "00:00", todayIndex, 7, 1).generateReminders();
		// 00:00 today has already passed at any later moment, so the first date is today's weekday
		// one week on, at midnight.
		expected = day(now, 0, 0);
		expected.add(Calendar.DATE, 7);
		assertEquals(expected.getTime(), reminders(102).get(0).getDate());
	}

	@Test
	public void aWrongRootGivesNoRulesAndNoReminders() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// The zip imitates an APK: entries under "assets/" appear at the asset root, so the
		// AssetManager built below serves the file as data/reminders.plist.
		File apk = new File(app.getCacheDir(), "wrong-root.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/data/reminders.plist"));
			zip.write("<plist version=\"1.0\"><dict><key>ruleId</key><integer>1</integer></dict></plist>"
					.getBytes(StandardCharsets.UTF_8));
		}
		// The public API has no way to build an AssetManager or add a path to it, so both calls go
		// through reflection.
		final AssetManager assets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		Context wrongRoot = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};

		// The sentinel tells "callback never ran", where the string is left in place, from
		// "callback delivered null".
		final Object[] rules = { "not delivered" };
		// The AsyncTask's background work runs on the calling thread, so only its delivery to the
		// main looper is left to Launch.idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new RemindersParser(wrongRoot, result -> rules[0] = result).execute();
		Launch.idle();
		assertNull(rules[0]);
		assertEquals(0, new Select().from(Reminder.class).execute().size());
	}

	private static List<Reminder> reminders(int ruleId) {
		// Rows come in ascending date order, so index 0 is the earliest reminder of the rule.
		return new Select().from(Reminder.class).where("rule_id = ?", ruleId).orderBy("date").execute();
	}

	private static ReminderRule rule(int id, String time, int startDayIndex, int interval, int count) {
		ReminderRule rule = new ReminderRule();
		rule.setId(id);
		rule.setMessage("Promemoria");
		rule.setTime(time);
		rule.setStartDayIndex(startDayIndex);
		rule.setRepeatIntervalDays(interval);
		rule.setRepeatCount(count);
		return rule;
	}

	private static Calendar day(Calendar now, int hour, int minute) {
		// Cloning leaves now untouched for later uses. Zeroing the seconds and milliseconds makes
		// an exact Date comparison with the whole-minute reminder times possible.
		Calendar day = (Calendar) now.clone();
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}
}
