/*
 * Schedules an alarm for each reminder not yet shown and posts a notification when one fires.
 * scheduleAlarms first cancels what it scheduled before. It then reads the unshown reminders from
 * the database and sets one wake-up alarm per reminder at that reminder's date. Each alarm's
 * broadcast carries the reminder id, message and menu index back to onReceive. onReceive builds a
 * notification that opens SplashActivity with the message and menu index, then marks the reminder
 * as shown. The shared instance keeps the PendingIntents so that cancelAlarms can cancel them.
 */
package it.fi.appstyx.saluteossa.alarms;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.activeandroid.query.Select;

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.activities.SplashActivity;
import it.fi.appstyx.saluteossa.model.db.Reminder;

import java.util.ArrayList;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    private static AlarmReceiver instance;
    /**
     * Filled by scheduleAlarms on the getInstance() object. An instance the system creates to
     * deliver a broadcast has this list null, so cancelAlarms and scheduleAlarms are meant to be
     * called on getInstance().
     */
    private List<PendingIntent> pendingIntents;

    public static AlarmReceiver getInstance() {
        if (instance == null) {
            instance = new AlarmReceiver();
            instance.pendingIntents = new ArrayList<>();
        }

        return instance;
    }

    @Override
    public void onReceive (Context context, Intent intent) {
        // A missing extra falls back to -1, and that value then also serves as the notification
        // id.
        Integer id          = intent.getIntExtra("id", -1);
        String message      = intent.getStringExtra("message");
        Integer menuIndex   = intent.getIntExtra("menuIndex", -1);

        Intent i = new Intent(context, SplashActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        i.putExtra("pushMessage", message);
        i.putExtra("pushMenuIndex", menuIndex);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Every notification shares this one PendingIntent, with request code 0.
        // FLAG_UPDATE_CURRENT replaces its extras with the latest message and menu index.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
        notifyBuilder
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(R.drawable.icona_notifica_android)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notifyBuilder.setColor(context.getResources().getColor(R.color.navbar_bg));
        }

        Notification notification = notifyBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Using the reminder id as the notification id lets notifications for different reminders
        // coexist. A second notification with the same id replaces the earlier one.
        notificationManager.notify(id, notification);

        // The shown reminder is not scheduled again on the next start.
        Reminder reminder = new Select().from(Reminder.class).where("Id = ?", id).executeSingle();
        if (reminder != null) {
            reminder.setShown(true);
            reminder.save();
        }
    }

    /**
     * Cancels only the PendingIntents recorded in this instance's list.
     */
    public void cancelAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (PendingIntent intent : pendingIntents) {
            alarmManager.cancel(intent);
        }
    }

    public void scheduleAlarms(Context context) {
        // Cancelling first keeps alarms from an earlier call from firing alongside the new ones.
        cancelAlarms(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        List<Reminder> reminders = new Select().from(Reminder.class).where("shown == ?", false).execute();
        for (Reminder r : reminders) {
            Intent i = new Intent(context, AlarmReceiver.class);
            int id = r.getId().intValue();
            i.putExtra("menuIndex", r.getMenuIndex());
            i.putExtra("message", r.getMessage());
            i.putExtra("id", id);
            // Using the reminder id as the request code gives each reminder its own PendingIntent.
            // For the same id and intent, the system returns the existing PendingIntent.
            PendingIntent pi = PendingIntent.getBroadcast(context, id, i, 0);
            pendingIntents.add(pi);

            // From KitKat on, set() may deliver alarms late and in batches, so setExact keeps each
            // alarm at the reminder time. Earlier versions deliver set() alarms at the given time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, r.getDate().getTime(), pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, r.getDate().getTime(), pi);
            }
        }
    }
}
