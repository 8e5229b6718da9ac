/*
 * On a large landscape screen, checks that home lays the menu list out in a fixed menuContainer
 * with a nonzero width and keeps the sliding menu closed. Picking row 3 there puts the calendar in
 * the main container.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.fragments.CalendarFragment;

/** Job 3 on a large landscape screen: the menu stays fixed beside the content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class TabletMenuTest {

    @Test
    public void keepsTheMenuFixedInMenuContainer() {
        HomeActivity home = App.home();
        ListView fixed = App.menuList(home, R.id.menuContainer);
        // A positive width shows that the container was laid out, not only present and hidden.
        assertTrue(home.findViewById(R.id.menuContainer).getWidth() > 0);
        assertEquals(4, fixed.getAdapter().getCount());
        assertFalse(home.getSlidingMenu().isMenuShowing());

        // Row 3 is the calendar row, as the parser test also checks.
        fixed.performItemClick(fixed.getChildAt(3), 3, 3);
        App.idle();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.mainContainer) instanceof CalendarFragment);
    }
}
