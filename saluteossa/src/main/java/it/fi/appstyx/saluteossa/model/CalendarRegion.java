/*
 * Plain holder that pairs a region name with an HTML index string; both fields stay null until
 * their setters are called.
 */
package it.fi.appstyx.saluteossa.model;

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
