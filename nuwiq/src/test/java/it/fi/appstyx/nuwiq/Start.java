package it.fi.appstyx.nuwiq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.nuwiq.activities.SplashActivity;

/**
 * The launcher's part, for the README's start command: opens SplashActivity, follows the activity
 * it starts and prints what shows on screen. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Background work runs at once, so each task's result is delivered when the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> shownClass = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(shownClass, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Showing " + shownClass.getSimpleName());
		printTexts(shown.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() == View.GONE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
