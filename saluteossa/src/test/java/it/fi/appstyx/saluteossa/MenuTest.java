/*
 * A Robolectric test of the side menu after login. It checks the menu title, the four rows, and
 * the home fragment shown first. Each tapped row then swaps the main container's fragment by type:
 * row 1 a WebViewFragment, row 3 a CalendarFragment and row 2 a JournalFragment. A row's tap also
 * closes the sliding menu, and the chosen row gets the selected colour.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.fragments.CalendarFragment;
import it.fi.appstyx.saluteossa.fragments.HomeFragment;
import it.fi.appstyx.saluteossa.fragments.JournalFragment;
import it.fi.appstyx.saluteossa.fragments.WebViewFragment;

/** Job 3: the side menu selects row 0 first, switches the content by row type and highlights it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuListsTheRowsSelectsRowZeroAndSwitchesByType() throws Exception {
		HomeActivity home = Launch.home();
		ListView list = Launch.menuList(home);

		TextView title = (TextView) home.findViewById(R.id.menu_frame).findViewById(R.id.title);
		assertEquals("Salute delle ossa", title.getText().toString());
		assertEquals(4, list.getAdapter().getCount());
		// Row 0 is selected when home starts, so its home fragment is shown before any tap.
		assertTrue(Launch.content(home) instanceof HomeFragment);

		// The bar's menu button opens the menu; a row's tap closes it again.
		home.findViewById(R.id.leftButton).performClick();
		// The left bar button opens the sliding menu, and the row tap below closes it again.
		assertTrue(home.getSlidingMenu().isMenuShowing());
		Launch.tapMenuRow(home, 1);
		assertTrue(Launch.content(home) instanceof WebViewFragment);
		assertFalse(home.getSlidingMenu().isMenuShowing());

		Launch.tapMenuRow(home, 3);
		assertTrue(Launch.content(home) instanceof CalendarFragment);
		Launch.tapMenuRow(home, 2);
		assertTrue(Launch.content(home) instanceof JournalFragment);
		// The last row tapped, row 2, is drawn with the menu_selected colour as its background.
		assertEquals(home.getResources().getColor(R.color.menu_selected),
				((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());
	}
}
