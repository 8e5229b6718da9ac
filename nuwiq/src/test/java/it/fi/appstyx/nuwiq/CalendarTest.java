/*
 * Drives the pollen calendar screen under a shadow geocoder and checks which month page and region
 * page it selects, and the script call it sends to its web page. Each test first gives the network
 * provider a last known location, so a position is there when the calendar opens. It then opens
 * menu row 3 and runs pending timers before it reads the pagers. The first test follows a tap that
 * moves the region pager and checks the new request; the second checks, at a fixed 400dp width,
 * which taps move the pager.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.fragments.CalendarFragment;

import java.util.Calendar;

/** Job 7: the pollen calendar selects this month and the detected region and asks the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.FlorenceGeocoder.class)
public class CalendarTest {

    @Test
    public void selectsMonthAndDetectedRegionAndSendsEachChange() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The location has no coordinates set, so its latitude and longitude are both zero; the
        // region that comes out rests on the shadow geocoder named in the class config, not on the
        // position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));

        HomeActivity home = App.home();
        Fragment calendar = App.openRow(home, 3);
        assertTrue(calendar instanceof CalendarFragment);
        App.waitTimers();

        ViewPager regions = (ViewPager) calendar.getView().findViewById(R.id.regionsPager);
        ViewPager months = (ViewPager) calendar.getView().findViewById(R.id.monthsPager);
        WebView page = (WebView) calendar.getView().findViewById(R.id.webView);
        // Calendar.MONTH is zero-based, so in March this is 2 and the first call expected is
        // javascript:request(2,2);.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        assertEquals(5, regions.getAdapter().getCount());
        assertEquals(12, months.getAdapter().getCount());
        assertEquals(month, months.getCurrentItem());
        // The test expects index 2 of the five region pages for the geocoded location, and that
        // index is the second argument of request.
        assertEquals(2, regions.getCurrentItem());
        assertEquals("javascript:request(" + month + ",2);", shadowOf(page).getLastLoadedUrl());

        // A tap on the page left of the centre moves to it.
        long now = SystemClock.uptimeMillis();
        // x = 5 lies at the pager's left edge, on the page left of the centre; a down and an up at
        // the same point 50 ms apart make a tap, not a drag.
        regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 10, 0));
        regions.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 10, 0));
        // Runs queued main-thread work so the page change and the new script call reach the web
        // view before they are read.
        App.idle();
        assertEquals(1, regions.getCurrentItem());
        assertEquals("javascript:request(" + month + ",1);", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void aTapOnTheCentrePageKeepsItWhenPagesShowPartlyAtTheSides() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        Fragment calendar = App.openRow(App.home(), 3);
        App.waitTimers();
        ViewPager regions = (ViewPager) calendar.getView().findViewById(R.id.regionsPager);
        // The coordinates below assume the pager spans the full 400 pixel width that the qualifier
        // gives.
        assertEquals(400, regions.getWidth());

        // The centre page spans 140 to 260 and its neighbours 20 to 140 and 260 to 380.
        long now = SystemClock.uptimeMillis();
        // x = 150 falls inside the centre page (140 to 260), so the current item stays at 2.
        regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 10, 0));
        regions.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 150, 10, 0));
        assertEquals(2, regions.getCurrentItem());
        // x = 270 falls in the right neighbour (260 to 380), so the pager moves one page forward,
        // from 2 to 3.
        regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 270, 10, 0));
        regions.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 270, 10, 0));
        assertEquals(3, regions.getCurrentItem());
    }
}
