/*
 * Checks the web content row end to end. Tapping row 1 loads rinite.html. The WebViewClient sends
 * a video link to VideoActivity, keeps the help page inside the WebView and opens other sites with
 * ACTION_VIEW. The right bar button loads the help page into helpContainer. The WebChromeClient
 * moves an HTML5 video view into videoLayout full screen and puts everything back on hide.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.activities.VideoActivity;
import it.fi.appstyx.riniteapp.fragments.HelpWebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest {

	@Test
	public void webPageLoadsFollowsItsLinksOpensHelpAndPlaysVideoFullScreen() {
		HomeActivity home = Launch.home().get();
		Launch.tapMenuRow(home, 1);

		View content = Launch.content(home).getView();
		WebView page = (WebView) content.findViewById(R.id.webView);
		assertEquals("file:///android_asset/data/rinite.html", shadowOf(page).getLastLoadedUrl());

		WebViewClient client = shadowOf(page).getWebViewClient();
		// Returning true means the WebView does not load the link, and the app starts an activity
		// for it instead.
		assertTrue(client.shouldOverrideUrlLoading(page, "file:///android_asset/data/video.mp4"));
		Intent video = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("file:///android_asset/data/video.mp4", video.getStringExtra("video"));

		// Returning false lets the WebView load the help page in place.
		assertFalse(client.shouldOverrideUrlLoading(page, "file:///android_asset/data/rinite_help.html"));
		// Each getNextStartedActivity call removes the intent it returns, so null here means the
		// help link started nothing new.
		assertNull(shadowOf(home).getNextStartedActivity());

		assertTrue(client.shouldOverrideUrlLoading(page, "https://www.salute.gov.it/"));
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.salute.gov.it/", browser.getDataString());

		home.findViewById(R.id.rightButton).performClick();
		// Idling commits the help fragment's transaction before it is looked up.
		Launch.idle();
		HelpWebViewFragment help = (HelpWebViewFragment) home.getFragmentManager().findFragmentById(R.id.helpContainer);
		assertEquals("file:///android_asset/data/rinite_help.html",
				shadowOf((WebView) help.getView().findViewById(R.id.webView)).getLastLoadedUrl());

		// The page's HTML5 video goes full screen in videoLayout and comes back.
		WebChromeClient chrome = shadowOf(page).getWebChromeClient();
		assertNotNull(chrome.getVideoLoadingProgressView());
		View videoView = new View(home);
		final boolean[] hidden = { false };
		// The callback records that hiding the custom view reported back to the page.
		chrome.onShowCustomView(videoView, () -> hidden[0] = true);
		ViewGroup videoLayout = (ViewGroup) content.findViewById(R.id.videoLayout);
		assertSame(videoView, videoLayout.getChildAt(0));
		assertEquals(View.VISIBLE, videoLayout.getVisibility());
		// The rest of the page is hidden while the video fills videoLayout.
		assertEquals(View.INVISIBLE, content.findViewById(R.id.nonVideoLayout).getVisibility());
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		chrome.onHideCustomView();
		// On hide the video view is removed, so videoLayout is empty again.
		assertEquals(0, videoLayout.getChildCount());
		assertEquals(View.VISIBLE, content.findViewById(R.id.nonVideoLayout).getVisibility());
		assertTrue(hidden[0]);
		// The full-screen flag is cleared once the video view is gone.
		assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
