/*
 * Persists the selected menu position in the private preferences file menumanager, under the key
 * position.
 */
package it.fi.appstyx.nuwiq.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MenuManager {

	private SharedPreferences prefs;
	private static MenuManager instance;

	public static MenuManager getInstance(Context context) {
		if (instance == null) {
			instance = new MenuManager();
			instance.prefs = context.getSharedPreferences("menumanager",
					Context.MODE_PRIVATE);
		}
		return instance;
	}

	/**
	 * Returns 0 when nothing has been stored yet.
	 */
	public int getSelectedPosition() {
		return prefs.getInt("position", 0);
	}

	/**
	 * apply writes to disk in the background, but later reads see the new value at once.
	 */
	public void setSelectedPosition(int selectedPosition) {
		prefs.edit().putInt("position", selectedPosition).apply();
	}

}
