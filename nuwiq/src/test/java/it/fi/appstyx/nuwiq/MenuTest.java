/*
 * Checks the home screen's side menu: its title and four rows, and the first row's page shown and
 * highlighted at start. Switching to row 2 closes the menu and moves the highlight, and the bar's
 * left button toggles the menu. The last part rebuilds the activity and expects the saved row to
 * be shown again. A row counts as highlighted only when its background is a ColorDrawable of the
 * menu_selected color.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.fragments.JournalFragment;
import it.fi.appstyx.nuwiq.fragments.WebViewFragment;
import it.fi.appstyx.nuwiq.utils.MenuManager;

/** Job 3: the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void listsTheRowsSwitchesByTypeHighlightsAndToggles() {
        HomeActivity home = App.home();
        ListView list = App.menuList(home, R.id.menu_frame);
        View menu = home.findViewById(R.id.menu_frame);
        assertEquals("Asma allergica", ((TextView) menu.findViewById(R.id.title)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("L'asma", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        // Row 0 is a web content row, so home opens on a web view fragment.
        assertTrue(home.getFragmentManager().findFragmentById(R.id.mainContainer) instanceof WebViewFragment);
        assertTrue(highlighted(list, 0));

        App.bar(home, R.id.leftButton).performClick();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        // Picking a row while the menu shows both replaces the content and closes the menu.
        assertTrue(App.openRow(home, 2) instanceof JournalFragment);
        assertFalse(home.getSlidingMenu().isMenuShowing());
        assertTrue(highlighted(list, 2));
        assertFalse(highlighted(list, 0));
        // MenuManager's selected position follows the pick, just as the highlight does.
        assertEquals(2, MenuManager.getInstance(home).getSelectedPosition());

        App.bar(home, R.id.leftButton).performClick();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        App.bar(home, R.id.leftButton).performClick();
        assertFalse(home.getSlidingMenu().isMenuShowing());

        // Built again (a rotation), the menu replays the saved row.
        home = (HomeActivity) App.controller.recreate().get();
        App.idle();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.mainContainer) instanceof JournalFragment);
        // The new activity has its own menu list, so it is looked up again rather than reused.
        assertTrue(highlighted(App.menuList(home, R.id.menu_frame), 2));
    }

    private static View row(ListView list, int row) {
        return list.getAdapter().getView(row, null, list);
    }

    private static boolean highlighted(ListView list, int row) {
        Object background = row(list, row).getBackground();
        // Any other background, or a ColorDrawable of another color, counts as not highlighted.
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == list.getResources().getColor(R.color.menu_selected);
    }
}
