/* Stand-in for the APK expansion zip library's APKExpansionSupport, written for this project from the apps' calls; not the original library. */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Finds an app's expansion files: main.<version>.<package>.obb and patch.<version>.<package>.obb
 * in Android/obb/<package>/ on external storage.
 */
public final class APKExpansionSupport {

    private APKExpansionSupport() {
    }

    /**
     * The existing ones of the main and patch expansion files of the given versions, as one
     * ZipResourceFile in which patch entries win over main entries. With neither file present
     * it holds no file.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion,
            int patchVersion) throws IOException {
        String packageName = context.getPackageName();
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        ZipResourceFile zip = new ZipResourceFile();
        File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        if (main.isFile()) {
            zip.addZipFile(main);
        }
        File patch = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");
        if (patch.isFile()) {
            zip.addZipFile(patch);
        }
        return zip;
    }
}
