/*
 * A Robolectric test of the landing screen after login. It checks that the content WebView loads
 * home.html, that the play button starts VideoActivity with "video.mp4" in its "video" extra, and
 * that the bar's right button shows HelpWebViewFragment in the help container with home_help.html,
 * which its close button removes.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.activities.VideoActivity;
import it.fi.appstyx.saluteossa.fragments.HelpWebViewFragment;

/** Job 4: the landing page's page, video button and help overlay. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

	@Test
	public void landingPageShowsHomePagePlaysTheVideoAndOpensHelp() throws Exception {
		HomeActivity home = Launch.home();

		WebView page = (WebView) home.findViewById(R.id.mainContainer).findViewById(R.id.webView);
		assertEquals("file:///android_asset/data/home.html", shadowOf(page).getLastLoadedUrl());

		home.findViewById(R.id.buttonPlay).performClick();
		Intent video = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("video.mp4", video.getStringExtra("video"));

		home.findViewById(R.id.rightButton).performClick();
		// Idle lets the fragment transaction commit before the help container is looked up.
		Launch.idle();
		HelpWebViewFragment help = (HelpWebViewFragment) home.getFragmentManager().findFragmentById(R.id.helpContainer);
		WebView helpPage = (WebView) help.getView().findViewById(R.id.webView);
		assertEquals("file:///android_asset/data/home_help.html", shadowOf(helpPage).getLastLoadedUrl());

		help.getView().findViewById(R.id.buttonClose).performClick();
		Launch.idle();
		// After close, no fragment is left in the help container.
		assertNull(home.getFragmentManager().findFragmentById(R.id.helpContainer));
	}
}
