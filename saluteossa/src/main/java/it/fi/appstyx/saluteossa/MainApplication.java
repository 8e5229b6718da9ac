/*
 * Opens the ActiveAndroid database when the app process starts, and keeps region and city as
 * shared static values.
 */
package it.fi.appstyx.saluteossa;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

@SuppressWarnings("unused")
public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before any model is saved or queried; otherwise ActiveAndroid throws
		// IllegalStateException.
		ActiveAndroid.initialize(this);

	}

	public static String region;
	public static String city;

}
