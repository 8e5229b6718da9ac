package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.activities.PDFActivity;
import it.fi.appstyx.saluteossa.activities.VideoActivity;
import it.fi.appstyx.saluteossa.fragments.HelpWebViewFragment;

/** Job 5: the web content page, its container:// links and its help overlay. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void webPageLoadsFollowsItsContainerLinksAndOpensHelp() throws Exception {
		HomeActivity home = Launch.home();
		Launch.tapMenuRow(home, 1);

		WebView page = (WebView) Launch.content(home).getView().findViewById(R.id.webView);
		String url = "file:///android_asset/data/osteoporosi.html";
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		WebViewClient client = shadowOf(page).getWebViewClient();

		// Loading about:blank first means that a last URL equal to the page again proves that
		// "refresh" reloaded it.
		page.loadUrl("about:blank");
		assertTrue(client.shouldOverrideUrlLoading(page, "container://refresh"));
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertNull(shadowOf(home).getNextStartedActivity());

		assertTrue(client.shouldOverrideUrlLoading(page, "container://openPDF?path=pdf/guida.pdf"));
		// getNextStartedActivity removes the intent it returns, so each check sees only what the
		// latest URL started.
		Intent pdf = shadowOf(home).getNextStartedActivity();
		assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
		assertEquals("pdf/guida.pdf", pdf.getStringExtra("pdf"));

		assertTrue(client.shouldOverrideUrlLoading(page, "container://video.mp4"));
		Intent video = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("video.mp4", video.getStringExtra("video"));

		assertTrue(client.shouldOverrideUrlLoading(page, "container://https://www.salute.gov.it/"));
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.salute.gov.it/", browser.getDataString());

		// False means the WebView loads the URL itself, and nothing may be started for it.
		assertFalse(client.shouldOverrideUrlLoading(page, "file:///android_asset/data/osteoporosi_help.html"));
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.rightButton).performClick();
		Launch.idle();
		HelpWebViewFragment help = (HelpWebViewFragment) home.getFragmentManager().findFragmentById(R.id.helpContainer);
		assertEquals("file:///android_asset/data/osteoporosi_help.html",
				shadowOf((WebView) help.getView().findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
