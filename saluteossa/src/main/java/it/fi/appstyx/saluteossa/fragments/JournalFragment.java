/*
 * Lists the journal entries newest first under a transparent header that cannot be selected. The
 * rows are read off the UI thread in an AsyncTask and handed to a JournalAdapter. A tap opens a
 * JournalEntryDialog on the item. A long press confirms and then drops the item from the adapter
 * and deletes its row. The add button saves a blank entry for now and opens the dialog on it.
 * Every dialog dismissal calls loadData again, so edits and deletions made in the dialog show in
 * the list. The background, title and help page come from the menuRow the base class provides.
 */
package it.fi.appstyx.saluteossa.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import it.fi.appstyx.saluteossa.MainApplication;
import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.adapters.JournalAdapter;
import it.fi.appstyx.saluteossa.model.db.JournalEntry;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.utils.FileUtils;
import it.fi.appstyx.saluteossa.views.ASXButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JournalFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {
    private ImageView backgroundImageView;
    private ASXButton buttonAdd;
    private ListView listView;
    private JournalAdapter adapter;
    /**
     * Set to true whenever the view is rebuilt, so the first load after that creates an adapter
     * for the new ListView instead of updating the old one.
     */
    private boolean firstTimeLoading;

    private NavigationBarFragment navigationBar;
    private HelpWebViewFragment helpFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journal, null);
        backgroundImageView = (ImageView) view.findViewById(R.id.background);
        listView = (ListView) view.findViewById(R.id.listView);
        buttonAdd = (ASXButton) view.findViewById(R.id.buttonAdd);
        firstTimeLoading = true;
        return view;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        setupNavigationBar();

		Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(menuRow.getBackground())).into(backgroundImageView);
        DisplayUtils.getInstance(getActivity()).setCustomFont("font/Lato-Regular.ttf", buttonAdd);

		View header = getActivity().getLayoutInflater().inflate(R.layout.journal_transparent_header, null);
		// The header shifts list positions by getHeaderViewsCount(). With one header, a tap at
		// list position 1 is adapter index 0.
		listView.addHeaderView(header, null, false);
		
		loadData();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The adapter's item id is passed on as the id the dialog uses to select the row.
				openJournalEntryDialog(adapter.getItemId(position-listView.getHeaderViewsCount()));
			}
			
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.delete_entry_title)).setMessage(getString(R.string.delete_entry_message)).setNegativeButton(getString(R.string.delete_entry_no), null).setPositiveButton(getString(R.string.delete_entry_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The item is read before the adapter removes it, because both calls use
						// the same header-adjusted index.
						JournalEntry entry = (JournalEntry) adapter.getItem(position-listView.getHeaderViewsCount());
						adapter.remove(position-listView.getHeaderViewsCount());
						entry.delete();
					}
				}).create().show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
			
		});
		
		buttonAdd.setOnClickListener(addHandler);
	}

    private void setupNavigationBar() {
        // Same icon rule as the home screen: on a landscape tablet no menu or help icon is shown.
        // The title comes from menuRow.
        navigationBar = new NavigationBarFragment(this,
                (!DisplayUtils.getInstance(getActivity()).isTablet() || getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) ?
                        getResources().getDrawable(R.drawable.navbar_menu) : null,
                (!DisplayUtils.getInstance(getActivity()).isTablet() || getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) ?
                        getResources().getDrawable(R.drawable.navbar_help) : null,
                menuRow.getTitle(), null);
        getActivity().getFragmentManager().beginTransaction().replace(R.id.navigationBar, navigationBar).commit();
    }

    @Override
    public void onLeftButtonPressed(View v) {
        ((HomeActivity) getActivity()).toggle();
    }

    @Override
    public void onRightButtonPressed(View v) {
        helpFragment = new HelpWebViewFragment();
        helpFragment.setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() {
            @Override
            public void close() {
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .remove(helpFragment).commitAllowingStateLoss();
            }
        });
        helpFragment.setHelpHTML(menuRow.getHelpHTML());
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(R.id.helpContainer, helpFragment)
                .commitAllowingStateLoss();
    }

    //carica i dati aprendo la query su un thread separato
    private void loadData() {
		new AsyncTask<Void, Void, List<JournalEntry>>() {
			@Override
			protected List<JournalEntry> doInBackground(Void... params) {
				// Sorted on the date column, descending, so the newest entry is first.
				return new Select().from(JournalEntry.class).orderBy("date DESC").execute();
			}
			
			@Override
			protected void onPostExecute(List<JournalEntry> entries) {
				super.onPostExecute(entries);
				
				// After the first load into the current view, the existing adapter gets the new
				// list and is told to redraw.
				if (adapter != null && !firstTimeLoading) {
					adapter.setEntries(entries);
					adapter.notifyDataSetChanged();
				} else {
					// On the first load, or when there is no adapter yet, a new adapter is built
					// and attached, and the flag is cleared.
					adapter = new JournalAdapter(getActivity(), entries);
					listView.setAdapter(adapter);
					firstTimeLoading = false;
				}
			}
			
		}.execute();
	}
	
	private View.OnClickListener addHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The entry is saved before the dialog opens, because the dialog can only load it by
			// id. Closing with the left button keeps it with these defaults.
			JournalEntry entry = new JournalEntry();
			entry.setDate(new Date());
			// Uses the app-wide city when it is set, and an empty string otherwise.
			entry.setPlace((MainApplication.city != null) ? MainApplication.city : "");
			entry.setActions("");
			entry.setSymptomsFreeText("");
			entry.setSymptoms(new ArrayList<String>());
			// save() returns the new row's id, and the dialog uses it for its lookup.
			long id = entry.save();
			openJournalEntryDialog(id);
		}
		
	};
	
	private void openJournalEntryDialog(long entryId) {
		JournalEntryDialog dialog = new JournalEntryDialog(getActivity());
		dialog.setEntryId(entryId);
		dialog.setBackgroundImage(menuRow.getBackground());
		dialog.show();
		// Set after show(). Any dismissal happens later, including the one the dialog posts when
		// the row is missing, so the reload still runs.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				loadData();
			}
		});
	}

}
