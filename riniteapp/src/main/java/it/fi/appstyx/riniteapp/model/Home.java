/*
 * Holds the home screen's video, index page, background and help page; each field stays null until
 * its setter is called, and the getters return the stored values unchanged.
 */
package it.fi.appstyx.riniteapp.model;

public class Home {

	private HomeVideo homeVideo;

	private String indexHTML;
	
	private String background;
	
	private String helpHTML;

	public HomeVideo getHomeVideo() {
		return homeVideo;
	}

	public String getIndexHTML() {
		return indexHTML;
	}

	public String getBackground() {
		return background;
	}

	public String getHelpHTML() {
		return helpHTML;
	}

	public void setHomeVideo(HomeVideo homeVideo) {
		this.homeVideo = homeVideo;
	}

	public void setIndexHTML(String indexHTML) {
		this.indexHTML = indexHTML;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setHelpHTML(String helpHTML) {
		this.helpHTML = helpHTML;
	}
	
	
}
