/*
 * Launches the app with a network fix already known and checks that the region and city from
 * reverse geocoding end up in MainApplication's static fields. The shadowed geocoder makes the
 * result independent of the real coordinates.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The shadow applies to every Geocoder the app creates during this test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.FlorenceGeocoder.class)
public class LocationTest {

	/** The device's geocoder: every point is in Florence. */
	@Implements(Geocoder.class)
	public static class FlorenceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Only the admin area and the locality are filled in, and the test expects these as
			// region and city.
			Address address = new Address(Locale.ITALIAN);
			address.setAdminArea("Toscana");
			address.setLocality("Firenze");
			// The same single address is returned whatever the coordinates or maxResults.
			return Collections.singletonList(address);
		}
	}

	@Test
	public void theLastKnownLocationGivesRegionAndCity() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(43.77);
		fix.setLongitude(11.25);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// A last known network location is available before launch, so the app has a fix without
		// waiting for any location update.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		Launch.home();

		// The expected values come straight from the shadow's admin area and locality.
		assertEquals("Toscana", MainApplication.region);
		assertEquals("Firenze", MainApplication.city);
	}
}
