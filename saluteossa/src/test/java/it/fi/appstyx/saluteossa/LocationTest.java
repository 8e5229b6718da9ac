/*
 * A Robolectric test of HomeActivity's location lookup. The shadow geocoder below answers every
 * point with one address whose admin area is "Piemonte" and whose locality is "Torino". The test
 * launches home, delivers a single GPS fix and checks that MainApplication.region and city take
 * those two values.
 */
package it.fi.appstyx.saluteossa;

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

/** Job 8: HomeActivity's location lookup fills MainApplication's region and city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.TurinGeocoder.class)
public class LocationTest {

	/** The device's geocoder: every point is in Turin. */
	@Implements(Geocoder.class)
	public static class TurinGeocoder {
		/**
		 * Latitude, longitude and maxResults are ignored, so any fix resolves to the same single
		 * address.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.ITALIAN);
			address.setAdminArea("Piemonte");
			address.setLocality("Torino");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void aLocationUpdateGivesRegionAndCity() throws Exception {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Launch.home();

		// No last known fix: HomeActivity waits for an update.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.07);
		fix.setLongitude(7.69);
		// simulateLocation passes the fix to the listeners registered with the location manager,
		// which is how HomeActivity receives it.
		shadowOf(locations).simulateLocation(fix);
		Launch.idle();

		// The region comes from the address's admin area and the city from its locality.
		assertEquals("Piemonte", MainApplication.region);
		assertEquals("Torino", MainApplication.city);
	}
}
