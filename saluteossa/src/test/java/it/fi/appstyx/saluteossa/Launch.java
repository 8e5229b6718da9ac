package it.fi.appstyx.saluteossa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.activities.SplashActivity;
import it.fi.appstyx.saluteossa.model.Session;

import java.time.Duration;

/**
 * Starts the app as its launcher (or a notification) does, with background tasks run at once,
 * and works its menu.
 */
final class Launch {

	/** Runs SplashActivity with the given intent (null: the launcher's) and returns the intent it starts. */
	static Intent splash(Intent intent) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		if (intent == null)
			intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Builds the activity that SplashActivity opens. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		Intent next = splash(intent);
		Class<T> shown = (Class<T>) Class.forName(next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(shown, next).setup();
		idle();
		return controller;
	}

	/** Logs in through the app's own session, then starts. */
	static HomeActivity home() throws Exception {
		Session.saveLogin(RuntimeEnvironment.getApplication());
		return Launch.<HomeActivity>start(null).get();
	}

	/** Runs what the main thread has queued, after waiting for the fragments' timers. */
	static void idle() {
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static ListView menuList(Activity activity) {
		return (ListView) activity.findViewById(R.id.menu_frame).findViewById(R.id.listView);
	}

	/** Taps the side menu's row at the given position. */
	static void tapMenuRow(Activity activity, int position) {
		menuList(activity).performItemClick(null, position, position);
		idle();
	}

	static Fragment content(Activity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.mainContainer);
	}
}
