/*
 * Holds a HomeVideo together with background, index HTML and help HTML strings. Each field is set
 * on its own through its setter, with no checks, and stays null until then, so readers must handle
 * any part being absent.
 */
package it.fi.appstyx.saluteossa.model;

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
