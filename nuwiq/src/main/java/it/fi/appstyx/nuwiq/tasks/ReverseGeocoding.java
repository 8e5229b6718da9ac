/*
 * Finds the administrative area and locality for a latitude and longitude using Android's Geocoder
 * with the Italian locale. It then reports them to a listener on the UI thread. Context and
 * listener come from setters and must be set before execute, because doInBackground uses the
 * context and onPostExecute calls the listener.
 */
package it.fi.appstyx.nuwiq.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class ReverseGeocoding extends AsyncTask<Double, Void, String[]> {
    private Context context;
    private ReverseGeocodingListener listener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(ReverseGeocodingListener listener) {
        this.listener = listener;
    }

    @Override
    protected String[] doInBackground(Double... params) {
        Geocoder geocoder = new Geocoder(context, Locale.ITALIAN);
        // Expects execute(lat, lon), with latitude first.
        Double lat = params[0];
        Double lon = params[1];
        try {
            // Asks for at most one match. An empty list makes get(0) throw, and that is caught
            // like a geocoder error, ending as null.
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1 /* results number */);
            if (addresses != null) {
                Address address = addresses.get(0);
                // Either element may be null when the Address lacks that field.
                return new String[]{address.getAdminArea(), address.getLocality()};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        // Null covers every failure from doInBackground.
        if (result == null) {
            listener.onFailure();
        } else {
            Log.d("GEOCODING", result[0] + " " + result[1]);
            listener.onResultsFound(result[0], result[1]);
        }
    }

    public interface ReverseGeocodingListener {
        void onFailure();
        void onResultsFound(String adminArea, String locality);
    }
}
