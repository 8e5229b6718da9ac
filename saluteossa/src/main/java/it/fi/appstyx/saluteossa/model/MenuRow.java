/*
 * Describes one menu entry with title, thumbnail, index and help HTML, background and a
 * MenuRowType. Only the type setter does any work, turning a text key into an enum value.
 */
package it.fi.appstyx.saluteossa.model;

public class MenuRow {

    private String title;
    private String thumb;
    private String indexHTML;
    private String helpHTML;
    private String background;
    private MenuRowType type;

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

    /**
     * Matches the string exactly and case-sensitively against four keys. An unknown string leaves
     * the current type unchanged, which is null on a fresh row, and a null string throws
     * NullPointerException because equals is called on it. For example, "calendar" sets CALENDAR,
     * while "Calendar" changes nothing.
     */
    public void setType(String typeString) {
        if (typeString.equals("landingPage"))
            type = MenuRowType.LANDING_PAGE;
        else if (typeString.equals("webContent"))
            type = MenuRowType.WEB_CONTENT;
        else if (typeString.equals("eventLogger"))
            type = MenuRowType.EVENT_LOGGER;
        else if (typeString.equals("calendar"))
            type = MenuRowType.CALENDAR;
    }

}
