/*
 * Parses menu.plist on a background thread, reading it through FileUtils, into a Menu. The Menu
 * takes a title and background from the root dictionary and one MenuRow per element of the rows
 * array, in file order. Each row may carry a title, thumb, index page, help page, type and
 * background. Any key left out keeps the MenuRow default. Exceptions from reading, parsing or
 * casting are caught. As a result, the listener, called on the UI thread by onPostExecute,
 * receives either a complete Menu or null.
 */
package it.fi.appstyx.nuwiq.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.nuwiq.model.Menu;
import it.fi.appstyx.nuwiq.model.MenuRow;
import it.fi.appstyx.nuwiq.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class MenuParser extends AsyncTask<Void, Void, Menu> {
    private MenuParserListener listener;
    private Context context;

    public MenuParser(Context context, MenuParserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Menu doInBackground(Void... params) {
        InputStream is = null;
        try {
            Menu menu = new Menu();
            long startTime = System.currentTimeMillis();
            is = FileUtils.getInstance().getInputStream(context, "menu.plist");
            // The root must be a dictionary, or the cast fails and the parse ends with null.
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

            // Both root keys are optional, and their values are converted with toString.
            if (rootDict.containsKey("title")) {
                menu.setTitle(rootDict.get("title").toString());
            }
            if (rootDict.containsKey("background")) {
                menu.setBackground(rootDict.get("background").toString());
            }

            // The rows key is required. If it is absent, the cast gives null, the loop throws and
            // the whole menu becomes null.
            NSArray rowsArray = (NSArray) rootDict.get("rows");
            for (NSObject rowObject : rowsArray.getArray()) {
                // Every element must be a dictionary. A single malformed row discards the entire
                // menu rather than being skipped.
                NSDictionary rowDict = (NSDictionary) rowObject;
                MenuRow menuRow = new MenuRow();

                if (rowDict.containsKey("title")) {
                    menuRow.setTitle(rowDict.get("title").toString());
                }
                if (rowDict.containsKey("thumb")) {
                    menuRow.setThumb(rowDict.get("thumb").toString());
                }
                if (rowDict.containsKey("indexHTML")) {
                    menuRow.setIndexHTML(rowDict.get("indexHTML").toString());
                }
                if (rowDict.containsKey("helpHTML")) {
                    menuRow.setHelpHTML(rowDict.get("helpHTML").toString());
                }
                if (rowDict.containsKey("type")) {
                    // The type is stored as the raw plist string, and no check is done here.
                    String type = rowDict.get("type").toString();
                    menuRow.setType(type);
                }
                if (rowDict.containsKey("background")) {
                    menuRow.setBackground(rowDict.get("background").toString());
                }

                menu.addRow(menuRow);
            }

            // Logs how many milliseconds parsing took.
            Log.i(MenuParser.class.getSimpleName(), "Menu: " + (System.currentTimeMillis() - startTime) + " ms");
            return menu;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing happens on success and failure alike. A close error is printed and does not
            // alter the result.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Menu menu) {
        super.onPostExecute(menu);
        // With no listener the result is discarded.
        if (listener != null) {
            listener.parsingCompleted(menu);
        }
    }

    public interface MenuParserListener {
        void parsingCompleted(Menu menu);
    }
}
