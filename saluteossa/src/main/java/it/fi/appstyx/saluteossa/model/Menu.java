/*
 * Holds a menu title, background and ordered rows. addRow appends rows in call order, and getRows
 * returns the live list, so changes made through it affect this Menu.
 */
package it.fi.appstyx.saluteossa.model;

import java.util.ArrayList;
import java.util.List;

public class Menu {

    private String title;
    private String background;
    private List<MenuRow> rows = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getBackground() {
        return background;
    }

    public List<MenuRow> getRows() {
        return rows;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void addRow(MenuRow row) {
        rows.add(row);
    }

}
