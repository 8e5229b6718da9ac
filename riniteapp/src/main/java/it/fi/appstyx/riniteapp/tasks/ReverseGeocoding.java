/*
 * Looks up the region and city for a latitude and longitude off the UI thread with the platform
 * Geocoder, then reports them to a listener. setContext and setListener must both be called before
 * execute, because the geocoder needs the context and onPostExecute calls the listener without a
 * null check.
 */
package it.fi.appstyx.riniteapp.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class ReverseGeocoding extends AsyncTask<Double, Void, String[]>
{
	private Context context;

	private ReverseGeocodingListener listener;

	public void setContext(Context context)
	{
		this.context = context;
	}

	public void setListener(ReverseGeocodingListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected String[] doInBackground(Double... params)
	{
		// Locale.ITALIAN asks for address names in Italian.
		Geocoder geocoder = new Geocoder(context, Locale.ITALIAN);
		// execute must get latitude first and longitude second.
		Double lat = params[0];
		Double lon = params[1];

		try
		{
			// Only the best match is requested; an empty list makes get(0) throw, which ends as a
			// null result and so as onFailure.
			List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);

			if(addresses != null)
			{
				Address address = addresses.get(0);

				// Element 0 is the administrative area, passed on as region, and element 1 the
				// locality, passed on as city; either may be null.
				return new String[]{address.getAdminArea(), address.getLocality()};
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String[] result)
	{
		super.onPostExecute(result);

		if(result == null)
			listener.onFailure();
		else
		{
			Log.d("GEOCODING", result[0] + " " + result[1]);
			listener.onResultsFound(result[0], result[1]);
		}
	}

	public interface ReverseGeocodingListener
	{
		void onResultsFound(String region, String city);

		void onFailure();
	}
}
