/*
 * Holds a background, an HTML index and an ordered list of regions. Regions are only appended, in
 * call order, through addRegion, and getRegions hands out the live list, so callers can change it
 * directly.
 */
package it.fi.appstyx.saluteossa.model;

import java.util.ArrayList;
import java.util.List;

public class Calendar {

    private String background;
    private String indexHTML;
    private List<CalendarRegion> regions = new ArrayList<>();

    public String getBackground() {
        return background;
    }

    public String getIndexHTML() {
        return indexHTML;
    }

    public List<CalendarRegion> getRegions() {
        return regions;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setIndexHTML(String indexHTML) {
        this.indexHTML = indexHTML;
    }

    public void addRegion(CalendarRegion region) {
        regions.add(region);
    }

}
