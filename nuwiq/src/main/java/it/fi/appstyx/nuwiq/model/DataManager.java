/*
 * Keeps one shared Home, Menu and Calendar so any screen can read the loaded model; each stays
 * null until its setter is called.
 */
package it.fi.appstyx.nuwiq.model;

public class DataManager {

    private static DataManager instance = null;

    private Home home;
    private Menu menu;
    private Calendar calendar;

    // Singleton

    public static DataManager getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (instance == null) {
            instance = new DataManager();
        }

        return instance;
    }

    // Getters

    public Home getHome() {
        return home;
    }

    public Menu getMenu() {
        return menu;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    // Setters

    public void setHome(Home home) {
        this.home = home;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

}
