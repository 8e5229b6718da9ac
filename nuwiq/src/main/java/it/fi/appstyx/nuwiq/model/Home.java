/*
 * Holds the home screen's data: a HomeVideo, the paths of its index and help pages, and its
 * background.
 */
package it.fi.appstyx.nuwiq.model;

public class Home {

    /**
     * All fields stay null until set; setters neither check nor copy their arguments.
     */
    private HomeVideo homeVideo;
    private String indexHTML;
    private String background;
    private String helpHTML;

    // Getters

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

    // Setters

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
