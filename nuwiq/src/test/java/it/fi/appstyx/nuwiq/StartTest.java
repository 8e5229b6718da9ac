/*
 * Checks the launcher's first step: it parses the home, menu and calendar plists into DataManager,
 * then opens login when not logged in and home when logged in. The counts of four menu rows and
 * five regions match the bundled plists.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.activities.LoginActivity;
import it.fi.appstyx.nuwiq.model.DataManager;

/** Job 1: the launcher parses the three plists and opens the login, or home once logged in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void parsesThePlistsAndOpensLoginThenHomeOnceLoggedIn() {
        Activity first = App.start(false);
        assertTrue(first instanceof LoginActivity);

        DataManager data = DataManager.getInstance();
        assertEquals("home.html", data.getHome().getIndexHTML());
        assertEquals(4, data.getMenu().getRows().size());
        assertEquals(5, data.getCalendar().getRegions().size());

        assertTrue(App.start(true) instanceof HomeActivity);
    }
}
