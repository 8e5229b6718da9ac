/*
 * Base class for screens tied to one menu row: it holds the row given through setMenuRow and
 * retains the instance so the row survives activity recreation.
 */
package it.fi.appstyx.nuwiq.fragments;

import android.app.Fragment;
import android.os.Bundle;

import it.fi.appstyx.nuwiq.model.MenuRow;

public class MenuRowFragment extends Fragment 
{
    protected MenuRow menuRow;
    
    public MenuRow getMenuRow() 
    {
		return menuRow;
	}

	public void setMenuRow(MenuRow menuRow) 
	{
		this.menuRow = menuRow;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The row is only ever set through the setter, not through arguments, so retaining the
        // instance is what keeps menuRow non-null after a configuration change.
        setRetainInstance(true);
    }
}
