/*
 * Robolectric tests of the calendar screen, reached through side-menu row 3 with the Launch
 * helpers. The first checks that the month and region pagers start on the current month and the
 * preset region, and that each selection is sent to the page as a
 * "javascript:request(month,region);" URL. The second taps at fixed x positions in a 400dp-wide
 * region pager, where neighbouring pages show at the sides. The third destroys the activity right
 * after the calendar opens and checks that no thread raised an uncaught exception.
 * MainApplication.region is a static field, so it is set before the menu tap that opens the
 * calendar.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.model.Session;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** Job 7: the calendar selects this month and the detected region and asks the page for them. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@Test
	public void calendarSelectsMonthAndRegionAndAsksThePageForThem() throws Exception {
		HomeActivity home = Launch.home();
		// For this region value the pager is expected on page 3.
		MainApplication.region = "sicilia";
		Launch.tapMenuRow(home, 3);
		Launch.idle();

		View content = Launch.content(home).getView();
		ViewPager regions = (ViewPager) content.findViewById(R.id.regionsPager);
		ViewPager months = (ViewPager) content.findViewById(R.id.monthsPager);
		WebView page = (WebView) content.findViewById(R.id.webView);
		// Calendar.MONTH is zero-based (January is 0), so it matches the 12 month pages indexed 0
		// to 11.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(month, months.getCurrentItem());
		assertEquals(12, months.getAdapter().getCount());
		assertEquals(3, regions.getCurrentItem());

		// Each selection is sent to the page once it has loaded, and again at each change.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/data/calendario.html");
		// Month comes first, then the region index. For example, March with this region gives
		// "javascript:request(2,3);".
		assertEquals("javascript:request(" + month + ",3);", shadowOf(page).getLastLoadedUrl());
		// Changing only the region resends the request at once, with no new onPageFinished.
		regions.setCurrentItem(0);
		assertEquals("javascript:request(" + month + ",0);", shadowOf(page).getLastLoadedUrl());
		// The modulo wraps December (11) to January (0).
		months.setCurrentItem((month + 1) % 12);
		// Blanking the page and finishing the calendar load again shows that a reload resends the
		// current month and region.
		page.loadUrl("about:blank");
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/data/calendario.html");
		assertEquals("javascript:request(" + (month + 1) % 12 + ",0);", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "w400dp-h640dp")
	public void aTapOnTheCentrePageKeepsItWhenPagesShowPartlyAtTheSides() throws Exception {
		HomeActivity home = Launch.home();
		MainApplication.region = "lazio";
		Launch.tapMenuRow(home, 3);
		Launch.idle();
		ViewPager regions = (ViewPager) Launch.content(home).getView().findViewById(R.id.regionsPager);
		// The pager fills the 400dp-wide screen set by the qualifiers, which gives the page bounds
		// used below.
		assertEquals(400, regions.getWidth());

		// The centre page spans 140 to 260 and its neighbours 20 to 140 and 260 to 380.
		long now = SystemClock.uptimeMillis();
		// x=150 lies inside the centre page, so the tap keeps the pager on item 2.
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 10, 0));
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 10, 0));
		assertEquals(2, regions.getCurrentItem());
		// x=270 lies in the right-hand neighbour, so the tap moves the pager on to item 3.
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 270, 10, 0));
		regions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 270, 10, 0));
		assertEquals(3, regions.getCurrentItem());
	}

	@Test
	public void closingTheAppAsTheCalendarOpensLetsItsDelayedLoadPass() throws Exception {
		Session.saveLogin(RuntimeEnvironment.getApplication());
		ActivityController<HomeActivity> home = Launch.start(null);
		// Any uncaught throwable from any thread, such as a load that runs after destruction, is
		// recorded here instead of ending the run.
		AtomicReference<Throwable> crash = new AtomicReference<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
		try {
			// Once to load what the calendar uses, then closed right after it is shown.
			Launch.tapMenuRow(home.get(), 3);
			Launch.tapMenuRow(home.get(), 0);
			Launch.menuList(home.get()).performItemClick(null, 3, 3);
			// The posted runnable destroys the activity behind work already queued on the main
			// looper, and idle then runs both.
			new Handler(Looper.getMainLooper()).post(() -> home.pause().stop().destroy());
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives pending background work time to finish and report any crash before
			// the handler is restored.
			Thread.sleep(300);
		} finally {
			// Restoring the handler in finally keeps it from reaching other tests, even when a
			// step throws.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(crash.get());
	}
}
