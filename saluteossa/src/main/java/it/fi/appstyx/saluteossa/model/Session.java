/*
 * Stores one login flag in the private "prefs" SharedPreferences. saveLogin sets it true with an
 * asynchronous apply, and isLoggedIn reads it, defaulting to false if never saved. Nothing here
 * clears it.
 */
package it.fi.appstyx.saluteossa.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    public static boolean isLoggedIn(Context context) {
        return getSharedPreferences(context).getBoolean("login", false);
    }

    public static void saveLogin(Context context) {
        getSharedPreferences(context).edit().
                putBoolean("login", true).
                apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

}
