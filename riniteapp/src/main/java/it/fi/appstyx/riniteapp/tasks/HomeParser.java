/*
 * Parses home.plist in the background into a Home with optional index, help and background pages
 * and a HomeVideo built from the nested video dictionary. doInBackground runs off the UI thread,
 * and onPostExecute passes the result to the listener on the UI thread. Any exception while
 * reading or casting yields null instead of a partly filled Home.
 */
package it.fi.appstyx.riniteapp.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.riniteapp.model.Home;
import it.fi.appstyx.riniteapp.model.HomeVideo;
import it.fi.appstyx.riniteapp.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class HomeParser extends AsyncTask<Void, Void, Home>
{
	private Context context;

	private HomeParserListener listener;

	public HomeParser(Context context, HomeParserListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Home doInBackground(Void... params)
	{
		Home home;
		InputStream is = null;

		try
		{
			home = new Home();

			long startTime = System.currentTimeMillis();

			is = FileUtils.getInstance().getInputStream(context, "home.plist");

			// Struttura del file plist
			NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

			// Each top-level key is optional; a missing key leaves that field unset.
			if(rootDict.containsKey("indexHTML"))
				home.setIndexHTML(rootDict.get("indexHTML").toString());

			if(rootDict.containsKey("background"))
				home.setBackground(rootDict.get("background").toString());

			if(rootDict.containsKey("helpHTML"))
				home.setHelpHTML(rootDict.get("helpHTML").toString());

			// video is required and must be a dictionary: a missing key gives null, the first
			// containsKey below then throws, and the whole result becomes null.
			NSDictionary videoDict = (NSDictionary) rootDict.get("video");

			HomeVideo homeVideo = new HomeVideo();

			if(videoDict.containsKey("fileName"))
				homeVideo.setFileName(videoDict.get("fileName").toString());

			if(videoDict.containsKey("icon"))
				homeVideo.setIcon(videoDict.get("icon").toString());

			if(videoDict.containsKey("background"))
				homeVideo.setBackground(videoDict.get("background").toString());

			if(videoDict.containsKey("exitIcon"))
				homeVideo.setExitIcon(videoDict.get("exitIcon").toString());

			// The HomeVideo is attached even when none of its four keys were present, in which
			// case all its fields stay unset.
			home.setHomeVideo(homeVideo);

			Log.i(HomeParser.class.getSimpleName(), "Home: " + (System.currentTimeMillis() - startTime) + " ms");
		}
		catch(Exception e)
		{
			e.printStackTrace();

			home = null;
		}
		finally
		{
			// Closing runs whether parsing succeeded or not; a close failure is only printed.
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

		return home;
	}

	@Override
	protected void onPostExecute(Home home)
	{
		super.onPostExecute(home);

		// The listener receives null when parsing failed.
		if(listener != null)
			listener.parsingCompleted(home);
	}

	public interface HomeParserListener
	{
		void parsingCompleted(Home home);
	}
}
