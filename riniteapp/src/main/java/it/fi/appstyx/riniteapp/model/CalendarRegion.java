/*
 * Holds one calendar region's name and index page; both stay null until set.
 */
package it.fi.appstyx.riniteapp.model;

public class CalendarRegion {

	private String name;
	
	private String indexHTML;

	public String getName() {
		return name;
	}

	public String getIndexHTML() {
		return indexHTML;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIndexHTML(String indexHTML) {
		this.indexHTML = indexHTML;
	}
	
	
}
