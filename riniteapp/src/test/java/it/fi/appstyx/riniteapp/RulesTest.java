/*
 * Tests the plist parsers, JournalEntry's symptom text and UnzipTask without the bundled data.
 * DataFiles shadows FileUtils.getInputStream and serves plist text from a static map. parse()
 * writes all three files, runs the home, menu and calendar parsers inline and stores each result
 * in parsed. A test then checks which fields stay null for absent keys, and which inputs make a
 * parser return null.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.riniteapp.model.Calendar;
import it.fi.appstyx.riniteapp.model.Home;
import it.fi.appstyx.riniteapp.model.Menu;
import it.fi.appstyx.riniteapp.model.db.JournalEntry;
import it.fi.appstyx.riniteapp.tasks.CalendarParser;
import it.fi.appstyx.riniteapp.tasks.HomeParser;
import it.fi.appstyx.riniteapp.tasks.MenuParser;
import it.fi.appstyx.riniteapp.tasks.UnzipTask;
import it.fi.appstyx.riniteapp.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * FileUtils lives in the utils package, so that package is instrumented for the DataFiles shadow
 * to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RulesTest.DataFiles.class, instrumentedPackages = "it.fi.appstyx.riniteapp.utils")
public class RulesTest {

	/** The data folder, with the plists each test writes. */
	@Implements(FileUtils.class)
	public static class DataFiles {
		/**
		 * Static, so it is shared by all tests, and each parse() call overwrites all three
		 * entries.
		 */
		static final Map<String, String> files = new HashMap<>();

		@Implementation
		protected InputStream getInputStream(Context context, String filename) {
			// A file name that was never written gives null from the map, and getBytes then
			// throws.
			return new ByteArrayInputStream(files.get(filename).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Index 0 holds the home result, 1 the menu and 2 the calendar. An entry stays null if its
	 * listener is not called or is handed null.
	 */
	private final Object[] parsed = new Object[3];

	@Before
	public void runTasksAtOnce() {
		// Runs before every test, so each test's tasks do their background work inline.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void parse(String home, String menu, String calendar) {
		// Each argument supplies only the root element, and this wraps it in a plist element.
		DataFiles.files.put("home.plist", "<plist version=\"1.0\">" + home + "</plist>");
		DataFiles.files.put("menu.plist", "<plist version=\"1.0\">" + menu + "</plist>");
		DataFiles.files.put("calendario.plist", "<plist version=\"1.0\">" + calendar + "</plist>");
		Context context = RuntimeEnvironment.getApplication();
		new HomeParser(context, result -> parsed[0] = result).execute();
		new MenuParser(context, result -> parsed[1] = result).execute();
		new CalendarParser(context, result -> parsed[2] = result).execute();
		// All three tasks have already done their work, and idling delivers their results to the
		// listeners.
		Launch.idle();
	}

	@Test
	public void absentOptionalKeysLeaveFieldsUnset() {
		// The video dictionary is empty, the only row has the type "other", and the only region is
		// an empty dictionary.
		parse("<dict><key>video</key><dict/></dict>",
				"<dict><key>rows</key><array><dict><key>type</key><string>other</string></dict></array></dict>",
				"<dict><key>regions</key><array><dict/></array></dict>");

		Home home = (Home) parsed[0];
		assertNull(home.getIndexHTML());
		assertNull(home.getHomeVideo().getFileName());
		Menu menu = (Menu) parsed[1];
		assertNull(menu.getTitle());
		// The row with an unrecognised type is still kept, but its type reads as null.
		assertEquals(1, menu.getRows().size());
		assertNull(menu.getRows().get(0).getType());
		Calendar calendar = (Calendar) parsed[2];
		assertNull(calendar.getIndexHTML());
		assertNull(calendar.getRegions().get(0).getName());
	}

	@Test
	public void aWrongRootOrAMissingRequiredKeyGivesNull() {
		// Home's root is an array, the menu has no rows key, and the calendar's regions are a
		// dictionary rather than an array.
		parse("<array/>", "<dict><key>title</key><string>Menu</string></dict>",
				"<dict><key>regions</key><dict/></dict>");

		assertNull(parsed[0]);
		assertNull(parsed[1]);
		assertNull(parsed[2]);
	}

	@Test
	public void symptomsAreJoinedBeforeTheFreeText() {
		JournalEntry entry = new JournalEntry();
		entry.setSymptoms(Arrays.asList("Tosse", "Starnuti"));
		entry.setSymptomsFreeText("mal di testa");
		// The symptoms are joined with " - ", and a blank line separates them from the free text.
		assertEquals("Tosse - Starnuti\n\nmal di testa", entry.getSymptomsMerged());

		entry.setSymptoms(Collections.<String>emptyList());
		// With no symptoms there is no separator, only the free text.
		assertEquals("mal di testa", entry.getSymptomsMerged());
	}

	@Test
	public void aFailedUnzipIsReportedAsAnError() {
		// A one-element array lets the anonymous listener store which callback ran.
		final String[] reported = new String[1];
		Context context = RuntimeEnvironment.getApplication();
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

		// Only onError ran, or it ran last.
		assertEquals("error", reported[0]);
	}
}
