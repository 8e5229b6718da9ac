/*
 * Holds a calendar's background, index page and regions in the order addRegion appends them;
 * getRegions returns the live list, so changes made through it change this object.
 */
package it.fi.appstyx.riniteapp.model;

import java.util.ArrayList;
import java.util.List;

public class Calendar {

	private String background;
	
	private String indexHTML;
	
	private List<CalendarRegion> regions = new ArrayList<CalendarRegion>();

	public String getBackground() {
		return background;
	}

	public String getIndexHTML() {
		return indexHTML;
	}

	public List<CalendarRegion> getRegions() {
		return regions;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setIndexHTML(String indexHTML) {
		this.indexHTML = indexHTML;
	}

	public void addRegion(CalendarRegion region) {
		this.regions.add(region);
	}
	
	
	
	
	
}
