/*
 * Opens the landing page from menu row 1 and checks the asset page its web view loads. It then
 * opens the help overlay with the bar's right button, checks the help page and closes the overlay
 * with its close button.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.fragments.HelpWebViewFragment;
import it.fi.appstyx.nuwiq.fragments.HomeFragment;

/** Job 4: the landing page, its page and its help overlay (its play button: VideoTest). */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    @Test
    public void showsThePageAndOpensAndClosesHelp() throws Exception {
        HomeActivity home = App.home();
        Fragment landing = App.openRow(home, 1);
        assertTrue(landing instanceof HomeFragment);
        // Pending timers are run before the URL is read, since the test expects the page to be
        // loaded by then.
        App.waitTimers();
        WebView page = (WebView) landing.getView().findViewById(R.id.webView);
        assertEquals("file:///android_asset/data/home.html", shadowOf(page).getLastLoadedUrl());

        App.bar(home, R.id.rightButton).performClick();
        App.idle();
        Fragment help = home.getFragmentManager().findFragmentById(R.id.helpContainer);
        assertTrue(help instanceof HelpWebViewFragment);
        WebView helpPage = (WebView) help.getView().findViewById(R.id.webView);
        assertEquals("file:///android_asset/data/home_help.html", shadowOf(helpPage).getLastLoadedUrl());
        // The idle lets the fragment removal run, after which the help container holds no
        // fragment.
        help.getView().findViewById(R.id.buttonClose).performClick();
        App.idle();
        assertNull(home.getFragmentManager().findFragmentById(R.id.helpContainer));
    }
}
