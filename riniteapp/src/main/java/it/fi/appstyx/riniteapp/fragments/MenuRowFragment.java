/*
 * Base fragment that carries the MenuRow its subclasses read for their title, background and help
 * content. It retains its instance, so menuRow survives configuration changes without being set
 * again.
 */
package it.fi.appstyx.riniteapp.fragments;

import android.app.Fragment;
import android.os.Bundle;

import it.fi.appstyx.riniteapp.model.MenuRow;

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
