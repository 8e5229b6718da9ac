/*
 * Hosts the main screen inside a sliding menu: it sets up the menu, shows the content for the
 * first menu row and swaps the main fragment as the user navigates. On large screens in landscape,
 * a second menu fragment stays docked beside the content and swiping is turned off. At start it
 * also looks for a location, reverse-geocodes it, stores region and city in MainApplication and
 * then stops listening.
 */
package it.fi.appstyx.riniteapp.activities;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import it.fi.appstyx.riniteapp.MainApplication;
import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.fragments.HomeFragment;
import it.fi.appstyx.riniteapp.fragments.MenuFragment;
import it.fi.appstyx.riniteapp.fragments.MenuRowFragment;
import it.fi.appstyx.riniteapp.fragments.NavigationBarFragment;
import it.fi.appstyx.riniteapp.fragments.WebViewFragment;
import it.fi.appstyx.riniteapp.model.DataManager;
import it.fi.appstyx.riniteapp.tasks.ReverseGeocoding;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.utils.MenuManager;

public class HomeActivity extends SlidingFragmentActivity implements
		NavigationBarFragment.NavigationBarDelegate {

	private static final String FRAGMENT_TAG = "allergyControlFragment";
	private MenuFragment landscapeMenuFragment;
	private Fragment fragment;

	private LocationListener locationListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SETUP ORIENTATION
		if (DisplayUtils.getInstance(HomeActivity.this).isTablet()) {
			// Only large screens may rotate freely; other screens keep the orientation set
			// elsewhere for the activity.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		// SETUP MENU
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		setContentView(R.layout.activity_home);

		// SETUP LAUNCH FRAGMENT
		if (DisplayUtils.getInstance(this).isTablet()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The docked menu is already visible, so swiping can no longer open the sliding one.
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

			landscapeMenuFragment = new MenuFragment();

			getFragmentManager().beginTransaction()
					.replace(R.id.menuContainer, landscapeMenuFragment)
					.commitAllowingStateLoss();

			// Closes the sliding menu after 50 ms in case it is showing.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getSlidingMenu().isMenuShowing()) {
						getSlidingMenu().toggle();
					}
				}
			}, 50);
		}

		setBehindContentView(R.layout.menu_frame);
		MenuFragment menu = new MenuFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menu).commit();

		// LAUNCHFRAGMENT
		fragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null) {
			fragment = new HomeFragment();
			((MenuRowFragment) fragment).setMenuRow(DataManager
					.getInstance().getMenu().getRows().get(0));
			getFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, fragment, FRAGMENT_TAG)
					.commitAllowingStateLoss();
			MenuManager.getInstance(this).setSelectedPosition(0);
		}

		startGPS();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		stopGPS();
	}

	/**
	 * Leaves the sliding menu closed when the activity goes out of view.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().toggle();
		}
	}

	/**
	 * Fragments are matched by simple class name. A different class replaces the main content. For
	 * the same WebViewFragment class, the existing instance is kept, given the new menu row and
	 * reloaded; any other same-class request is dropped. In every case an open sliding menu is
	 * then closed.
	 */
	public void switchToFragment(Fragment fragment) {
		if (!this.fragment
				.getClass()
				.getSimpleName()
				.equals(fragment.getClass().getSimpleName())) {
			this.fragment = fragment;
			getFragmentManager().beginTransaction()
					.replace(R.id.mainContainer, fragment, FRAGMENT_TAG)
					.commitAllowingStateLoss();
		} else {
			if (fragment.getClass().getSimpleName()
					.equals(WebViewFragment.class.getSimpleName())) {
				((WebViewFragment) this.fragment)
						.setMenuRow(((WebViewFragment) fragment).getMenuRow());
				((WebViewFragment) this.fragment).loadData();
			}
		}

		if (getSlidingMenu().isMenuShowing()) {
			toggle();
		}
	}

	private void startGPS() {
		LocationManager locManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		// On each fix, starts a reverse geocoding task. A success stores region and city and stops
		// location updates. A failure is ignored, so any requested updates keep coming.
		locationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {

					ReverseGeocoding reverseGeocoding = new ReverseGeocoding();
					reverseGeocoding.setContext(HomeActivity.this);
					reverseGeocoding
							.setListener(new ReverseGeocoding.ReverseGeocodingListener() {

								@Override
								public void onResultsFound(String region,
										String city) {
									MainApplication.region = region;
									MainApplication.city = city;

									stopGPS();
								}

								@Override
								public void onFailure() {
									// nothing
								}
							});
					reverseGeocoding.execute(location.getLatitude(),
							location.getLongitude());
				}
			}
		};

		// Tries the cached network fix first, then the cached GPS fix.
		Location currentLocation = locManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (currentLocation == null) {
			currentLocation = locManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		if (currentLocation == null) {
			// if we still have nothing, let's try to request updates
			try {
				// A minimum time and distance of 0 deliver every fix. Exceptions, such as an
				// unknown provider or a denied permission, are ignored and leave no updates
				// running from that provider; the other is still asked.
				locManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0,
						locationListener);
			} catch (Exception e) {
				// nothing
			}
			try {
				locManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			} catch (Exception e) {
				// nothing
			}
		} else {
			// A cached fix goes straight to the listener, so no updates are requested in this
			// case.
			locationListener.onLocationChanged(currentLocation);
		}
	}

	/**
	 * Called from onDestroy and after a successful geocoding result.
	 */
	private void stopGPS() {
		LocationManager locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locManager.removeUpdates(locationListener);
	}

	/**
	 * The navigation bar's left button opens or closes the sliding menu; the right button does
	 * nothing.
	 */
	@Override
	public void onLeftButtonPressed(View view) {
		toggle();
	}

	@Override
	public void onRightButtonPressed(View view) {

	}

}
