/*
 * Under the large-land qualifiers, checks that the menu list lives inside menuContainer beside the
 * content, is laid out with a real width and has four rows. It then checks that picking row 2 from
 * it opens the journal, and that an edge swipe leaves the sliding menu closed.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.fragments.JournalFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class FixedMenuTest {

	@Test
	public void onALargeLandscapeScreenTheMenuStaysBesideTheContent() {
		HomeActivity home = Launch.home().get();

		ListView fixedMenu = (ListView) home.findViewById(R.id.menuContainer).findViewById(R.id.listView);
		assertNotNull(fixedMenu);
		// A positive width shows the container was measured and laid out, not merely inflated.
		assertTrue(home.findViewById(R.id.menuContainer).getWidth() > 0);
		assertEquals(4, fixedMenu.getAdapter().getCount());

		// The fixed menu switches the content, and a swipe from the edge no longer opens the
		// sliding one.
		fixedMenu.performItemClick(null, 2, 2);
		// Runs queued main-thread work so the fragment switch has happened before the content is
		// checked.
		Launch.idle();
		assertTrue(Launch.content(home) instanceof JournalFragment);

		Launch.swipeFromLeftEdge(home);
		assertFalse(home.getSlidingMenu().isMenuShowing());
	}
}
