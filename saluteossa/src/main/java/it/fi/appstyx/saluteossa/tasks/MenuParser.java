/*
 * Reads the menu property list off the UI thread into a Menu model. The model holds a title, a
 * background and one MenuRow for each dictionary in the rows array, kept in array order. Every row
 * key is optional and is copied as a string when present. Any exception makes the result null, and
 * onPostExecute hands that result to the listener on the UI thread.
 */
package it.fi.appstyx.saluteossa.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.saluteossa.model.Menu;
import it.fi.appstyx.saluteossa.model.MenuRow;
import it.fi.appstyx.saluteossa.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class MenuParser extends AsyncTask<Void, Void, Menu> {

    private Context context;
    private MenuParserListener listener;

    public MenuParser(Context context, MenuParserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Menu doInBackground(Void... params) {
        Menu menu = null;
        InputStream is = null;
        try {
            // Created first so optional keys can be set as they are read; the catch replaces it
            // with null.
            menu = new Menu();

            long startTime = System.currentTimeMillis();

            is = FileUtils.getInstance().getInputStream(context, "menu.plist");
            // The top level must be a dictionary; otherwise the cast throws and the result is
            // null.
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

            if (rootDict.containsKey("title")) {
                menu.setTitle(rootDict.get("title").toString());
            }
            if (rootDict.containsKey("background")) {
                menu.setBackground(rootDict.get("background").toString());
            }

            // Parsing menu items list
            NSArray rowsArray = (NSArray) rootDict.get("rows");
            // A missing rows key leaves rowsArray null and this loop throws, so the menu as a
            // whole becomes null. Any row that is not a dictionary fails the cast below with the
            // same effect.
            for (NSObject rowObject : rowsArray.getArray()) {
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
                // The type is stored as the raw string from the file, with no check on its value.
                if (rowDict.containsKey("type")) {
                    String type = rowDict.get("type").toString();
                    menuRow.setType(type);
                }
                if (rowDict.containsKey("background")) {
                    menuRow.setBackground(rowDict.get("background").toString());
                }
                // Rows are appended in file order, so a row's position here matches its index in
                // the rows array.
                menu.addRow(menuRow);
            }

            Log.i(MenuParser.class.getSimpleName(), "Menu: " + (System.currentTimeMillis() - startTime) + " ms");

        } catch (Exception e) {
            e.printStackTrace();
            // A partial menu is never delivered; the listener gets null instead.
            menu = null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return menu;
    }

    @Override
    protected void onPostExecute(Menu menu) {
        super.onPostExecute(menu);

        // Null is forwarded through the same callback as a successful menu.
        if (this.listener != null)
            this.listener.parsingCompleted(menu);
    }

    public interface MenuParserListener {
        void parsingCompleted(Menu menu);
    }

}
