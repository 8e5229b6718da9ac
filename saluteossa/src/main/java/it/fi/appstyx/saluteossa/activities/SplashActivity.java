/*
 * Runs four parsing tasks in a chain: each listener's callback stores its result in the
 * DataManager singleton and only then starts the next task, so home, menu, calendar and reminders
 * never parse at the same time. onCreate starts only the first task. The last listener schedules
 * the alarms and hands off to the next activity.
 */
package it.fi.appstyx.saluteossa.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import it.fi.appstyx.saluteossa.alarms.AlarmReceiver;
import it.fi.appstyx.saluteossa.model.Calendar;
import it.fi.appstyx.saluteossa.model.DataManager;
import it.fi.appstyx.saluteossa.model.Home;
import it.fi.appstyx.saluteossa.model.Menu;
import it.fi.appstyx.saluteossa.model.ReminderRule;
import it.fi.appstyx.saluteossa.model.Session;
import it.fi.appstyx.saluteossa.tasks.CalendarParser;
import it.fi.appstyx.saluteossa.tasks.HomeParser;
import it.fi.appstyx.saluteossa.tasks.MenuParser;
import it.fi.appstyx.saluteossa.tasks.RemindersParser;

import java.util.List;

/**
 * The launcher: parses home, menu and calendar into DataManager and the reminder rules into
 * stored reminders, one after the other, schedules the reminders, then opens HomeActivity when
 * logged in and LoginActivity otherwise. Its own extras (a reminder's pushMenuIndex) are passed on.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the home parser starts here; every later task is started by the callback of the one
		// before it.
		new HomeParser(this, new HomeParser.HomeParserListener() {
			@Override
			public void parsingCompleted(Home home) {
				DataManager.getInstance().setHome(home);
				// menuListener is a field, already set when the activity was constructed, so it is
				// ready here.
				new MenuParser(SplashActivity.this, menuListener).execute();
			}
		}).execute();
	}

	/**
	 * The listeners are fields created with the activity, long before any task can call them back.
	 */
	private MenuParser.MenuParserListener menuListener = new MenuParser.MenuParserListener() {
		@Override
		public void parsingCompleted(Menu menu) {
			DataManager.getInstance().setMenu(menu);
			new CalendarParser(SplashActivity.this, calendarListener).execute();
		}
	};

	private CalendarParser.CalendarParserListener calendarListener = new CalendarParser.CalendarParserListener() {
		@Override
		public void parsingCompleted(Calendar calendar) {
			DataManager.getInstance().setCalendar(calendar);
			// The calendar is stored before the reminder rules are parsed.
			new RemindersParser(SplashActivity.this, remindersListener).execute();
		}
	};

	private RemindersParser.RemindersParserListener remindersListener = new RemindersParser.RemindersParserListener() {
		@Override
		public void parsingCompleted(List<ReminderRule> reminders) {
			// Alarms are scheduled only once the reminder rules have been parsed.
			AlarmReceiver.getInstance().scheduleAlarms(SplashActivity.this);
			Intent intent = new Intent(SplashActivity.this,
					Session.isLoggedIn(SplashActivity.this) ? HomeActivity.class : LoginActivity.class);
			// Every extra of the launching intent is copied, so a reminder's pushMenuIndex reaches
			// HomeActivity's first menu selection.
			intent.putExtras(getIntent());
			startActivity(intent);
			// Finishing takes the splash off the back stack, so Back from the next screen does not
			// return to it.
			finish();
		}
	};
}
