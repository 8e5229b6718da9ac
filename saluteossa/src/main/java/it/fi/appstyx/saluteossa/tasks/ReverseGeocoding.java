/*
 * Looks up the place for a coordinate off the UI thread. It asks the platform Geocoder for one
 * address in Italian and reports the address's admin area and locality. setContext and setListener
 * must be called before execute, because doInBackground and onPostExecute use both without a
 * check. On success the listener receives the two strings; otherwise it receives onFailure.
 */
package it.fi.appstyx.saluteossa.tasks;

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
        // execute must be given latitude first and then longitude; doInBackground reads params[0]
        // and params[1] in that order.
        Double lat = params[0];
        Double lon = params[1];
        String[] result = null;
        try {
            // Asks for at most one address. Exceptions thrown by the lookup are caught and leave
            // result null, which becomes onFailure.
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null) {
                Address address = addresses.get(0);
                // Either value can be null if the address lacks that field; both are still passed
                // to the listener.
                result = new String[] {address.getAdminArea(), address.getLocality()};
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        // A null array means the lookup failed or returned no list; otherwise index 0 is the admin
        // area and index 1 the locality.
        if (result == null)
            listener.onFailure();
        else {
            Log.d("GEOCODING", result[0] + " " + result[1]);
            listener.onResultsFound(result[0], result[1]);
        }
    }



    public interface ReverseGeocodingListener {
        void onFailure();
        void onResultsFound(String adminArea, String locality);
    }

}
