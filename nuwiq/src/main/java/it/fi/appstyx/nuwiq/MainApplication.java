/*
 * Starts the ActiveAndroid database layer when the process starts, and holds the last
 * reverse-geocoded city and region.
 */
package it.fi.appstyx.nuwiq;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

public class MainApplication extends Application {

	/**
	 * Both stay null until HomeActivity's reverse-geocoding listener reports a result.
	 */
	public static String city = null;
	public static String region = null;

    @Override
	public void onCreate() {
		super.onCreate();

        ActiveAndroid.initialize(this);
	}

}
