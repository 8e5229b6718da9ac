/*
 * Keeps one shared holder for the loaded home, menu and calendar models, created on the first
 * getInstance call; each getter returns null until its setter has run.
 */
package it.fi.appstyx.riniteapp.model;

public class DataManager {

	private static DataManager instance;
	
	public static DataManager getInstance(){
		if (instance == null) instance = new DataManager();
		return instance;
	}
	
	private Home home;

	private Menu menu;
	
	private Calendar calendar;

	public Home getHome() {
		return home;
	}

	public Menu getMenu() {
		return menu;
	}
	
	public Calendar getCalendar(){
		return calendar;
	}

	public void setHome(Home home) {
		this.home = home;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}
	
	public void setCalendar(Calendar calendar){
		this.calendar = calendar;
	}
	
}
