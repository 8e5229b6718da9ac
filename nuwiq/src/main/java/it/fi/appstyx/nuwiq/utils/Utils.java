package it.fi.appstyx.nuwiq.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	/**
	 * The app's version code, or 0 if the package cannot be read.
	 */
	public static int getAppVersionNumber(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
