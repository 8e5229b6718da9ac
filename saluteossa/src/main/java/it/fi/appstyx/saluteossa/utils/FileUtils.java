/*
 * Locates app data: it checks whether the main OBB expansion file for the current version code
 * exists in external storage, builds file URLs and opens streams for assets under the data folder,
 * and lazily opens the expansion zip once into a static field. getInputStream returns null when
 * the asset cannot be opened, so callers must check for it.
 */
package it.fi.appstyx.saluteossa.utils;

import android.content.Context;
import android.os.Environment;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Classe di utilità per gestire i file
 *
 */
public class FileUtils {

    /**
     * Singleton
     */
    private static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    private FileUtils() {
    }

    public boolean checkExpansionFilePath(Context context) {
        int version = Utils.getAppVersionNumber(context);
        String pkgName = context.getPackageName();
        // With version code 5 and package p this is <external storage>/Android/obb/p/main.5.p.obb.
        File expPath = new File(Environment.getExternalStorageDirectory().toString() + "/Android/obb/" + pkgName + "/main." + version + "." + pkgName + ".obb");

        return expPath.exists();
    }


    public String getURL(String fileName) {
                // Points into the APK assets, using the same data/ prefix that getInputStream
                // opens.
                return "file:///android_asset/data/" + fileName;
    }


    public InputStream getInputStream(Context context, String fileName) {
        InputStream is = null;

        try {
            is = context.getAssets().open("data/" + fileName);
        } catch (IOException e) {
            // The failure is only logged; is stays null and is returned as such.
            e.printStackTrace();
        }


        return is;
    }


    /**
     * Oggetto contenente il file delle espansioni
     */
    static ZipResourceFile expansionFile;

    private ZipResourceFile getExpansionFile(Context context) throws Exception {
        if (expansionFile == null) {
            // The app version code is passed as both the main and the patch version; the zip is
            // opened once and cached statically.
            expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, Utils.getAppVersionNumber(context), Utils.getAppVersionNumber(context));
        }
        return expansionFile;
    }
}
