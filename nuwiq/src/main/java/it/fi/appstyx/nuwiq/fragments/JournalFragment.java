/*
 * Lists every journal row, newest first, below a transparent header, and lets the user add, open
 * or delete entries. The add button saves a row with default values and then opens
 * JournalEntryDialog on its id; tapping a row opens the dialog on that row, and a long press
 * deletes the row after confirmation. Every dialog dismissal calls loadData, which queries on a
 * background thread and then either installs a new adapter or refreshes the existing one. The
 * screen's title, background and help text come from the menuRow inherited from MenuRowFragment,
 * which must be set before the fragment is shown.
 */
package it.fi.appstyx.nuwiq.fragments;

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

import it.fi.appstyx.nuwiq.MainApplication;
import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.adapters.JournalAdapter;
import it.fi.appstyx.nuwiq.model.db.JournalEntry;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.FileUtils;
import it.fi.appstyx.nuwiq.views.ASXButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JournalFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate
{
	private NavigationBarFragment navigationBar;
	private ImageView backgroundImageView;
	private ListView listView;
	private ASXButton buttonAdd;
	private JournalAdapter adapter;
	private HelpWebViewFragment helpFragment;
	/**
	 * Reset in onCreateView because the retained instance keeps its adapter field after its view
	 * is rebuilt. The next load must then attach a new adapter to the new ListView instead of
	 * updating the old one.
	 */
	private boolean firstTimeLoading;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_journal, null);
		backgroundImageView = (ImageView)view.findViewById(R.id.background);
		listView = (ListView)view.findViewById(R.id.listView);
		buttonAdd = (ASXButton)view.findViewById(R.id.buttonAdd);
		firstTimeLoading = true;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Set up navigation bar
		setupNavigationBar();
		
		// Load background image
		Picasso.with(getActivity()).load(FileUtils.getInstance().getURL(menuRow.getBackground())).into(backgroundImageView);
		
		DisplayUtils.getInstance(getActivity()).setCustomFont("font/Lato-Regular.ttf", buttonAdd);
		
		// Add a non-selectable transparent header above the list items
		View header = getActivity().getLayoutInflater().inflate(R.layout.journal_transparent_header, null);
		// The header is passed as not selectable and is added before loadData attaches the
		// adapter. List positions include it, so every handler subtracts the header count.
		listView.addHeaderView(header, null, false);
		
		loadData();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// With one header, a tap at list position 3 opens the entry at adapter index 2.
				openJournalEntryDialog(adapter.getItemId(position - listView.getHeaderViewsCount()));
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) 
			{
		        new AlertDialog.Builder(getActivity())
		        .setTitle(getString(R.string.delete_entry_title))
		        .setMessage(getString(R.string.delete_entry_message))
		        .setNegativeButton(getString(R.string.delete_entry_no), null)
		        .setPositiveButton(getString(R.string.delete_entry_yes), new DialogInterface.OnClickListener()
		        {
		            public void onClick(DialogInterface dialog, int which) 
		            { 
		            	// The entry is read before remove(), so the index still points at it; the
		            	// list updates from the adapter without a reload.
		            	JournalEntry entry = (JournalEntry) adapter.getItem(position - listView.getHeaderViewsCount());
		                adapter.remove(position - listView.getHeaderViewsCount());
		                entry.delete();
		            }
		        })
		        .create()
		        .show();
		        // Returning true consumes the long press, so the ordinary item click does not also
		        // open the dialog.
		        return true;
			}
		});
		
		buttonAdd.setOnClickListener(addHandler);
	}
    
    private void setupNavigationBar()
    {
    	// On a tablet in landscape both navigation bar icons are null; otherwise they are the menu
    	// and help drawables. The title comes from menuRow.
    	navigationBar = new NavigationBarFragment(this, 
    			DisplayUtils.getInstance(getActivity()).isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null : getResources().getDrawable(R.drawable.navbar_menu), 
    			DisplayUtils.getInstance(getActivity()).isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? null : getResources().getDrawable(R.drawable.navbar_help), 
    			menuRow.getTitle(), null);
 
		getActivity()
			.getFragmentManager()
			.beginTransaction()
			.replace(R.id.navigationBar, navigationBar)
			.commit();
	}

	private void loadData()
	{
		new AsyncTask<Void, Void, List<JournalEntry>>()
		{
			@Override
			protected List<JournalEntry> doInBackground(Void... params) 
			{
				// Runs off the UI thread and orders rows by the date column, newest first.
				return new Select().from(JournalEntry.class).orderBy("date DESC").execute();
			}
			
			@Override
			protected void onPostExecute(List<JournalEntry> entries) 
			{
				super.onPostExecute(entries);
				
				// A new adapter is needed on the first load after each view creation, because the
				// ListView is new.
				if(adapter == null || firstTimeLoading )
				{
					adapter = new JournalAdapter(getActivity(), entries);
					listView.setAdapter(adapter);
					firstTimeLoading = false;
				}
				else
				{
					adapter.setEntries(entries);
					adapter.notifyDataSetChanged();
				}				
			}
		}.execute();
	}
	
    private View.OnClickListener addHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			JournalEntry entry = new JournalEntry();
			// The default date is now and the place is MainApplication.city, or an empty string
			// when that is null; the text fields and the symptom list start empty.
			entry.setDate(new Date());
			entry.setPlace(MainApplication.city != null ? MainApplication.city : "");

			entry.setActions("");
			entry.setSymptomsFreeText("");
			entry.setSymptoms(new ArrayList<String>());
			
			// The row is saved first because the dialog loads it by id. It stays stored even if
			// the user leaves the dialog without saving.
			long id = entry.save();
			openJournalEntryDialog(id);
		}
	};
	
	private void openJournalEntryDialog(long id)
	{
		JournalEntryDialog dialog = new JournalEntryDialog(getActivity());
		dialog.setEntryId(id);
		dialog.setBackgroundImage(menuRow.getBackground());
		dialog.show();
		// Setting the listener after show() still catches the dialog's own posted dismiss for a
		// missing row, because that posted dismiss runs only after this method returns.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		{
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				// Reloading after any dismissal picks up saves, deletes and newly added rows
				// alike.
				loadData();
			}
		});
	}

	/**
	 * The left navigation button toggles the side menu owned by HomeActivity.
	 */
	@Override
	public void onLeftButtonPressed(View v) 
	{
        ((HomeActivity) getActivity()).toggle();
	}

	@Override
	public void onRightButtonPressed(View v) 
	{
		// A new help fragment is built on every press and kept in a field so that the close
		// callback removes this exact instance.
		helpFragment = new HelpWebViewFragment();
		helpFragment.setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() 
		{
			@Override
			public void close() 
			{
				// Both commits use commitAllowingStateLoss, so they do not throw if they run after
				// the activity has saved its state.
				getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(helpFragment).commitAllowingStateLoss();
			}
		});
		
		helpFragment.setHelpHTML(menuRow.getHelpHTML());
		getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).replace(R.id.helpContainer, helpFragment).commitAllowingStateLoss();
	}
}
