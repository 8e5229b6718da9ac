/*
 * App-wide constants; the data path is built once from the external storage root when the class
 * loads.
 */
package it.fi.appstyx.riniteapp;

import android.os.Environment;

public class Constants {

	public static final boolean RELEASE = true;

	public static final String DATA_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/AllergyControl/";

	public static final String ZIP_FILE = "allergycontrol.zip";

}
