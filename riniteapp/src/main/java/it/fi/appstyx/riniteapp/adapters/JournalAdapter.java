/*
 * Shows journal entries as list rows with each entry's date, place, symptoms and actions. The
 * adapter works on the caller's list directly, so a removal changes that list. Rows are recycled
 * through a view holder, and fonts are set only when a row is inflated. Any empty value is
 * replaced by a shared placeholder shown in a separate color.
 */
package it.fi.appstyx.riniteapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.model.db.JournalEntry;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.utils.SimpleDateFormatThreadSafe;

import java.util.List;

public class JournalAdapter extends BaseAdapter {

	/**
	 * Shared by all instances and overwritten by each constructor from the given context's
	 * resources.
	 */
	private static int specifiedColor;
	private static int notSpecifiedColor;
	private static String notSpecifiedText;

	private SimpleDateFormatThreadSafe simpleDateFormat;
	private List<JournalEntry> entries;

	private Context context;
	private LayoutInflater inflater;

	public JournalAdapter(Context context, List<JournalEntry> entries) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.entries = entries;
		// The pattern gives a two-digit day and month and a four-digit year, joined by hyphens.
		this.simpleDateFormat = new SimpleDateFormatThreadSafe("dd-MM-yyyy");

		specifiedColor = context.getResources().getColor(
				R.color.journal_specified);
		notSpecifiedColor = context.getResources().getColor(
				R.color.journal_not_specified);
		notSpecifiedText = context.getString(R.string.journal_not_specified);
	}

	/**
	 * Swaps the list without notifying, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setEntries(List<JournalEntry> entries) {
		this.entries = entries;
	}

	/**
	 * Removes by index, not by object, then refreshes the list. An index outside the list throws.
	 */
	public void remove(int location) {
		entries.remove(location);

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
		// Uses the entry's own id rather than its position.
		return entries.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JournalEntry entry = entries.get(position);

		ViewHolder viewHolder;
		// Only new rows are inflated and styled, with prefixes in light and values in bold. A
		// recycled row already carries its holder in the tag and keeps its fonts.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.journal_row, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.tvDayValue = (TextView) convertView
					.findViewById(R.id.tvDayValue);

			viewHolder.tvPlacePrefix = (TextView) convertView
					.findViewById(R.id.tvPlacePrefix);
			viewHolder.tvPlaceValue = (TextView) convertView
					.findViewById(R.id.tvPlaceValue);

			viewHolder.tvSymptomsPrefix = (TextView) convertView
					.findViewById(R.id.tvSymptomsPrefix);
			viewHolder.tvSymptomsValue = (TextView) convertView
					.findViewById(R.id.tvSymptomsValue);

			viewHolder.tvActionsPrefix = (TextView) convertView
					.findViewById(R.id.tvActionsPrefix);
			viewHolder.tvActionsValue = (TextView) convertView
					.findViewById(R.id.tvActionsValue);

			DisplayUtils.getInstance(context).setCustomFont(
					"font/Lato-Light.ttf", viewHolder.tvPlacePrefix);
			DisplayUtils.getInstance(context).setCustomFont(
					"font/Lato-Light.ttf", viewHolder.tvSymptomsPrefix);
			DisplayUtils.getInstance(context).setCustomFont(
					"font/Lato-Light.ttf", viewHolder.tvActionsPrefix);

			DisplayUtils.getInstance(context).setCustomFont(
					"font/Lato-Bold.ttf", viewHolder.tvDayValue);
			DisplayUtils.getInstance(context).setCustomFont(
					"font/Lato-Bold.ttf", viewHolder.tvPlaceValue);
			DisplayUtils.getInstance(context).setCustomFont(
					"font/Lato-Bold.ttf", viewHolder.tvSymptomsValue);
			DisplayUtils.getInstance(context).setCustomFont(
					"font/Lato-Bold.ttf", viewHolder.tvActionsValue);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvDayValue
				.setText(simpleDateFormat.format(entry.getDate()));

		// Each value must be non-null. An empty place shows the placeholder in the not-specified
		// color; any other place shows as is in the specified color. Symptoms and actions follow
		// the same rule.
		String place = entry.getPlace();
		viewHolder.tvPlaceValue.setText(place.length() > 0 ? place
				: notSpecifiedText);
		viewHolder.tvPlaceValue.setTextColor(place.length() > 0 ? specifiedColor
				: notSpecifiedColor);

		String symptoms = entry.getSymptomsMerged();
		viewHolder.tvSymptomsValue.setText(symptoms.length() > 0 ? symptoms
				: notSpecifiedText);
		viewHolder.tvSymptomsValue
				.setTextColor(symptoms.length() > 0 ? specifiedColor
						: notSpecifiedColor);

		String actions = entry.getActions();
		viewHolder.tvActionsValue.setText(actions.length() > 0 ? actions
				: notSpecifiedText);
		viewHolder.tvActionsValue
				.setTextColor(actions.length() > 0 ? specifiedColor
						: notSpecifiedColor);

		return convertView;
	}

	/**
	 * Caches the row's text views so recycled rows skip findViewById.
	 */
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
