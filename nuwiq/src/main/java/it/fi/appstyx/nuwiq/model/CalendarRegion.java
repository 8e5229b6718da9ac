/*
 * Pairs a region name with the path of its HTML page; both stay null until set.
 */
package it.fi.appstyx.nuwiq.model;

public class CalendarRegion {

    private String name;
    private String indexHTML;

    // Getters

    public String getName() {
        return name;
    }

    public String getIndexHTML() {
        return indexHTML;
    }

    // Setters

    public void setName(String name) {
        this.name = name;
    }

    public void setIndexHTML(String indexHTML) {
        this.indexHTML = indexHTML;
    }

}
