/*
 * Describes a repeating reminder and turns it into stored Reminder rows. generateReminders first
 * queries the reminders table for rows with this rule's id and does nothing if any exist.
 * Otherwise it saves repeatCount reminders, each placed at the configured time on the next start
 * weekday and then shifted by a multiple of repeatIntervalDays.
 */
package it.fi.appstyx.saluteossa.model;

import com.activeandroid.query.Select;

import it.fi.appstyx.saluteossa.model.db.Reminder;

import java.util.Calendar;
import java.util.Date;

public class ReminderRule {

    private int id;
    private String message;
    private String time;
    private int startDayIndex;
    private int repeatIntervalDays;
    private int repeatCount;
    private int menuIndex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStartDayIndex() {
        return startDayIndex;
    }

    public void setStartDayIndex(int startDayIndex) {
        this.startDayIndex = startDayIndex;
    }

    public int getRepeatIntervalDays() {
        return repeatIntervalDays;
    }

    public void setRepeatIntervalDays(int repeatIntervalDays) {
        this.repeatIntervalDays = repeatIntervalDays;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    public void generateReminders() {

        // Makes generation run once per rule id: after any reminder with this id is saved, later
        // calls add nothing.
        boolean needToBeGenerated = new Select().from(Reminder.class).where("rule_id = ?", id).execute().size() == 0;

        if (needToBeGenerated) {

            // A repeatCount of zero or less saves no rows.
            for (int i = 0; i < repeatCount; i++) {

                Reminder reminder = new Reminder();
                reminder.setRuleId(id);
                reminder.setMessage(message);
                reminder.setMenuIndex(menuIndex);
                reminder.setShown(false);

                // time needs at least two colon-separated numeric parts, such as "9:30", or
                // indexing or parseInt throws.
                String[] timeComponents = time.split(":");
                String hour = timeComponents[0];
                String minutes = timeComponents[1];

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(new Date().getTime());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                cal.set(Calendar.MINUTE, Integer.parseInt(minutes));
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                // startDayIndex counts from Monday as 0, so the target weekday is Calendar.MONDAY
                // (2) plus the index.
                int reminderDayOfWeek = getStartDayIndex() + Calendar.MONDAY;

                if (dayOfWeek != reminderDayOfWeek) {
                    // days forward to the next occurrence of the start weekday
                    int diff = (dayOfWeek - reminderDayOfWeek);
                    // Example: today Thursday (5) with a Monday start (2) gives diff 3, so (7 - 3)
                    // % 7 = 4 days forward, landing on Monday. Today Monday with a Thursday start
                    // (5) gives diff -3, so (7 + 3) % 7 = 3 days forward.
                    cal.add(Calendar.DAY_OF_WEEK, ((7 - diff) % 7));
                }
                else {
                    // Same weekday: if today's slot is now or already past, the first reminder
                    // moves a full week ahead.
                    Date now = new Date();
                    if (now.getTime() >= cal.getTime().getTime())
                        cal.add(Calendar.DAY_OF_WEEK, 7);
                }

                // Occurrence i falls i * repeatIntervalDays days after the first; with an interval
                // of 7, three rows land 0, 7 and 14 days out. cal is rebuilt from the current time
                // on every iteration, so offsets don't accumulate.
                cal.add(Calendar.DAY_OF_WEEK, i * repeatIntervalDays);
                reminder.setDate(cal.getTime());

                reminder.save();

            }
        }
    }

}
