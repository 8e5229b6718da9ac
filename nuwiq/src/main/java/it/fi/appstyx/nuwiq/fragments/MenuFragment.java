/*
 * Shows the side menu built from DataManager's menu: its background, title and rows. Tapping a row
 * highlights it and, for the four known row types, creates the matching fragment, hands it the row
 * and passes it to HomeActivity.switchToFragment. The tapped position is then stored in
 * MenuManager. When the fragment is created it replays a stored non-zero position through
 * performItemClick, so the same screen reopens.
 */
package it.fi.appstyx.nuwiq.fragments;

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

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.adapters.MenuAdapter;
import it.fi.appstyx.nuwiq.model.DataManager;
import it.fi.appstyx.nuwiq.model.MenuRow;
import it.fi.appstyx.nuwiq.model.MenuRowType;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.FileUtils;
import it.fi.appstyx.nuwiq.utils.MenuManager;

public class MenuFragment extends Fragment
{
	private ImageView backgroundImageView;
	private TextView titleTextView;
	private ListView listView;
	private MenuAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_menu, null);
		backgroundImageView = (ImageView)view.findViewById(R.id.background);
		titleTextView = (TextView)view.findViewById(R.id.title);
		listView = (ListView)view.findViewById(R.id.listView);
		
		return view;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
    	super.onActivityCreated(savedInstanceState);
    	Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getMenu().getBackground())).into(backgroundImageView);
    	titleTextView.setText(DataManager.getInstance().getMenu().getTitle());
    	DisplayUtils.getInstance(getActivity()).setCustomFont("font/Lato-Bold.ttf", titleTextView);
    	
    	adapter = new MenuAdapter(getActivity(), DataManager.getInstance().getMenu().getRows());
    	listView.setAdapter(adapter);
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    	{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The highlight updates before the screen switch, for every row type.
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();

				// A row of any type outside these four only changes the highlight and the stored
				// position.
				MenuRowType type = ((MenuRow)adapter.getItem(position)).getType();
				if (type == MenuRowType.LANDING_PAGE)
				{
					HomeFragment homeFragment = new HomeFragment();
					homeFragment.setMenuRow((MenuRow) adapter.getItem(position));
					((HomeActivity)getActivity()).switchToFragment(homeFragment);
				}
				else if (type == MenuRowType.EVENT_LOGGER)
				{
					JournalFragment journalFragment = new JournalFragment();
					journalFragment.setMenuRow((MenuRow) adapter.getItem(position));
					((HomeActivity)getActivity()).switchToFragment(journalFragment);
				}
				else if (type == MenuRowType.CALENDAR)
				{
					CalendarFragment calendarFragment = new CalendarFragment();
					calendarFragment.setMenuRow((MenuRow) adapter.getItem(position));
					((HomeActivity)getActivity()).switchToFragment(calendarFragment);
				}
				else if (type == MenuRowType.WEB_CONTENT)
				{
					WebViewFragment webViewFragment = new WebViewFragment();
					webViewFragment.setMenuRow((MenuRow) adapter.getItem(position));
					((HomeActivity)getActivity()).switchToFragment(webViewFragment);
				}

                // The position is stored for every tap, including the replayed click below.
                MenuManager.getInstance(getActivity()).setSelectedPosition(position);
			}
		});

        int lastSelectedPosition = MenuManager.getInstance(getActivity()).getSelectedPosition();
        // Position 0 is never replayed. A stored 2, for example, runs the click listener for row
        // 2; the null view is harmless because the listener never reads its view argument.
        if (lastSelectedPosition != 0) 
        {
            listView.performItemClick(null, lastSelectedPosition, 0L);
        }
    }
}
