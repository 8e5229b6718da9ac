/*
 * Process-wide holder for the Home, Menu and Calendar models, reached through one lazily created
 * instance. Each getter returns null until the matching setter has stored a value.
 */
package it.fi.appstyx.saluteossa.model;

public class DataManager {

    /**
     * Created by the first getInstance call and then reused for the life of the class.
     */
    private static DataManager instance;
    private Home home;
    private Menu menu;
    private Calendar calendar;

    public static DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();

        return instance;
    }

    public Home getHome() {
        return home;
    }

    public Menu getMenu() {
        return menu;
    }

    public Calendar getCalendar() {
        return calendar;
    }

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
