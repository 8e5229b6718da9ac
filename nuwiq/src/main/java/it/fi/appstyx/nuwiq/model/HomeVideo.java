package it.fi.appstyx.nuwiq.model;

/**
 * The video of the landing page, as home.plist describes it. Every field is null until set.
 */
public class HomeVideo {

    private String fileName;

    private String icon;

    private String background;

    private String exitIcon;

    public String getFileName() {
        return fileName;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackground() {
        return background;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setExitIcon(String exitIcon) {
        this.exitIcon = exitIcon;
    }

}
