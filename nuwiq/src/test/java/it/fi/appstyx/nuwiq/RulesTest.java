/*
 * Tests rules beneath the screens without opening them. The menu and calendar parsers keep rows in
 * file order and give null for keys a plist leaves out. All three parsers give null when a plist's
 * root is not the expected one. An entry with no symptoms merges to its free text alone, and
 * unzipping a missing file reports an error. Each test runs AsyncTask work at once on the calling
 * thread, so results arrive through the listeners once the main looper idles.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.fi.appstyx.nuwiq.model.Calendar;
import it.fi.appstyx.nuwiq.model.Menu;
import it.fi.appstyx.nuwiq.model.MenuRowType;
import it.fi.appstyx.nuwiq.model.db.JournalEntry;
import it.fi.appstyx.nuwiq.tasks.CalendarParser;
import it.fi.appstyx.nuwiq.tasks.HomeParser;
import it.fi.appstyx.nuwiq.tasks.MenuParser;
import it.fi.appstyx.nuwiq.tasks.UnzipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules under the jobs: optional plist keys, a wrong root; an entry's symptoms as the list shows them. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parsersKeepFileOrderAndLeaveAbsentKeysNull() {
        // Runnable::run runs the background work inline, so the idle only has to deliver the
        // results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        // One-element arrays let the lambdas store their results, since a lambda can capture only
        // effectively final locals.
        Menu[] menu = new Menu[1];
        Calendar[] calendar = new Calendar[1];
        new MenuParser(app, m -> menu[0] = m).execute();
        new CalendarParser(app, c -> calendar[0] = c).execute();
        App.idle();

        assertEquals(MenuRowType.WEB_CONTENT, menu[0].getRows().get(0).getType());
        assertEquals(MenuRowType.CALENDAR, menu[0].getRows().get(3).getType());
        assertEquals("asma.html", menu[0].getRows().get(0).getIndexHTML());
        // Row 1 gives no index page in its plist, and the parser leaves it null rather than empty.
        assertNull(menu[0].getRows().get(1).getIndexHTML());
        assertNull(menu[0].getRows().get(3).getHelpHTML());
        assertNull(calendar[0].getBackground());
        assertEquals("Piemonte", calendar[0].getRegions().get(0).getName());
        assertNull(calendar[0].getRegions().get(0).getIndexHTML());
    }

    @Test
    public void aWrongRootGivesNull() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // A zip laid out like an APK, whose assets folder holds the three plists, each with an
        // array as its root.
        File apk = new File(app.getCacheDir(), "wrong-root.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String plist : new String[] { "home", "menu", "calendario" }) {
                zip.putNextEntry(new ZipEntry("assets/data/" + plist + ".plist"));
                zip.write("<plist version=\"1.0\"><array/></plist>".getBytes(StandardCharsets.UTF_8));
            }
        }
        // AssetManager's constructor and addAssetPath are not public API, so reflection builds an
        // asset manager that reads only this zip.
        final AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden, so the parsers read the plists from the zip while
        // everything else comes from the app.
        Context wrongRoot = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };

        // Starting from "" rather than null shows that each listener was called with null, not
        // simply never called.
        final Object[] parsed = { "", "", "" };
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new HomeParser(wrongRoot, h -> parsed[0] = h).execute();
        new MenuParser(wrongRoot, m -> parsed[1] = m).execute();
        new CalendarParser(wrongRoot, c -> parsed[2] = c).execute();
        App.idle();
        assertNull(parsed[0]);
        assertNull(parsed[1]);
        assertNull(parsed[2]);
    }

    @Test
    public void withNoSymptomTickedOnlyTheFreeTextShows() {
        JournalEntry entry = new JournalEntry();
        entry.setSymptomsFreeText("di notte");
        // An empty list, not null, checks that the symptom line and its blank-line separator are
        // left out when nothing is ticked.
        entry.setSymptoms(new ArrayList<String>());
        assertEquals("di notte", entry.getSymptomsMerged());
    }

    @Test
    public void aFailedUnzipIsReportedAsAnError() {
        // Stays null if neither callback runs, so "error" proves that onError was the one called.
        final String[] reported = new String[1];
        Context app = RuntimeEnvironment.getApplication();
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
        }, app, app.getFilesDir() + "/data/", "missing.zip").execute();
        App.idle();

        assertEquals("error", reported[0]);
    }
}
