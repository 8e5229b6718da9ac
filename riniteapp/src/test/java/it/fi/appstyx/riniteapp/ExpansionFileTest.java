/*
 * Writes a one-entry zip at the main expansion file path, checks that FileUtils finds it, then
 * reads that entry back through the content provider. The provider is addressed by the entry's
 * path inside the zip, and the test also checks the MIME type it reports.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.fi.appstyx.riniteapp.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFileTest {

	@Test
	public void theProviderServesAnEntryOfTheMainExpansionFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Follows the main.<version>.<package>.obb naming inside Android/obb/<package>, the layout
		// used for Google Play expansion files.
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/it.fi.appstyx.riniteapp/main.1.it.fi.appstyx.riniteapp.obb");
		obb.getParentFile().mkdirs();
		// try-with-resources closes the zip and writes its central directory before anything reads
		// it.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("video/intro.html"));
			zip.write("<p>Ciao</p>".getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(FileUtils.getInstance().checkExpansionFilePath(context));

		// The URI path after the provider authority is the entry name written above.
		Uri uri = Uri.parse("content://it.fi.appstyx.riniteapp.provider.ZipFileContentProvider/video/intro.html");
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			// With the \A delimiter, next() returns the whole stream as one token.
			assertEquals("<p>Ciao</p>", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
		assertEquals("text/html", context.getContentResolver().getType(uri));
	}
}
