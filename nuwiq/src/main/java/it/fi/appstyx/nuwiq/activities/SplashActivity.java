/*
 * Each parser's completion callback stores its result in the DataManager singleton and only then
 * starts the next parser, so home, menu and calendar are set in that order. The next screen opens
 * from the calendar callback alone. No layout is set, so nothing of the splash itself is drawn by
 * this code.
 */
package it.fi.appstyx.nuwiq.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import it.fi.appstyx.nuwiq.model.Calendar;
import it.fi.appstyx.nuwiq.model.DataManager;
import it.fi.appstyx.nuwiq.model.Home;
import it.fi.appstyx.nuwiq.model.Menu;
import it.fi.appstyx.nuwiq.model.Session;
import it.fi.appstyx.nuwiq.tasks.CalendarParser;
import it.fi.appstyx.nuwiq.tasks.HomeParser;
import it.fi.appstyx.nuwiq.tasks.MenuParser;

/**
 * The launcher: parses home, menu and calendar into DataManager, one after the other, then opens
 * HomeActivity when a login is saved and LoginActivity otherwise.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new HomeParser(this, new HomeParser.HomeParserListener() {
            @Override
            public void parsingCompleted(Home home) {
                DataManager.getInstance().setHome(home);
                new MenuParser(SplashActivity.this, menuListener).execute();
            }
        }).execute();
    }

    /**
     * An instance field, so it is assigned while the activity is constructed, before onCreate runs
     * and before the home callback can use it.
     */
    private MenuParser.MenuParserListener menuListener = new MenuParser.MenuParserListener() {
        @Override
        public void parsingCompleted(Menu menu) {
            DataManager.getInstance().setMenu(menu);
            new CalendarParser(SplashActivity.this, calendarListener).execute();
        }
    };

    /**
     * The last step of the chain, so HomeActivity can expect home, menu and calendar to be in
     * DataManager.
     */
    private CalendarParser.CalendarParserListener calendarListener = new CalendarParser.CalendarParserListener() {
        @Override
        public void parsingCompleted(Calendar calendar) {
            DataManager.getInstance().setCalendar(calendar);
            startActivity(new Intent(SplashActivity.this, Session.isLoggedIn(SplashActivity.this)
                    ? HomeActivity.class : LoginActivity.class));
            // finish removes the splash from the back stack, so pressing back from the next screen
            // does not return here.
            finish();
        }
    };
}
