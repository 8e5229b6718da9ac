/*
 * Holds the menu's title and background and its rows in the order addRow appends them; getRows
 * returns the live list, not a copy.
 */
package it.fi.appstyx.riniteapp.model;

import java.util.ArrayList;
import java.util.List;

public class Menu {

	private List<MenuRow> rows = new ArrayList<MenuRow>();
	
	private String title;
	
	private String background;
	
	public String getTitle() {
		return title;
	}

	public String getBackground() {
		return background;
	}

	public List<MenuRow> getRows() {
		return rows;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void addRow(MenuRow row) {
		this.rows.add(row);
	}
	
	
	
}
