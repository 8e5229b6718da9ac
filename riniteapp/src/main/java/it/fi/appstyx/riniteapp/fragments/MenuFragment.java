/*
 * Builds the side menu from DataManager's menu: its background, its title and one list row for
 * each MenuRow. Clicking a row highlights it, creates the fragment that matches the row's type,
 * passes it that MenuRow and hands it to HomeActivity.switchToFragment. The clicked position is
 * stored in MenuManager. When the activity is created again, the stored position is clicked
 * programmatically to restore the previous screen.
 */
package it.fi.appstyx.riniteapp.fragments;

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

import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.adapters.MenuAdapter;
import it.fi.appstyx.riniteapp.model.DataManager;
import it.fi.appstyx.riniteapp.model.MenuRow;
import it.fi.appstyx.riniteapp.model.MenuRowType;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.utils.FileUtils;
import it.fi.appstyx.riniteapp.utils.MenuManager;

public class MenuFragment extends Fragment {

    private ImageView backgroundImageView;
    private TextView titleTextView;
    private ListView listView;

    private MenuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, null);
        backgroundImageView = (ImageView) view.findViewById(R.id.background);
        titleTextView = (TextView) view.findViewById(R.id.title);
        listView = (ListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(DataManager.getInstance().getMenu().getBackground())).into(backgroundImageView);
        titleTextView.setText(DataManager.getInstance().getMenu().getTitle());

        DisplayUtils.getInstance(getActivity()).setCustomFont("font/Lato-Bold.ttf", titleTextView);

        adapter = new MenuAdapter(getActivity(), DataManager.getInstance().getMenu().getRows());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected index drives the highlight, and notifyDataSetChanged redraws the
                // rows so the highlight moves.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();

                // A row whose type matches none of the four branches switches no fragment, but its
                // position is still highlighted and stored.
                MenuRowType type = ((MenuRow) adapter.getItem(position)).getType();

                if (type == MenuRowType.LANDING_PAGE) {
                    HomeFragment homeFragment = new HomeFragment();
                    homeFragment.setMenuRow((MenuRow) adapter.getItem(position));
                    ((HomeActivity) getActivity()).switchToFragment(homeFragment);
                } else if (type == MenuRowType.EVENT_LOGGER) {
                    JournalFragment journalFragment = new JournalFragment();
                    journalFragment.setMenuRow((MenuRow) adapter.getItem(position));
                    ((HomeActivity) getActivity()).switchToFragment(journalFragment);
                } else if (type == MenuRowType.CALENDAR) {
                    CalendarFragment calendarFragment = new CalendarFragment();
                    calendarFragment.setMenuRow((MenuRow) adapter.getItem(position));
                    ((HomeActivity) getActivity()).switchToFragment(calendarFragment);
                } else if (type == MenuRowType.WEB_CONTENT) {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.setMenuRow((MenuRow) adapter.getItem(position));
                    ((HomeActivity) getActivity()).switchToFragment(webViewFragment);
                }

                // Stored after the switch so it can be replayed on the next creation.
                MenuManager.getInstance(getActivity()).setSelectedPosition(position);

            }
        });

        // A stored position of 0 triggers no click, so nothing is switched from here for the first
        // row. performItemClick with a null view still runs the listener above, including its
        // fragment switch.
        int lastSelectedPosition = MenuManager.getInstance(getActivity()).getSelectedPosition();
        if (lastSelectedPosition != 0) {
            listView.performItemClick(null, lastSelectedPosition, 0);
        }
    }
}
