/*
 * Helpers for the riniteapp tests that run the app under Robolectric. home() runs SplashActivity
 * with AsyncTask work done inline, takes the intent it started and builds HomeActivity from that
 * intent. Each step ends in idle(), so work queued or posted with a delay on the main looper has
 * run before the caller checks the result. The other helpers reach the sliding menu's list, tap or
 * swipe it, and read the fragment in mainContainer.
 */
package it.fi.appstyx.riniteapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.activities.SplashActivity;

import java.time.Duration;

/**
 * Starts the app as its launcher does, with background tasks run at once, and works its menu.
 */
final class Launch {

	static ActivityController<HomeActivity> home() {
		// Background work now runs on the calling thread, so each task's result only waits on the
		// main looper, which idle() drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The splash's own intent is passed on, so any extras it carried reach HomeActivity.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		idle();
		return home;
	}

	/** Runs what the main thread has queued, after waiting for the fragments' timers. */
	static void idle() {
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
			// An interrupted wait fails the test instead of going on with the queued work still
			// unrun.
			throw new AssertionError(e);
		}
		// Moves the looper clock ahead by 300 ms, so a task posted with a 50 ms delay runs here
		// and one posted with a 400 ms delay does not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static ListView menuList(Activity activity) {
		// The search starts from menu_frame, so the row list found is the one inside the sliding
		// menu.
		return (ListView) activity.findViewById(R.id.menu_frame).findViewById(R.id.listView);
	}

	/** Taps the side menu's row at the given position. */
	static void tapMenuRow(Activity activity, int position) {
		ListView list = menuList(activity);
		// No row view is passed and the id equals the position, so a click listener that reads the
		// view gets null.
		list.performItemClick(null, position, position);
		idle();
	}

	static void swipeFromLeftEdge(HomeActivity home) {
		long now = SystemClock.uptimeMillis();
		// A down at x=1 starts at the very left edge, then a move and an up at x=200, all at y=100
		// and at the same instant.
		for (int[] event : new int[][] { { MotionEvent.ACTION_DOWN, 1 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_UP, 200 } })
			home.getSlidingMenu().dispatchTouchEvent(MotionEvent.obtain(now, now, event[0], event[1], 100, 0));
	}

	static Fragment content(Activity activity) {
		// Null until a content fragment has been placed in mainContainer.
		return activity.getFragmentManager().findFragmentById(R.id.mainContainer);
	}
}
