/*
 * Keeps the selected menu row in the private "menumanager" preferences under the key "position",
 * through one instance created on the first call.
 */
package it.fi.appstyx.riniteapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MenuManager {

	private static MenuManager instance;
	private SharedPreferences prefs;

	public static MenuManager getInstance(Context context) {
		if (instance == null) {
			instance = new MenuManager();
			instance.prefs = context.getSharedPreferences("menumanager", Context.MODE_PRIVATE);
		}
		return instance;
	}
	
	public int getSelectedPosition() {
		// Returns 0 when no position has been saved.
		return prefs.getInt("position", 0);
	}

	public void setSelectedPosition(int position) {
		prefs.edit().putInt("position", position).apply();
	}
}
