/*
 * Describes one menu entry: its title, thumbnail, index and help page paths, background, and the
 * MenuRowType that decides what kind of screen it is. setType turns a type string into that enum.
 */
package it.fi.appstyx.nuwiq.model;

public class MenuRow {

    private String title;
    private String thumb;
    private String indexHTML;
    private String helpHTML;
    private MenuRowType type;
    private String background;

    // Getters

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getIndexHTML() {
        return indexHTML;
    }

    public String getHelpHTML() {
        return helpHTML;
    }

    public MenuRowType getType() {
        return type;
    }

    public String getBackground() {
        return background;
    }

    // Setters

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setIndexHTML(String indexHTML) {
        this.indexHTML = indexHTML;
    }

    public void setHelpHTML(String helpHTML) {
        this.helpHTML = helpHTML;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    // Public methods

    public void setType(String typeString) {
        // Matching is exact and case-sensitive: "calendar" gives CALENDAR, but "Calendar" matches
        // nothing. Any unmatched string leaves type as it was, which is null if it was never set.
        if (typeString.equals("landingPage")) {
            this.type = MenuRowType.LANDING_PAGE;
        } else if (typeString.equals("webContent")) {
            this.type = MenuRowType.WEB_CONTENT;
        } else if (typeString.equals("eventLogger")) {
            this.type = MenuRowType.EVENT_LOGGER;
        } else if (typeString.equals("calendar")) {
            this.type = MenuRowType.CALENDAR;
        }
    }

}
