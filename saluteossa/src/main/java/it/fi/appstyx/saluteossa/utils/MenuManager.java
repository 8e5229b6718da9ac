/*
 * Persists the selected menu position in the private preferences file "menumanager", so the choice
 * survives app restarts.
 */
package it.fi.appstyx.saluteossa.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MenuManager {



    private static MenuManager instance;

    private SharedPreferences prefs;

    public MenuManager() {
    }

    /**
     * Restituisce l'istanza di questa classe (Singleton)
     */
    public static MenuManager getInstance(Context context) {
        if (instance == null) {
            instance = new MenuManager();
            // prefs is set only here, so an instance made with the public constructor has null
            // prefs and must not be used.
            instance.prefs = context.getSharedPreferences("menumanager", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public int getSelectedPosition() {
        // Returns 0 when no position was ever saved.
        return prefs.getInt("position", 0);
    }

    public void setSelectedPosition(int position) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        prefs.edit().putInt("position", position).apply();
    }
}
