/*
 * Hosts the home screen with a sliding side menu and one content fragment. onCreate builds the
 * menu, adds a fixed menu on landscape tablets, and shows a WebViewFragment for the first menu row
 * unless a tagged fragment already exists. Menu fragments then call switchToFragment to change the
 * content. onCreate also starts a location lookup. The first usable fix is reverse-geocoded into
 * MainApplication's static region and city, and listening then stops.
 */
package it.fi.appstyx.nuwiq.activities;

import android.app.Fragment;
import android.content.Context;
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

import it.fi.appstyx.nuwiq.MainApplication;
import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.fragments.MenuFragment;
import it.fi.appstyx.nuwiq.fragments.MenuRowFragment;
import it.fi.appstyx.nuwiq.fragments.NavigationBarFragment;
import it.fi.appstyx.nuwiq.fragments.WebViewFragment;
import it.fi.appstyx.nuwiq.model.DataManager;
import it.fi.appstyx.nuwiq.tasks.ReverseGeocoding;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.MenuManager;

public class HomeActivity extends SlidingFragmentActivity implements
        NavigationBarFragment.NavigationBarDelegate {

    /**
     * The tag lets onCreate find a content fragment that survived recreation, and switchToFragment
     * reuses it so the main container holds one tagged fragment.
     */
    private static final String FRAGMENT_TAG = "allergyControlFragment";
    /**
     * The content currently shown; switchToFragment compares its class with the requested
     * fragment's class.
     */
    private Fragment fragment;

    private MenuFragment landscapeMenuFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //on tablets let the orientation follow the device
        if (DisplayUtils.getInstance(this).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        final SlidingMenu sm = getSlidingMenu();

        sm.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);

        // The behind offset is how much of the content stays visible while the menu is open; fade
        // degree 0.35 partly fades the menu as it slides.
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        // With margin mode, the menu opens by dragging only from the screen edge.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // The layout must be set before the transactions below that target menuContainer and
        // mainContainer.
        setContentView(R.layout.activity_home);

        if (DisplayUtils.getInstance(this).isTablet() && getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {

            // Landscape tablets show the menu permanently in menuContainer, so swiping open the
            // sliding copy is turned off.
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

            landscapeMenuFragment = new MenuFragment();
            getFragmentManager().beginTransaction().replace(R.id.menuContainer, landscapeMenuFragment).commitAllowingStateLoss();

            // After 50 ms, the sliding menu is closed if it is showing, so that only the fixed
            // menu stays visible.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getSlidingMenu().isMenuShowing()) {
                        getSlidingMenu().toggle();
                    }
                }
            }, 50);

        }

        // The sliding menu gets its own MenuFragment in every orientation, including when the
        // fixed landscape menu also exists.
        setBehindContentView(R.layout.menu_frame);
        getFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();

        // A fragment found by tag is kept. Only when there is none is row 0 shown and selected;
        // get(0) needs the menu to have at least one row.
        fragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new WebViewFragment();
            ((MenuRowFragment) fragment).setMenuRow(DataManager.getInstance().getMenu().getRows().get(0));
            getFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment, FRAGMENT_TAG).commitAllowingStateLoss();

            MenuManager.getInstance(this).setSelectedPosition(0);
        }

        startGPS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the location listener in case no geocoding result ever arrived.
        stopGPS();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closing the menu on stop means the activity comes back with the content in view.
        if (this.getSlidingMenu().isMenuShowing()) {
            this.getSlidingMenu().toggle();
        }
    }

    /**
     * A fragment of a different class replaces the content. For the same class, the existing
     * WebViewFragment is kept: for example, tapping row B while row A shows copies B's row into it
     * and reloads, and the passed instance is discarded. Same-class fragments of other types
     * change nothing. In every case an open menu is then closed.
     */
    public void switchToFragment(Fragment fragment) {
        if (!this.fragment.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) {
            this.fragment = fragment;
            getFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            if (fragment.getClass().getSimpleName().equals(WebViewFragment.class.getSimpleName())) {
                ((WebViewFragment) this.fragment).setMenuRow(((WebViewFragment) fragment).getMenuRow());
                ((WebViewFragment) this.fragment).loadData();
            }
        }

        if (this.getSlidingMenu().isMenuShowing()) {
            this.toggle();
        }
    }

    @Override
    public void onLeftButtonPressed(View view) {
        // The left bar button opens or closes the sliding menu.
        toggle();
    }

    @Override
    public void onRightButtonPressed(View view) {

    }

    // GEOCODING
    private LocationListener locationListener;

    /**
     * Checks the network provider's cached fix first and uses GPS only if that is null. A cached
     * fix goes straight to the listener and no updates are registered. Otherwise both providers
     * report every fix, because minimum time and distance are zero. Each fix starts its own
     * ReverseGeocoding task until one succeeds and calls stopGPS.
     */
    private void startGPS() {

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {

                // Guards against a null location before starting a geocoding task.
                if (location != null) {

                    ReverseGeocoding reverseGeocoding = new ReverseGeocoding();
                    reverseGeocoding.setContext(HomeActivity.this);
                    reverseGeocoding.setListener(new ReverseGeocoding.ReverseGeocodingListener() {

                        @Override
                        public void onResultsFound(String region, String city) {

                            // The static fields make the result readable anywhere in the process.
                            MainApplication.region = region;
                            MainApplication.city = city;

                            // Unregistering after the first success ends further lookups.
                            // onFailure leaves the listener registered, so a later fix retries.
                            stopGPS();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                    // The task gets latitude first, then longitude.
                    reverseGeocoding.execute(new Double[]{location.getLatitude(), location.getLongitude()});
                }

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };

        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if (location == null) {
            try {

                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            } catch (Exception ex) {
            }
            // A provider that is missing or refused leaves the other one still asked.
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            } catch (Exception ex) {
            }

        } else {

            // A cached fix is handled at once on this thread, so stopGPS later only removes a
            // listener that was never registered.
            locationListener.onLocationChanged(location);

        }
    }

    private void stopGPS() {

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        locationManager.removeUpdates(locationListener);

    }
}
