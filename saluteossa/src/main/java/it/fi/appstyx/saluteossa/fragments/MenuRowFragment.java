/*
 * Base for screens driven by one menu row. It holds that row and retains the instance, so the row
 * survives activity recreation such as rotation.
 */
package it.fi.appstyx.saluteossa.fragments;

import android.app.Fragment;
import android.os.Bundle;

import it.fi.appstyx.saluteossa.model.MenuRow;

public class MenuRowFragment extends Fragment {

	protected MenuRow menuRow;

	public MenuRow getMenuRow() {
		return menuRow;
	}

	public void setMenuRow(MenuRow menuRow) {
		this.menuRow = menuRow;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

}
