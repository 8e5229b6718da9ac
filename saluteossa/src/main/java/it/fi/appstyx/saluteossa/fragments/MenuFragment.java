/*
 * Shows the side menu: a background image, a title and a list of rows, all read from DataManager's
 * menu, and turns a row tap into a content screen. onCreateView looks up the views and
 * onActivityCreated fills them, so the data steps depend on that order. Taps, replayed selections
 * and simulateTapAtIndex all go through listItemSelected. It highlights the row, swaps
 * HomeActivity's content fragment by row type and saves the position in MenuManager, so the
 * selection can be restored the next time the menu is built.
 */
package it.fi.appstyx.saluteossa.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.adapters.MenuAdapter;
import it.fi.appstyx.saluteossa.model.DataManager;
import it.fi.appstyx.saluteossa.model.MenuRow;
import it.fi.appstyx.saluteossa.model.MenuRowType;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.utils.FileUtils;
import it.fi.appstyx.saluteossa.utils.MenuManager;

public class MenuFragment extends Fragment {

	private ImageView backgroundImageView;

	private TextView titleTextView;

	private ListView listView;

	private MenuAdapter adapter;
	
	/**
	 * Optional; when set, it is told once per onActivityCreated, after any saved selection has
	 * been replayed.
	 */
	private VisibilityListener visibilityListener;
	
	public interface VisibilityListener {
		
		public void didBecameVisible();
		
	}
	
	public void setVisibilityListener(VisibilityListener listener) {
		visibilityListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These views are cached here and first used in onActivityCreated, which runs afterwards.
		View view = inflater.inflate(R.layout.fragment_menu, null);
		backgroundImageView = (ImageView) view.findViewById(R.id.background);
		titleTextView = (TextView) view.findViewById(R.id.title);
		listView = (ListView) view.findViewById(R.id.listView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Picasso.with(getActivity())
				.load(FileUtils
						.getInstance()
						.getURL(DataManager.getInstance().getMenu()
								.getBackground())).into(backgroundImageView);
		titleTextView.setText(DataManager.getInstance().getMenu().getTitle());
		DisplayUtils.getInstance(getActivity()).setCustomFont("font/Lato-Bold.ttf", titleTextView);
		adapter = new MenuAdapter(getActivity(), DataManager.getInstance()
				.getMenu().getRows());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listItemSelected(position);
			}
		});

		// Replaying the click runs the item listener set just above, so the saved screen is
		// reopened. Position 0 is skipped here, so a saved first row is not reopened by this step.
		int lastSelectedPosition = MenuManager.getInstance(getActivity()).getSelectedPosition();
		if (lastSelectedPosition != 0) {
			listView.performItemClick(null, lastSelectedPosition, 0);
		} 

		if (visibilityListener != null) {
			visibilityListener.didBecameVisible();
		}
	}

	/**
	 * Row types other than the four handled below still get highlighted and saved, but the current
	 * content fragment stays in place.
	 */
	private void listItemSelected(int position) {
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
		MenuRowType type = ((MenuRow) adapter.getItem(position)).getType();
		if (type == MenuRowType.LANDING_PAGE) {
			HomeFragment fragment = new HomeFragment();
			fragment.setMenuRow((MenuRow) adapter.getItem(position));
			((HomeActivity) getActivity()).switchToFragment(fragment);
		} else if (type == MenuRowType.EVENT_LOGGER) {
			JournalFragment fragment = new JournalFragment();
			fragment.setMenuRow((MenuRow) adapter.getItem(position));
			((HomeActivity) getActivity()).switchToFragment(fragment);
		} else if (type == MenuRowType.CALENDAR) {
			CalendarFragment fragment = new CalendarFragment();
			fragment.setMenuRow((MenuRow) adapter.getItem(position));
			((HomeActivity) getActivity()).switchToFragment(fragment);
		} else if (type == MenuRowType.WEB_CONTENT) {
			WebViewFragment fragment = new WebViewFragment();
			fragment.setMenuRow((MenuRow) adapter.getItem(position));
			((HomeActivity) getActivity()).switchToFragment(fragment);
		}

		MenuManager.getInstance(getActivity()).setSelectedPosition(position);
		
	}

	/**
	 * Runs the same selection as a tap, without going through the ListView's click listener.
	 */
	public void simulateTapAtIndex(int index) {
		listItemSelected(index);
	}

}
