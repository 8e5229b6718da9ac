/*
 * Reads the calendar property list off the UI thread and builds a Calendar model from it. The
 * model holds the background, the index page and one region for each entry of the regions array.
 * doInBackground returns the model, or null if any step fails. onPostExecute passes that value to
 * the listener on the UI thread unchanged, so a listener must treat null as a failed parse.
 */
package it.fi.appstyx.saluteossa.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.saluteossa.model.Calendar;
import it.fi.appstyx.saluteossa.model.CalendarRegion;
import it.fi.appstyx.saluteossa.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class CalendarParser extends AsyncTask<Void, Void, Calendar> {

    private Context context;
    private CalendarParserListener listener;

    public CalendarParser(Context context, CalendarParserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Calendar doInBackground(Void... params) {
        Calendar calendar = null;
        InputStream is = null;
        try {
            // Created before parsing so each optional key can be set as it is found; the catch
            // below discards it.
            calendar = new Calendar();

            long startTime = System.currentTimeMillis();

            is = FileUtils.getInstance().getInputStream(context, "calendario.plist");
            // The cast requires the file's top level to be a dictionary; any other shape throws
            // ClassCastException, and the catch turns that into a null result.
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

            if (rootDict.containsKey("background")) {
                calendar.setBackground(rootDict.get("background").toString());
            }
            if (rootDict.containsKey("indexHTML")) {
                calendar.setIndexHTML(rootDict.get("indexHTML").toString());
            }

            // Parsing regions list
            NSArray regionsArray = (NSArray) rootDict.get("regions");
            // If the regions key is absent, regionsArray is null and this loop throws, so the
            // whole calendar becomes null rather than a calendar with no regions. Regions are
            // added in the array's order.
            for (NSObject rowObject : regionsArray.getArray()) {
                NSDictionary rowDict = (NSDictionary) rowObject;
                CalendarRegion calendarRegion = new CalendarRegion();
                if (rowDict.containsKey("name")) {
                    calendarRegion.setName(rowDict.get("name").toString());
                }
                if (rowDict.containsKey("indexHTML")) {
                    calendarRegion.setIndexHTML(rowDict.get("indexHTML").toString());
                }
                calendar.addRegion(calendarRegion);
            }

            Log.i(CalendarParser.class.getSimpleName(), "Calendar: " + (System.currentTimeMillis() - startTime) + " ms");

        } catch (Exception e) {
            e.printStackTrace();
            // Discards the partly filled calendar so that a listener never receives half a result.
            calendar = null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    @Override
    protected void onPostExecute(Calendar calendar) {
        super.onPostExecute(calendar);

        // A null result reaches the same callback, since the listener has no separate failure
        // method.
        if (this.listener != null)
            this.listener.parsingCompleted(calendar);
    }

    public interface CalendarParserListener {
        void parsingCompleted(Calendar calendar);
    }

}
