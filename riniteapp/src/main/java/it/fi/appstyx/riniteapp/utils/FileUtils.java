/*
 * Locates bundled data: it checks whether the main expansion OBB file exists on external storage,
 * and builds a URL for or opens a stream to assets under the data folder. One shared instance
 * holds a lazily opened expansion zip.
 */
package it.fi.appstyx.riniteapp.utils;

import android.content.Context;
import android.os.Environment;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	private static FileUtils instance;
	static ZipResourceFile expansionFile;

	public static FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	private FileUtils() {

	}

	/**
	 * Example: package a.b at version 3 gives <external storage>/Android/obb/a.b/main.3.a.b.obb.
	 */
	public boolean checkExpansionFilePath(Context context) {
		int version = Utils.getAppVersionNumber(context);
		String packageName = context.getPackageName();
		File expPath = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/Android/obb/"
				+ packageName
				+ "/main." + version + "." + packageName + ".obb");
		
		return expPath.exists();
	}
	
	public String getURL(String filename) {
		return "file:///android_asset/data/" + filename;
	}
	
	/**
	 * Returns null when the asset cannot be opened, after printing the stack trace, so callers
	 * must check for null.
	 */
	public InputStream getInputStream(Context context, String filename) {
		InputStream is = null;
		
		try {
			is = context.getAssets().open("data/" + filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		return is;
	}

	/**
	 * Opened once and kept in a static field, with the app version number passed as both the main
	 * and the patch version.
	 */
	private ZipResourceFile getExpansionFile(Context context) throws Exception {
		if (expansionFile == null) {
			expansionFile = APKExpansionSupport.getAPKExpansionZipFile(
					context,
					Utils.getAppVersionNumber(context),
					Utils.getAppVersionNumber(context));
		}

		return expansionFile;
	}
}
