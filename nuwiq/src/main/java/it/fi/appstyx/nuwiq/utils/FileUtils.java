/*
 * Finds the app's data: checks for the main expansion file on external storage, and opens files or
 * builds URLs for the data folder of the assets. getInstance creates a single instance lazily.
 */
package it.fi.appstyx.nuwiq.utils;

import android.content.Context;
import android.os.Environment;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	private static FileUtils instance;

	public static FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}

		return instance;
	}

	private FileUtils() {
	}

	/**
	 * Builds /Android/obb/<package>/main.<versionCode>.<package>.obb under external storage from
	 * the current version code.
	 */
	public boolean checkExpansionFilePath(Context context) {

		int versionCode = Utils.getAppVersionNumber(context);
		String packageName = context.getPackageName();
		File expPath = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/Android/obb/"
				+ packageName
				+ "/main."
				+ versionCode + "." + packageName + ".obb");

		return expPath.exists();
	}

	public String getURL(String uri) {
		return "file:///android_asset/data/" + uri;
	}

	/**
	 * Returns null after printing the stack trace when the asset can't be opened, so callers must
	 * check for null.
	 */
	public InputStream getInputStream(Context context, String uri) {
		InputStream is = null;
		try {
			is = context.getAssets().open("data/" + uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	static ZipResourceFile expansionFile;

	/**
	 * Opens the expansion zip once and caches it in the static field, passing the version code as
	 * both main and patch version.
	 */
	@SuppressWarnings("unused")
	private ZipResourceFile getExpansionFile(Context context) throws Exception {
		if (expansionFile == null) {
			expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context,
					Utils.getAppVersionNumber(context),
					Utils.getAppVersionNumber(context));
		}
		return expansionFile;
	}

}
