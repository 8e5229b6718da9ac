/*
 * Runs SplashActivity on the bundled data and checks the state it leaves. The DataManager
 * singleton must hold the parsed home page, video, four menu rows and four calendar regions, and
 * the splash must have started HomeActivity and finished.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.activities.SplashActivity;
import it.fi.appstyx.riniteapp.model.DataManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashParsesThePlistsAndOpensHome() {
		// Tasks run inline, so Launch.idle() below delivers every parser's result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Launch.idle();

		// The splash's listeners wrote into this singleton, so the test reads their output here.
		DataManager data = DataManager.getInstance();
		assertEquals("home.html", data.getHome().getIndexHTML());
		assertEquals("video.mp4", data.getHome().getHomeVideo().getFileName());
		assertEquals(4, data.getMenu().getRows().size());
		assertEquals(4, data.getCalendar().getRegions().size());

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// isFinishing turns true once the splash calls finish() after starting its next activity.
		assertTrue(splash.isFinishing());
	}
}
