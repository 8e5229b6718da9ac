package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.saluteossa.activities.HomeActivity;

import java.util.Calendar;

/** Job 7: the calendar selects this month and the detected region and asks the page for them. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@Test
	public void calendarSelectsMonthAndRegionAndAsksThePageForThem() throws Exception {
		HomeActivity home = Launch.home();
		MainApplication.region = "sicilia";
		Launch.tapMenuRow(home, 3);
		Launch.idle();

		View content = Launch.content(home).getView();
		ViewPager regions = (ViewPager) content.findViewById(R.id.regionsPager);
		ViewPager months = (ViewPager) content.findViewById(R.id.monthsPager);
		WebView page = (WebView) content.findViewById(R.id.webView);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(month, months.getCurrentItem());
		assertEquals(12, months.getAdapter().getCount());
		assertEquals(3, regions.getCurrentItem());

		// Each selection is sent to the page, and again when the page has loaded.
		assertEquals("javascript:request(" + month + ",3);", shadowOf(page).getLastLoadedUrl());
		regions.setCurrentItem(0);
		assertEquals("javascript:request(" + month + ",0);", shadowOf(page).getLastLoadedUrl());
		months.setCurrentItem((month + 1) % 12);
		page.loadUrl("about:blank");
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/data/calendario.html");
		assertEquals("javascript:request(" + (month + 1) % 12 + ",0);", shadowOf(page).getLastLoadedUrl());
	}
}
