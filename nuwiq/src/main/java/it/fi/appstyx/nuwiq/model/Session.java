/*
 * Records in the private "prefs" preferences whether a login has been saved.
 */
package it.fi.appstyx.nuwiq.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    public static boolean isLoggedIn(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // False when the flag was never saved.
        return preferences.getBoolean("login", false);
    }

    public static void saveLogin(Context context) {
        getSharedPreferences(context).edit().putBoolean("login", true).apply();
    }

    // Private

    private static SharedPreferences getSharedPreferences(Context context) {
        // Both methods use this same file, so the flag saveLogin writes is the one isLoggedIn
        // reads.
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }
}
