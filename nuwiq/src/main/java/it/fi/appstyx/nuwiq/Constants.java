/*
 * Holds app-wide settings: a release flag, the data folder on external storage with a trailing
 * slash, an archive name and preference keys.
 */
package it.fi.appstyx.nuwiq;

import android.os.Environment;

public class Constants {

	public static final boolean RELEASE = false;

	public static final String DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Nuwiq/";
	public static final String ZIP_FILE = "nuwiq.zip";

    public static final String PREFERENCES = "prefs";
    public static final String PREFERENCES_LOGIN = "login";

}
