/*
 * Reads calendario.plist on a background thread, opening it through FileUtils, and builds a
 * Calendar from the root dictionary. The Calendar gets a background, an index page and the list of
 * regions. doInBackground does the parsing. onPostExecute then passes the result to the listener
 * on the UI thread. Any failure while opening, parsing or casting is caught, so the listener
 * receives null instead of a Calendar.
 */
package it.fi.appstyx.nuwiq.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.nuwiq.model.Calendar;
import it.fi.appstyx.nuwiq.model.CalendarRegion;
import it.fi.appstyx.nuwiq.utils.FileUtils;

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
        InputStream is = null;
        try {
            Calendar calendar = new Calendar();
            long startTime = System.currentTimeMillis();
            is = FileUtils.getInstance().getInputStream(context, "calendario.plist");
            // The plist root must be a dictionary. Any other type raises a ClassCastException,
            // which is caught below and gives null.
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

            // These keys are optional, and a missing one leaves the Calendar default. Values are
            // taken with toString.
            if (rootDict.containsKey("background")) {
                calendar.setBackground(rootDict.get("background").toString());
            }
            if (rootDict.containsKey("indexHTML")) {
                calendar.setIndexHTML(rootDict.get("indexHTML").toString());
            }

            /** R E G I O N S **/
            NSArray regionsArray = (NSArray) rootDict.get("regions");
            // The regions key is required: if it is absent, regionsArray is null, this loop throws
            // and the whole parse returns null. Regions are added in plist order.
            for (NSObject rowObject : regionsArray.getArray()) {
                // Every element must be a dictionary. One bad element discards the whole Calendar
                // rather than being skipped.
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

            // Logs the elapsed parse time in milliseconds.
            Log.i(CalendarParser.class.getSimpleName(), "Calendar: " + (System.currentTimeMillis() - startTime) + " ms");
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed after success or failure. A close error is only logged and
            // leaves the returned value unchanged.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Calendar calendar) {
        super.onPostExecute(calendar);
        // Without a listener the parsed result is simply dropped.
        if (listener != null) {
            listener.parsingCompleted(calendar);
        }
    }

    public interface CalendarParserListener {
        void parsingCompleted(Calendar calendar);
    }
}
