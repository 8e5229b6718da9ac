/*
 * Reads the reminders property list off the UI thread into a list of ReminderRule objects, one for
 * each dictionary in the root array and in the same order. Numeric keys are cast to Integer and
 * text keys are copied as strings. After its keys are set, each rule runs generateReminders before
 * it is added. Any exception, including a wrong value type, makes the whole result null, which
 * onPostExecute passes to the listener on the UI thread.
 */
package it.fi.appstyx.saluteossa.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.saluteossa.model.ReminderRule;
import it.fi.appstyx.saluteossa.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RemindersParser extends AsyncTask<Void, Void, List<ReminderRule>> {

    private Context context;
    private RemindersParserListener listener;

    public RemindersParser(Context context, RemindersParserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<ReminderRule> doInBackground(Void... params) {
        List<ReminderRule> reminders = null;
        InputStream is = null;
        try {
            // Filled as rules are parsed; it is replaced by null on failure, so one bad rule
            // discards every rule.
            reminders = new ArrayList<>();

            long startTime = System.currentTimeMillis();

            is = FileUtils.getInstance().getInputStream(context, "reminders.plist");
            // Unlike the other parsers, this one requires the top level to be an array; a
            // dictionary there fails the cast and the result is null.
            NSArray rootArray = (NSArray) PropertyListParser.parse(is);

            for (NSObject ruleObject : rootArray.getArray()) {
                NSDictionary ruleDict = (NSDictionary) ruleObject;
                ReminderRule rule = new ReminderRule();
                if (ruleDict.containsKey("ruleId")) {
                    // The cast requires ruleId to be stored as an integer number in the plist. A
                    // string or a real there throws ClassCastException, and the list becomes null.
                    // The same holds for the four other integer keys.
                    rule.setId((Integer) ruleDict.get("ruleId").toJavaObject());
                }
                if (ruleDict.containsKey("message")) {
                    rule.setMessage(ruleDict.get("message").toString());
                }
                if (ruleDict.containsKey("time")) {
                    rule.setTime(ruleDict.get("time").toString());
                }
                if (ruleDict.containsKey("startDayIndex")) {
                    rule.setStartDayIndex((Integer) ruleDict.get("startDayIndex").toJavaObject());
                }
                if (ruleDict.containsKey("repeatIntervalDays")) {
                    rule.setRepeatIntervalDays((Integer) ruleDict.get("repeatIntervalDays").toJavaObject());
                }
                if (ruleDict.containsKey("repeatCount")) {
                    rule.setRepeatCount((Integer) ruleDict.get("repeatCount").toJavaObject());
                }
                if (ruleDict.containsKey("menuIndex")) {
                    rule.setMenuIndex((Integer) ruleDict.get("menuIndex").toJavaObject());
                }
                // Called only after every present key has been copied, so it sees the rule's final
                // settings; keys that are absent keep their defaults.
                rule.generateReminders();
                reminders.add(rule);
            }

            Log.i(RemindersParser.class.getSimpleName(), "Reminders: " + (System.currentTimeMillis() - startTime) + " ms");

        } catch (Exception e) {
            e.printStackTrace();
            // Drops rules parsed before the failure, so a partial list is never returned.
            reminders = null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return reminders;
    }

    @Override
    protected void onPostExecute(List<ReminderRule> reminders) {
        super.onPostExecute(reminders);

        // Null here means the file could not be read or parsed as expected.
        if (this.listener != null)
            this.listener.parsingCompleted(reminders);
    }

    public interface RemindersParserListener {
        void parsingCompleted(List<ReminderRule> reminders);
    }

}
