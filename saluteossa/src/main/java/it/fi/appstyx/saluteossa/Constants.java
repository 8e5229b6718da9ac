/*
 * Holds the asset zip name, preference names and a release flag.
 */
package it.fi.appstyx.saluteossa;

public class Constants {
	
	public static final String ZIP_FILE = "nuwiq.zip";
	
	public static final String PREFERENCES = "prefs";
	public static final String PREFERENCES_LOGIN = "login";
	
	public static final boolean RELEASE = false;
}
