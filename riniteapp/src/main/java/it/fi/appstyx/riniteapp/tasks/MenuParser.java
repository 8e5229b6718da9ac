/*
 * Parses menu.plist in the background into a Menu with an optional title and background, plus one
 * MenuRow per dictionary in the rows array. doInBackground does the reading off the UI thread, and
 * onPostExecute hands the Menu to the listener on the UI thread. Any exception, such as a missing
 * rows key or a row that is not a dictionary, discards the whole Menu and delivers null.
 */
package it.fi.appstyx.riniteapp.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.riniteapp.model.Menu;
import it.fi.appstyx.riniteapp.model.MenuRow;
import it.fi.appstyx.riniteapp.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class MenuParser extends AsyncTask<Void, Void, Menu>
{
	private Context context;

	private MenuParserListener listener;

	public MenuParser(Context context, MenuParserListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Menu doInBackground(Void... params)
	{
		Menu menu;
		InputStream is = null;

		try
		{
			menu = new Menu();

			long startTime = System.currentTimeMillis();

			is = FileUtils.getInstance().getInputStream(context, "menu.plist");

			// Struttura del file plist
			NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

			if(rootDict.containsKey("title"))
				menu.setTitle(rootDict.get("title").toString());

			if(rootDict.containsKey("background"))
				menu.setBackground(rootDict.get("background").toString());

			// rows is required; without it get returns null, the loop throws, and the result
			// becomes null.
			NSArray rowsArray = (NSArray) rootDict.get("rows");
			for(NSObject rowObject : rowsArray.getArray())
			{
				// A non-dictionary item throws ClassCastException and fails the entire parse, not
				// just that row.
				NSDictionary rowDict = (NSDictionary) rowObject;

				MenuRow menuRow = new MenuRow();

				if(rowDict.containsKey("title"))
					menuRow.setTitle(rowDict.get("title").toString());

				if(rowDict.containsKey("thumb"))
					menuRow.setThumb(rowDict.get("thumb").toString());

				if(rowDict.containsKey("indexHTML"))
					menuRow.setIndexHTML(rowDict.get("indexHTML").toString());

				if(rowDict.containsKey("helpHTML"))
					menuRow.setHelpHTML(rowDict.get("helpHTML").toString());

				// The type string is stored as written in the plist, with no check against known
				// values.
				if(rowDict.containsKey("type"))
				{
					String type = rowDict.get("type").toString();

					menuRow.setType(type);
				}

				if(rowDict.containsKey("background"))
					menuRow.setBackground(rowDict.get("background").toString());


				// Rows are appended in array order, so the menu keeps the file's ordering.
				menu.addRow(menuRow);
			}

			Log.i(MenuParser.class.getSimpleName(), "Menu: " + (System.currentTimeMillis() - startTime) + " ms");
		}
		catch(Exception e)
		{
			e.printStackTrace();

			// Setting null here means the listener sees null rather than rows parsed before the
			// failure.
			menu = null;
		}
		finally
		{
			try
			{
				if(is != null)
					is.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}

		return menu;
	}

	@Override
	protected void onPostExecute(Menu menu)
	{
		super.onPostExecute(menu);

		if(listener != null)
			listener.parsingCompleted(menu);
	}

	public interface MenuParserListener
	{
		void parsingCompleted(Menu menu);
	}
}
