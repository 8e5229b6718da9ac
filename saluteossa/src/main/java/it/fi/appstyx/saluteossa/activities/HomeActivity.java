/*
 * Main screen with a sliding side menu, and on tablets in landscape a fixed menu as well. Once the
 * menu becomes visible and no content is shown, it taps the row passed in the push extra or row 0,
 * and switchToFragment swaps the main content. A same-type WebViewFragment is updated in place
 * instead. Startup also looks up the device location, reverse-geocodes the first fix into
 * MainApplication's region and city, then stops listening.
 */
package it.fi.appstyx.saluteossa.activities;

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

import it.fi.appstyx.saluteossa.MainApplication;
import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.fragments.MenuFragment;
import it.fi.appstyx.saluteossa.fragments.NavigationBarFragment;
import it.fi.appstyx.saluteossa.fragments.WebViewFragment;
import it.fi.appstyx.saluteossa.tasks.ReverseGeocoding;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.utils.MenuManager;

public class HomeActivity extends SlidingFragmentActivity implements NavigationBarFragment.NavigationBarDelegate {

	/**
	 * Lets onCreate find the content fragment that the fragment manager restored after the
	 * activity was recreated.
	 */
	private static final String FRAGMENT_TAG = "allergyControlFragment";
	private Fragment fragment;
	private MenuFragment landscapeMenuFragment;
	private LocationListener locationListener;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only tablets get an unspecified orientation; other devices keep whatever was set before
		// this call.
		if (DisplayUtils.getInstance(this).isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		
		// The layout must be set before the landscape branch, because menuContainer has to exist
		// in it for the replace to find its container.
		setContentView(R.layout.activity_home);
		
		if (DisplayUtils.getInstance(this).isTablet() 
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The menu is already shown in the fixed container, so dragging the sliding copy open
			// is disabled.
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			landscapeMenuFragment = new MenuFragment();

			getFragmentManager().beginTransaction()
					.replace(R.id.menuContainer, landscapeMenuFragment)
					.commitAllowingStateLoss();

			// Closes the sliding menu 50 ms later if it is open, so landscape tablets start with
			// only the fixed menu showing.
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
		final MenuFragment menuFragment = new MenuFragment();
		menuFragment.setVisibilityListener(new MenuFragment.VisibilityListener() {

			@Override
			public void didBecameVisible() {
				// Auto-selection happens only with no content fragment, so recreated content is
				// kept; for example, an extra pushMenuIndex of 3 taps row 3.
				if (fragment == null) {
					if (getIntent().hasExtra("pushMenuIndex")) {
						menuFragment.simulateTapAtIndex(getIntent().getIntExtra("pushMenuIndex", 0));
					} else {
						menuFragment.simulateTapAtIndex(0);
					}
				}
			}
		});
		getFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();

		fragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		// On a first launch the menu selects pushMenuIndex or row 0, not the row saved by a past run.
		if (fragment == null)
			MenuManager.getInstance(this).setSelectedPosition(0);

		// Runs on every creation, including after recreation.
		startGPS();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the location listener so no updates reach a destroyed activity.
		stopGPS();
	}
	
    @Override
    protected void onStop() {
        super.onStop();

        // Closes the menu when the screen is no longer visible, so a returning user sees the
        // content.
        if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().toggle();
		}       
    }
	
	public void switchToFragment(Fragment fragment) {
		// Types are compared by simple class name. A different type replaces the content, while
		// the same type keeps the existing instance, and only a WebViewFragment then copies the
		// new row and reloads with false. Other matching types change nothing.
		if (this.fragment == null ||
				!this.fragment.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
			this.fragment = fragment;
			getFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
		} else {
			if (fragment.getClass().getSimpleName().equals(WebViewFragment.class.getSimpleName())) {
				((WebViewFragment)this.fragment).setMenuRow(((WebViewFragment)fragment).getMenuRow());
				((WebViewFragment)this.fragment).loadData(false);
			}
		}
		
		// Closes the sliding menu after any switch.
		if (getSlidingMenu().isMenuShowing()) {
			toggle();
		}
	}
	
	private void startGPS() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);

		// Define a listener that responds to location updates
		locationListener = new LocationListener() {

			// Each non-null location starts a new geocoding task. The first success stores region
			// and city and stops updates, while a failure leaves updates running.
			public void onLocationChanged(Location location) {
				if (location != null) {
					ReverseGeocoding reverseGeocoding = new ReverseGeocoding();
					reverseGeocoding.setContext(HomeActivity.this);
					reverseGeocoding.setListener(new ReverseGeocoding.ReverseGeocodingListener() {

						@Override
						public void onResultsFound(String foundRegion, String foundCity) {
							MainApplication.region = foundRegion;
							MainApplication.city = foundCity;
							stopGPS();
						}

						@Override
						public void onFailure() {
						}
					});
					
					reverseGeocoding.execute(location.getLatitude(), location.getLongitude());
				} 
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};

		// Use the last known location if there is one, otherwise request updates
		Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// try to fetch from other location provider if first one has returned null
		if (lastKnownLocation == null) {
			// Network is tried first and GPS second.
			lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		// With no cached fix, both providers are asked with zero time and distance, so every
		// update arrives until stopGPS runs.
		if (lastKnownLocation == null) {
			try {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0.0f,
						locationListener);
			} catch (Exception e) {
			}
			// A provider that is missing or refused leaves the other one still asked.
			try {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0.0f,
						locationListener);

			} catch (Exception e) {
			}

		} else {
			// A cached fix goes straight to the listener, and no updates are registered in this
			// case.
			locationListener.onLocationChanged(lastKnownLocation);
		}
	}

	
	private void stopGPS() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);
		
		locationManager.removeUpdates(locationListener);
	}

	@Override
	public void onLeftButtonPressed(View v) {
		// The left navigation button opens or closes the sliding menu.
		toggle();
	}

	@Override
	public void onRightButtonPressed(View v) {
		
	}
}
