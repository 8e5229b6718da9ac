/*
 * Robolectric tests of the calendar screen, opened from menu row 3 with MainApplication.region set
 * first. The first test checks that the month and region pagers start on the current month and on
 * Lazio, and that a page load is followed by a JavaScript request carrying both indexes. It also
 * checks that a change of region sends a new request. The second test checks which tap positions
 * change the region page on a 400-wide pager.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.fi.appstyx.riniteapp.activities.HomeActivity;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@Test
	public void calendarSelectsMonthAndRegionAndAsksThePageForThem() {
		HomeActivity home = Launch.home().get();
		// Set before the calendar opens, because the assertions below expect region page 2, titled
		// Lazio, to be the one selected.
		MainApplication.region = "lazio";
		Launch.tapMenuRow(home, 3);
		Launch.idle();

		View content = Launch.content(home).getView();
		ViewPager regions = (ViewPager) content.findViewById(R.id.regionsPager);
		ViewPager months = (ViewPager) content.findViewById(R.id.monthsPager);
		WebView page = (WebView) content.findViewById(R.id.webView);
		// java.util.Calendar counts months from 0, where January is 0, and so does the month
		// pager's index.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(month, months.getCurrentItem());
		assertEquals(2, regions.getCurrentItem());
		assertEquals("Lazio", regions.getAdapter().getPageTitle(2));

		// Robolectric does not load pages, so the finished load is signalled by hand to trigger
		// the request.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/data/calendario.html");
		// The request takes the month first and the region index second.
		assertEquals("javascript:request(" + month + ",2);", shadowOf(page).getLastLoadedUrl());

		// A tap on the page left of the current one moves there.
		long now = SystemClock.uptimeMillis();
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, regions.getCurrentItem());
		assertEquals("javascript:request(" + month + ",1);", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "w400dp-h640dp")
	public void aTapOnTheCentrePageKeepsItWhenPagesShowPartlyAtTheSides() {
		HomeActivity home = Launch.home().get();
		MainApplication.region = "lazio";
		Launch.tapMenuRow(home, 3);
		Launch.idle();
		ViewPager regions = (ViewPager) Launch.content(home).getView().findViewById(R.id.regionsPager);
		// The page spans in the comment below are worked out for this 400-wide pager.
		assertEquals(400, regions.getWidth());

		// The centre page spans 140 to 260 and its neighbours 20 to 140 and 260 to 380.
		long now = SystemClock.uptimeMillis();
		// x=150 lies inside the centre page (140 to 260), so the current item stays 2. x=270 lies
		// in the right neighbour (260 to 380), so it moves to 3.
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 10, 0));
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 10, 0));
		assertEquals(2, regions.getCurrentItem());
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 270, 10, 0));
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 270, 10, 0));
		assertEquals(3, regions.getCurrentItem());
	}
}
