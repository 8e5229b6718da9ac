/*
 * Lists every journal entry, newest first, over the background of its menu row. Tapping a row
 * opens JournalEntryDialog for that entry. A long press deletes the entry after a confirmation.
 * The add button saves a new entry with default values and then opens it. Entries are queried on a
 * background thread by loadData, which runs again whenever an entry dialog is dismissed. menuRow,
 * inherited from MenuRowFragment, must be set before the fragment is attached.
 */
package it.fi.appstyx.riniteapp.fragments;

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

import it.fi.appstyx.riniteapp.MainApplication;
import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.adapters.JournalAdapter;
import it.fi.appstyx.riniteapp.model.db.JournalEntry;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.utils.FileUtils;
import it.fi.appstyx.riniteapp.views.ASXButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JournalFragment extends MenuRowFragment implements NavigationBarFragment.NavigationBarDelegate {

    private ImageView backgroundImageView;
    private ListView listView;
    private ASXButton buttonAdd;

    private NavigationBarFragment navigationBar;
    private JournalAdapter adapter;
    private HelpWebViewFragment helpFragment;

    /**
     * Set to true in each onCreateView. Because the instance is retained, adapter can survive
     * while the ListView is recreated, and this flag makes the next load attach a fresh adapter to
     * the new ListView.
     */
    private boolean firstTimeLoading;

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

        // The header is not selectable, but click positions still count it. With one header,
        // tapping the first entry gives position 1, and 1 − 1 = 0 is the adapter index.
        View header = getActivity().getLayoutInflater().inflate(R.layout.journal_transparent_header, null);
        listView.addHeaderView(header, null, false);

        loadData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is passed on as the id the dialog queries.
                openJournalEntryDialog(adapter.getItemId(position - listView.getHeaderViewsCount()));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.delete_entry_title))
                        .setMessage(getString(R.string.delete_entry_message))
                        .setNegativeButton(getString(R.string.delete_entry_no), null)
                        .setPositiveButton(getString(R.string.delete_entry_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The entry is read before it is removed from the adapter, because
                                // removal shifts the indexes that follow it. Only then is the row
                                // deleted from the database.
                                JournalEntry entry = (JournalEntry) adapter.getItem(position - listView.getHeaderViewsCount());
                                adapter.remove(position - listView.getHeaderViewsCount());
                                entry.delete();
                            }
                        }).create().show();

                return true;

            }
        });

        buttonAdd.setOnClickListener(addHandler);

    }

    /**
     * On a tablet in landscape both navigation icons are null; in every other case the menu and
     * help icons are shown. The title comes from menuRow.
     */
    private void setupNavigationBar() {
        navigationBar = new NavigationBarFragment(
                this,
                (DisplayUtils.getInstance(getActivity()).isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? null : getResources().getDrawable(R.drawable.navbar_menu),
                (DisplayUtils.getInstance(getActivity()).isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? null : getResources().getDrawable(R.drawable.navbar_help),
                menuRow.getTitle(),
                null);
        // Each call replaces whatever currently fills the navigation bar container with a new
        // NavigationBarFragment.
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.navigationBar, navigationBar)
                .commit();
    }

    private void loadData() {
        new AsyncTask<Void, Void, List<JournalEntry>>() {
            @Override
            protected List<JournalEntry> doInBackground(Void... params) {
                // Runs off the main thread and returns all rows ordered by the date column, newest
                // first.
                return new Select().from(JournalEntry.class).orderBy("date DESC").execute();
            }

            @Override
            protected void onPostExecute(List<JournalEntry> entries) {
                super.onPostExecute(entries);
                // A new adapter is built on the first load for this view; later loads swap the
                // entries into the existing adapter and refresh it.
                if (adapter == null || firstTimeLoading) {
                    adapter = new JournalAdapter(getActivity(), entries);
                    listView.setAdapter(adapter);
                    firstTimeLoading = false;
                } else {
                    adapter.setEntries(entries);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * The setters must come before show(), because the dialog reads both values in onCreate during
     * show(). The dismiss listener can be attached after show() because every dismiss path (save,
     * delete, close, or the posted dismiss for a missing row) runs later on the main thread, and
     * each one triggers a reload.
     */
    private void openJournalEntryDialog(long entryId) {
        JournalEntryDialog dialog = new JournalEntryDialog(getActivity());
        dialog.setEntryId(entryId);
        dialog.setBackgroundImage(menuRow.getBackground());
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadData();
            }
        });
    }

    /**
     * Opens or closes the side menu through HomeActivity.
     */
    @Override
    public void onLeftButtonPressed(View v) {
        ((HomeActivity) getActivity()).toggle();
    }

    /**
     * Each press builds a new help fragment from menuRow's HTML and fades it into helpContainer.
     * Its close callback fades it out again. commitAllowingStateLoss lets these transactions run
     * even after the activity's state has been saved.
     */
    @Override
    public void onRightButtonPressed(View v) {

        helpFragment = new HelpWebViewFragment();
        helpFragment.setListener(new HelpWebViewFragment.HelpWebViewFragmentListener() {
            @Override
            public void close() {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .remove(helpFragment)
                        .commitAllowingStateLoss();
            }
        });

        helpFragment.setHelpHTML(menuRow.getHelpHTML());
        getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(R.id.helpContainer, helpFragment)
                .commitAllowingStateLoss();

    }

    /**
     * The entry is saved first because the dialog loads entries by id and save() returns the new
     * id. Place defaults to MainApplication.city, or an empty string when that is null. Closing
     * the dialog without saving keeps this default row.
     */
    private View.OnClickListener addHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            JournalEntry entry = new JournalEntry();
            entry.setDate(new Date());
            entry.setPlace(MainApplication.city != null ? MainApplication.city : "");
            entry.setActions("");
            entry.setSymptomsFreeText("");
            entry.setSymptoms(new ArrayList<String>());
            long id = entry.save();

            openJournalEntryDialog(id);

        }
    };

}
