/*
 * Robolectric tests of reading the expansion zip and of UnzipTask's failure path. The first writes
 * a zip holding one HTML entry at the expansion path under external storage, checks that FileUtils
 * finds it, and then reads that entry back through ZipFileContentProvider, using a content URI
 * whose path is the entry name. The second runs UnzipTask on an asset zip that is not there and
 * checks that its listener receives onError.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.saluteossa.tasks.UnzipTask;
import it.fi.appstyx.saluteossa.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 10: an entry of the expansion zip is served through ZipFileContentProvider's URI. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {

	@Test
	public void servesAnEntryOfTheExpansionZip() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String pkg = app.getPackageName();
		// The path follows the expansion file layout
		// Android/obb/<package>/main.<version>.<package>.obb, here with version 1.
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main.1." + pkg + ".obb");
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("data/nota.html"));
			zip.write("<p>Ossa forti</p>".getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(FileUtils.getInstance().checkExpansionFilePath(app));

		String authority = "it.fi.appstyx.riniteapp.provider.ZipFileContentProvider";
		Robolectric.setupContentProvider(ZipFileContentProvider.class, authority);
		Uri uri = Uri.parse("content://" + authority + "/data/nota.html");
		try (InputStream in = app.getContentResolver().openInputStream(uri)) {
			// With "\A" as the delimiter, Scanner returns the whole stream as one token.
			assertEquals("<p>Ossa forti</p>", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	@Test
	public void aFailedUnzipIsReportedAsAnError() {
		final String[] reported = new String[1];
		Context context = RuntimeEnvironment.getApplication();
		// The inline executor runs doInBackground on this thread, and Launch.idle then runs the
		// onPostExecute posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new UnzipTask(new UnzipTask.UnzipListener() {
			@Override
			public void onSuccess() {
				reported[0] = "success";
			}

			@Override
			public void onError() {
				reported[0] = "error";
			}
		}, context, context.getFilesDir() + "/data/", "missing.zip").execute();
		Launch.idle();

		assertEquals("error", reported[0]);
	}
}
