/*
 * Covers the app's start. The first splash run, with no saved login, must lead to LoginActivity.
 * By then DataManager must hold the parsed home page and video, four menu rows and four calendar
 * regions, and seven reminders must be stored, each with an alarm. After Session.saveLogin, a
 * second splash run must lead to HomeActivity and pass on its pushMenuIndex extra.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.activities.LoginActivity;
import it.fi.appstyx.saluteossa.activities.SplashActivity;
import it.fi.appstyx.saluteossa.model.DataManager;
import it.fi.appstyx.saluteossa.model.Session;
import it.fi.appstyx.saluteossa.model.db.Reminder;

/** Job 1: the start parses the four plists, schedules the reminders and opens Login or Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashParsesSchedulesAndOpensLoginThenHomeWithItsExtras() {
		Context app = RuntimeEnvironment.getApplication();
		Intent next = Launch.splash(null);
		// Launch.splash returns the intent the splash started, and the intent's component tells
		// which activity opens next.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		DataManager data = DataManager.getInstance();
		assertEquals("home.html", data.getHome().getIndexHTML());
		assertEquals("video.mp4", data.getHome().getHomeVideo().getFileName());
		assertEquals(4, data.getMenu().getRows().size());
		assertEquals(4, data.getCalendar().getRegions().size());
		assertEquals(7, new Select().from(Reminder.class).execute().size());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(7, shadowOf(alarms).getScheduledAlarms().size());

		Session.saveLogin(app);
		next = Launch.splash(new Intent(app, SplashActivity.class).putExtra("pushMenuIndex", 2));
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The splash copies the push index from its own intent into Home's; a default of -1 shows
		// when the extra is missing.
		assertEquals(2, next.getIntExtra("pushMenuIndex", -1));
	}
}
