/*
 * Writes a one-entry zip at the main expansion file's path in external storage. It then reads that
 * entry back through the app's content provider and checks that the text matches what was written.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.fi.appstyx.nuwiq.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 10: the app's provider serves an entry of its main expansion file. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {

    @Test
    public void servesAnEntryOfTheMainExpansionFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String page = "<p>Guida</p>";
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/it.fi.appstyx.nuwiq/main.1.it.fi.appstyx.nuwiq.obb");
        // Creates the package's obb folder so that the output stream can open the file.
        obb.getParentFile().mkdirs();
        // Closing the zip stream writes its central directory, so the file is complete only after
        // this block, before the path check and the provider read it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("data/guida.html"));
            zip.write(page.getBytes("UTF-8"));
        }
        assertTrue(FileUtils.getInstance().checkExpansionFilePath(app));

        // The authority that ZipFileContentProvider.getAuthority returns, as the manifest declares it.
        Uri uri = Uri.parse("content://" + new ZipFileContentProvider().getAuthority() + "/data/guida.html");
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            assertEquals(page, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
