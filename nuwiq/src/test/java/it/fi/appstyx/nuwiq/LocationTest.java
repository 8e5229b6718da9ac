/*
 * Checks how the home screen uses location: it asks the network provider for updates, and the
 * request ends when the activity is destroyed. With no last known location, the shadow geocoder
 * turns the first simulated update into the static region and city. Updates then stop, and the
 * journal's entry dialog fills its place field with that city.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import it.fi.appstyx.nuwiq.activities.HomeActivity;

/** Job 8: with no cached fix, the first update is geocoded into region and city; home stops GPS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.FlorenceGeocoder.class)
public class LocationTest {

    @Test
    public void geocodesTheFirstFixStopsUpdatesAndTheJournalUsesTheCity() {
        HomeActivity home = App.home();
        ShadowLocationManager locations = shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
        assertFalse(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        // Destroying the first home shows that the request is removed on destroy; a second home is
        // then built for the rest of the test.
        App.controller.destroy();
        assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        home = App.home();
        // No fix is cached, so no city is known until an update arrives.
        assertNull(MainApplication.city);

        locations.simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        App.idle();
        assertEquals("Toscana", MainApplication.region);
        assertEquals("Firenze", MainApplication.city);
        // Requests also end after that first fix, not only on destroy.
        assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        View journal = App.openRow(home, 2).getView();
        journal.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Firenze", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPlace)).getText().toString());
    }
}
