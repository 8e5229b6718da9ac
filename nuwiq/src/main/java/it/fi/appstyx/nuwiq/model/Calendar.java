/*
 * Holds the calendar screen's background path, index page path and an ordered list of regions,
 * filled one at a time through addRegion.
 */
package it.fi.appstyx.nuwiq.model;

import java.util.ArrayList;
import java.util.List;

public class Calendar {

    private String background;
    private String indexHTML;
    private List<CalendarRegion> regions;

    /**
     * regions starts empty, never null; getRegions returns the live list, so changes to it change
     * this calendar.
     */
    public Calendar() {
        this.regions = new ArrayList<CalendarRegion>();
    }

    // Getters

    public String getBackground() {
        return background;
    }

    public String getIndexHTML() {
        return indexHTML;
    }

    public List<CalendarRegion> getRegions() {
        return regions;
    }

    // Setters

    public void setBackground(String background) {
        this.background = background;
    }

    public void setIndexHTML(String indexHTML) {
        this.indexHTML = indexHTML;
    }

    // Public methods

    public void addRegion(CalendarRegion calendarRegion) {
        regions.add(calendarRegion);
    }

}
