/*
 * Supplies rows for a list of journal entries. Each row shows the date as dd-MM-yyyy, plus place,
 * symptoms and actions; an empty value is replaced by a placeholder in a separate colour. Rows are
 * recycled through a ViewHolder stored as the view's tag. remove deletes an entry and refreshes
 * the list. setEntries swaps the list without notifying, so its caller must call
 * notifyDataSetChanged.
 */
package it.fi.appstyx.nuwiq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.model.db.JournalEntry;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.SimpleDateFormatThreadSafe;

import java.util.List;

public class JournalAdapter extends BaseAdapter {

    /**
     * The context is kept to reach DisplayUtils when new rows are inflated.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * This is the caller's own list, not a copy, so remove also changes the caller's list.
     */
    private List<JournalEntry> entries;

    /**
     * One formatter per adapter serves every row.
     */
    private SimpleDateFormatThreadSafe simpleDateFormat;

    /**
     * These static values are shared by all instances, and each constructor overwrites them from
     * its own context.
     */
    private static int specifiedColor;
    private static int notSpecifiedColor;

    private static String notSpecifiedText;

    public JournalAdapter(Context context, List<JournalEntry> entries) {

        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.entries = entries;

        simpleDateFormat = new SimpleDateFormatThreadSafe("dd-MM-yyyy");

        specifiedColor = context.getResources().getColor(R.color.journal_specified);
        notSpecifiedColor = context.getResources().getColor(R.color.journal_not_specified);

        notSpecifiedText = context.getString(R.string.journal_not_specified);

    }

    /**
     * The list is not refreshed here.
     */
    public void setEntries(List<JournalEntry> entries) {

        this.entries = entries;

    }

    /**
     * position must be a valid index. The entry is removed from the shared list, then the list
     * view redraws.
     */
    public void remove(int position) {

        entries.remove(position);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are database ids, so they stay attached to their entries when earlier rows are
        // removed, unlike positions.
        return entries.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final JournalEntry entry = entries.get(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            // Passing the parent with false gives the row its layout parameters without attaching
            // it, because the list attaches rows itself.
            convertView = inflater.inflate(R.layout.journal_row, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.tvDayValue = (TextView) convertView.findViewById(R.id.tvDayValue);

            viewHolder.tvPlacePrefix = (TextView) convertView.findViewById(R.id.tvPlacePrefix);
            viewHolder.tvPlaceValue = (TextView) convertView.findViewById(R.id.tvPlaceValue);

            viewHolder.tvSymptomsPrefix = (TextView) convertView.findViewById(R.id.tvSymptomsPrefix);
            viewHolder.tvSymptomsValue = (TextView) convertView.findViewById(R.id.tvSymptomsValue);

            viewHolder.tvActionsPrefix = (TextView) convertView.findViewById(R.id.tvActionsPrefix);
            viewHolder.tvActionsValue = (TextView) convertView.findViewById(R.id.tvActionsValue);

            // Fonts are set only when a row is inflated; recycled rows keep them.
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Light.ttf", viewHolder.tvPlacePrefix);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Light.ttf", viewHolder.tvSymptomsPrefix);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Light.ttf", viewHolder.tvActionsPrefix);

            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Bold.ttf", viewHolder.tvDayValue);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Bold.ttf", viewHolder.tvPlaceValue);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Bold.ttf", viewHolder.tvSymptomsValue);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Bold.ttf", viewHolder.tvActionsValue);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its cached views, avoiding new lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An entry dated 5 March 2015 shows as 05-03-2015.
        viewHolder.tvDayValue.setText(simpleDateFormat.format(entry.getDate()));

        String place = entry.getPlace();
        // Text and colour are set on every call, because a recycled row may still show another
        // entry's values. The getters must not return null, since length() is called on each
        // result.
        viewHolder.tvPlaceValue.setText(place.length() > 0 ? place : notSpecifiedText);
        viewHolder.tvPlaceValue.setTextColor(place.length() > 0 ? specifiedColor : notSpecifiedColor);

        // Symptoms arrive as one string already merged by the entry.
        String symptoms = entry.getSymptomsMerged();
        viewHolder.tvSymptomsValue.setText(symptoms.length() > 0 ? symptoms : notSpecifiedText);
        viewHolder.tvSymptomsValue.setTextColor(symptoms.length() > 0 ? specifiedColor : notSpecifiedColor);

        String actions = entry.getActions();
        viewHolder.tvActionsValue.setText(actions.length() > 0 ? actions : notSpecifiedText);
        viewHolder.tvActionsValue.setTextColor(actions.length() > 0 ? specifiedColor : notSpecifiedColor);

        return convertView;
    }

    /* TYPES */

    class ViewHolder {

        TextView tvDayValue;

        TextView tvPlacePrefix;
        TextView tvPlaceValue;

        TextView tvSymptomsPrefix;
        TextView tvSymptomsValue;

        TextView tvActionsPrefix;
        TextView tvActionsValue;

    }
}
