/*
 * Parses calendario.plist in the background into a Calendar with an optional background and index
 * page, plus one CalendarRegion per item of the regions array, kept in file order. doInBackground
 * does the parsing off the UI thread, and onPostExecute hands the result to the listener on the UI
 * thread. Any exception during parsing yields null, so the listener gets either a fully built
 * Calendar or null, never a partial one.
 */
package it.fi.appstyx.riniteapp.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.riniteapp.model.Calendar;
import it.fi.appstyx.riniteapp.model.CalendarRegion;
import it.fi.appstyx.riniteapp.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class CalendarParser extends AsyncTask<Void, Void, Calendar>
{
	private Context context;

	private CalendarParserListener listener;

	public CalendarParser(Context context, CalendarParserListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Calendar doInBackground(Void... params)
	{
		Calendar calendar;
		InputStream is = null;

		try
		{
			calendar = new Calendar();

			long startTime = System.currentTimeMillis();

			is = FileUtils.getInstance().getInputStream(context, "calendario.plist");

			// Struttura del file plist
			NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

			// Top-level keys are optional; when a key is absent its setter is simply not called.
			if(rootDict.containsKey("background"))
				calendar.setBackground(rootDict.get("background").toString());

			if(rootDict.containsKey("indexHTML"))
				calendar.setIndexHTML(rootDict.get("indexHTML").toString());

			// regions is required: if the key is missing, get returns null, the loop throws, and
			// the catch turns this into a null result.
			NSArray regionsArray = (NSArray) rootDict.get("regions");
			for(NSObject rowObject : regionsArray.getArray())
			{
				// Each array item must be a dictionary; any other type throws ClassCastException
				// and fails the whole parse.
				NSDictionary rowDict = (NSDictionary) rowObject;

				CalendarRegion calendarRegion = new CalendarRegion();

				if(rowDict.containsKey("name"))
					calendarRegion.setName(rowDict.get("name").toString());

				if(rowDict.containsKey("indexHTML"))
					calendarRegion.setIndexHTML(rowDict.get("indexHTML").toString());

				calendar.addRegion(calendarRegion);
			}

			Log.i(CalendarParser.class.getSimpleName(), "Calendar: " + (System.currentTimeMillis() - startTime) + " ms");
		}
		catch(Exception e)
		{
			e.printStackTrace();

			calendar = null;
		}
		finally
		{
			// The stream is closed on success and on failure alike; a close error is only printed
			// and does not change the returned value.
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

		return calendar;
	}

	@Override
	protected void onPostExecute(Calendar calendar)
	{
		super.onPostExecute(calendar);

		// With no listener the parsed result is dropped.
		if(listener != null)
			listener.parsingCompleted(calendar);
	}

	public interface CalendarParserListener
	{
		void parsingCompleted(Calendar calendar);
	}
}
