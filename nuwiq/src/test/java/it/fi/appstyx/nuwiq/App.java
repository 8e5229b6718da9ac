package it.fi.appstyx.nuwiq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.activities.SplashActivity;
import it.fi.appstyx.nuwiq.model.Session;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The tests' way into the app: the launcher, the menu, the navigation bar. */
final class App {

    /** The controller of the activity built last, to recreate it. */
    static ActivityController<? extends Activity> controller;

    /** Runs SplashActivity, as the launcher does, and builds the activity it starts. */
    static Activity start(boolean loggedIn) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (loggedIn)
            Session.saveLogin(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return follow(splash);
    }

    static HomeActivity home() {
        return (HomeActivity) start(true);
    }

    /** Builds the activity that the given one started last. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, next).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens' timers (real threads) and delayed posts fire. */
    static void waitTimers() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static ListView menuList(Activity home, int containerId) {
        return (ListView) home.findViewById(containerId).findViewById(R.id.listView);
    }

    /** Taps a row of the sliding menu and returns the content fragment then shown. */
    static Fragment openRow(HomeActivity home, int row) {
        ListView list = menuList(home, R.id.menu_frame);
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        return home.getFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** The device's geocoder: every place is in Florence. */
    @Implements(Geocoder.class)
    public static class FlorenceGeocoder {

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ITALIAN);
            address.setAdminArea("Toscana");
            address.setLocality("Firenze");
            return Collections.singletonList(address);
        }
    }

    /** A view of the activity's navigation bar. */
    static View bar(Activity activity, int id) {
        return activity.findViewById(R.id.navigationBar).findViewById(id);
    }
}
