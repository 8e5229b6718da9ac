/*
 * One test covers the side menu from start to finish. After launch it checks the menu's title, row
 * count and first content, then opens and closes the menu with the bar button and with an edge
 * swipe. It taps rows 1, 3 and 2 and checks the fragment type each one puts in mainContainer and
 * that the tapped row is highlighted. Finally it recreates the activity and checks that both the
 * highlight and the content survive.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.fragments.CalendarFragment;
import it.fi.appstyx.riniteapp.fragments.HomeFragment;
import it.fi.appstyx.riniteapp.fragments.JournalFragment;
import it.fi.appstyx.riniteapp.fragments.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuListsTheRowsSwitchesByTypeAndReplaysTheSavedRow() {
		ActivityController<HomeActivity> controller = Launch.home();
		HomeActivity home = controller.get();
		ListView list = Launch.menuList(home);

		TextView title = (TextView) home.findViewById(R.id.menu_frame).findViewById(R.id.title);
		assertEquals("Rinite allergica", title.getText().toString());
		// Four rows are expected from the bundled menu data.
		assertEquals(4, list.getAdapter().getCount());
		// HomeFragment is already showing before any row is tapped.
		assertTrue(Launch.content(home) instanceof HomeFragment);

		// The bar's menu button and a swipe from the left edge open the menu; a row's tap closes it.
		home.findViewById(R.id.leftButton).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.leftButton).performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		// The second click closed the menu, so this swipe must open it again by itself.
		Launch.swipeFromLeftEdge(home);
		assertTrue(home.getSlidingMenu().isMenuShowing());

		Launch.tapMenuRow(home, 1);
		assertTrue(Launch.content(home) instanceof WebViewFragment);
		// Choosing a row also closes the menu.
		assertFalse(home.getSlidingMenu().isMenuShowing());
		Launch.tapMenuRow(home, 3);
		assertTrue(Launch.content(home) instanceof CalendarFragment);
		Launch.tapMenuRow(home, 2);
		assertTrue(Launch.content(home) instanceof JournalFragment);
		// getView(2, null, list) builds a fresh row view from the adapter's state, not from what
		// is on screen. The cast fails unless the background is a ColorDrawable.
		assertEquals(home.getResources().getColor(R.color.menu_selected),
				((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());

		// A recreated activity's menu selects the saved row again.
		controller.recreate();
		// Idling lets the recreated activity restore its fragments and run its delayed posts
		// before the checks.
		Launch.idle();
		ListView newList = Launch.menuList(controller.get());
		// The new activity's row 2 must be highlighted again, although it was never tapped.
		assertEquals(home.getResources().getColor(R.color.menu_selected),
				((ColorDrawable) newList.getAdapter().getView(2, null, newList).getBackground()).getColor());
		assertTrue(Launch.content(controller.get()) instanceof JournalFragment);
	}
}
