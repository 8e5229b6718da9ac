/*
 * Binds a list of journal entries to the rows of a list view, one row per entry showing its date,
 * place, merged symptoms and actions. The constructor loads the date format, the two colours and
 * the placeholder text. getView inflates a row only when no recycled view is offered, caches its
 * text views in a ViewHolder stored as the view tag, and then fills them from the entry at that
 * position. An empty field shows the placeholder text in the not-specified colour. remove and
 * setEntries change the list the adapter reads from.
 */
package it.fi.appstyx.saluteossa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.model.db.JournalEntry;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.utils.SimpleDateFormatThreadSafe;

import java.util.List;

public class JournalAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so remove deletes from the same list object the caller passed in.
     */
    private List<JournalEntry> entries;
    private SimpleDateFormatThreadSafe simpleDateFormat;

    /**
     * Static, so every instance shares these values, and each constructor call reloads them from
     * the given context's resources.
     */
    private static int specifiedColor, notSpecifiedColor;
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
     * Only swaps the reference. Unlike remove, it does not call notifyDataSetChanged, so the list
     * view shows the new entries only after that call.
     */
    public void setEntries(List<JournalEntry> entries) {
        this.entries = entries;
    }

    /**
     * Removes the entry at this index, which shifts later entries down by one, then asks the list
     * view to redraw. The position must lie within 0..getCount()-1, or List.remove throws.
     */
    public void remove(int position) {
        entries.remove(position);
        notifyDataSetChanged();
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
        // Uses the entry's own id, so each id stays tied to its entry after a removal shifts the
        // positions.
        return entries.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        JournalEntry entry = entries.get(position);

        // A null view means no recycled row is available. Fonts are set only here, because a
        // recycled row keeps the typefaces it was given.
        if (view == null) {
            view = inflater.inflate(R.layout.journal_row, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.tvDayValue = (TextView)view.findViewById(R.id.tvDayValue);
            viewHolder.tvPlacePrefix = (TextView)view.findViewById(R.id.tvPlacePrefix);
            viewHolder.tvPlaceValue = (TextView)view.findViewById(R.id.tvPlaceValue);
            viewHolder.tvSymptomsPrefix = (TextView)view.findViewById(R.id.tvSymptomsPrefix);
            viewHolder.tvSymptomsValue = (TextView)view.findViewById(R.id.tvSymptomsValue);
            viewHolder.tvActionsPrefix = (TextView)view.findViewById(R.id.tvActionsPrefix);
            viewHolder.tvActionsValue = (TextView)view.findViewById(R.id.tvActionsValue);
            
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Light.ttf", viewHolder.tvPlacePrefix);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Light.ttf", viewHolder.tvSymptomsPrefix);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Light.ttf", viewHolder.tvActionsPrefix);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Bold.ttf",    viewHolder.tvDayValue);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Bold.ttf",    viewHolder.tvPlaceValue);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Bold.ttf",    viewHolder.tvSymptomsValue);
            DisplayUtils.getInstance(context).setCustomFont("font/Lato-Bold.ttf",    viewHolder.tvActionsValue);

            view.setTag(viewHolder);
        } else {
            // A recycled row carries the holder set when it was first inflated, so the
            // findViewById lookups are not repeated.
            viewHolder = (ViewHolder)view.getTag();
        }

        viewHolder.tvDayValue.setText(simpleDateFormat.format(entry.getDate()));

        // A zero-length value shows the placeholder text and uses the not-specified colour. The
        // same choice is made for place, symptoms and actions.
        String place = entry.getPlace();
        viewHolder.tvPlaceValue.setText(place.length() > 0 ? place : notSpecifiedText);
        viewHolder.tvPlaceValue.setTextColor(place.length() > 0 ? specifiedColor : notSpecifiedColor);
        String symptoms = entry.getSymptomsMerged();
        viewHolder.tvSymptomsValue.setText(symptoms.length() > 0 ? symptoms : notSpecifiedText);
        viewHolder.tvSymptomsValue.setTextColor( symptoms.length() > 0 ? specifiedColor : notSpecifiedColor);
        String actions = entry.getActions();
        viewHolder.tvActionsValue.setText(actions.length() > 0 ? actions : notSpecifiedText);
        viewHolder.tvActionsValue.setTextColor(actions.length() > 0 ? specifiedColor : notSpecifiedColor);
        return view;
    }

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
