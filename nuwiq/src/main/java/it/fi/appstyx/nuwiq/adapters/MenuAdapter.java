/*
 * Each row view is inflated only when there is no view to reuse, and its font is set then. Every
 * call to getView sets the title, loads the thumb through Picasso from the URL that FileUtils
 * builds, and sets the background from selectedIndex. The list is kept by reference, so changes to
 * it appear after the next refresh.
 */
package it.fi.appstyx.nuwiq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.model.MenuRow;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.FileUtils;

import java.util.List;

/**
 * One row per menu row, with its thumb and title. The selected row is highlighted.
 */
public class MenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MenuRow> rows;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedIndex is called.
	 */
	private int selectedIndex;

	public MenuAdapter(Context context, List<MenuRow> rows) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.rows = rows;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so an id stays with a row only while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_row, parent, false);
			// A reused view already has this font, so it is set only on a new view.
			DisplayUtils.getInstance(context).setCustomFont("font/Lato-Regular.ttf",
					(TextView) convertView.findViewById(R.id.title));
		}

		MenuRow row = rows.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(row.getTitle());
		Picasso.with(context).load(FileUtils.getInstance().getURL(row.getThumb()))
				.into((ImageView) convertView.findViewById(R.id.thumb));
		// Both branches set a background, so a reused view that was highlighted is reset when it
		// shows another row.
		convertView.setBackgroundResource(position == selectedIndex ? R.color.menu_selected
				: android.R.color.transparent);

		return convertView;
	}
}
