/*
 * Holds the menu's title, background path and its rows, kept in the order addRow received them.
 */
package it.fi.appstyx.nuwiq.model;

import java.util.ArrayList;
import java.util.List;

public class Menu {

    private String title;
    private String background;
    private List<MenuRow> rows;

    public Menu() {
        // rows is never null; getRows returns the live list itself.
        this.rows = new ArrayList<MenuRow>();
    }

    // Getters

    public String getTitle() {
        return title;
    }

    public String getBackground() {
        return background;
    }

    public List<MenuRow> getRows() {
        return rows;
    }

    // Setters

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    // Public methods

    public void addRow(MenuRow menuRow) {
        rows.add(menuRow);
    }

}
