/*
 * Checks, in one Robolectric test, the web content screen that HomeActivity shows first. The
 * fragment in mainContainer must be a WebViewFragment titled "L'asma" that has loaded a local
 * asset page. Its WebViewClient is then driven with three links: a video, a file: page and an
 * https page. The right bar button must open the help page in helpContainer. Finally its
 * WebChromeClient is made to show and then hide a custom view. Every step uses the same activity
 * and runs in this order, so each started intent belongs to the step just before it.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.activities.VideoActivity;
import it.fi.appstyx.nuwiq.fragments.HelpWebViewFragment;
import it.fi.appstyx.nuwiq.fragments.WebViewFragment;

/** Job 5: the web content page of row 0, its links, its help and an HTML5 video full screen. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {

    @Test
    public void loadsThePageRoutesLinksShowsHelpAndGoesFullScreen() {
        HomeActivity home = App.home();
        Fragment web = home.getFragmentManager().findFragmentById(R.id.mainContainer);
        assertTrue(web instanceof WebViewFragment);
        assertEquals("L'asma", ((TextView) App.bar(home, R.id.tvTitle)).getText().toString());
        WebView page = (WebView) web.getView().findViewById(R.id.webView);
        assertEquals("file:///android_asset/data/asma.html", shadowOf(page).getLastLoadedUrl());

        // Links: a video opens VideoActivity, a file: page stays, any other goes to the browser.
        // (The PDF link is PdfTest's.)
        WebViewClient client = shadowOf(page).getWebViewClient();
        String videoUrl = "file:///android_asset/data/video.mp4";
        // A true result means the fragment handled the link itself, so the WebView does not load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(page, videoUrl));
        // getNextStartedActivity takes the oldest recorded intent off the queue, so this reads
        // only the intent started by the call just above.
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(videoUrl, video.getStringExtra("video"));

        assertFalse(client.shouldOverrideUrlLoading(page, "file:///android_asset/data/asma_help.html"));
        // A null here shows that the file: link started no activity and was left to the WebView.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Any other scheme is handed off: true is returned and an ACTION_VIEW intent carries the
        // URL as its data.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://www.salute.gov.it/"));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.salute.gov.it/", browser.getDataString());

        App.bar(home, R.id.rightButton).performClick();
        App.idle();
        Fragment help = home.getFragmentManager().findFragmentById(R.id.helpContainer);
        assertTrue(help instanceof HelpWebViewFragment);
        assertEquals("file:///android_asset/data/asma_help.html",
                shadowOf((WebView) help.getView().findViewById(R.id.webView)).getLastLoadedUrl());

        // The page's video goes full screen in videoLayout, then comes back.
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        View videoSurface = new View(home);
        // A one-element array, because a lambda may only capture effectively final locals and the
        // callback has to record that it ran.
        boolean[] hidden = new boolean[1];
        // The lambda is the CustomViewCallback, so hidden[0] turns true only if hiding the view
        // calls onCustomViewHidden.
        chrome.onShowCustomView(videoSurface, () -> hidden[0] = true);
        assertEquals(web.getView().findViewById(R.id.videoLayout), videoSurface.getParent());
        assertEquals(View.INVISIBLE, web.getView().findViewById(R.id.nonVideoLayout).getVisibility());
        assertTrue(fullScreen(home));
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(videoSurface.getParent());
        assertEquals(View.VISIBLE, web.getView().findViewById(R.id.nonVideoLayout).getVisibility());
        assertFalse(fullScreen(home));
    }

    /**
     * Tests only the FLAG_FULLSCREEN bit of the window flags and ignores every other flag.
     */
    private static boolean fullScreen(HomeActivity home) {
        return (home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
