/*
 * Robolectric tests of the journal screen, opened from menu row 2, which lists saved JournalEntry
 * rows below a header view and edits them in a dialog. The first test adds an entry through the
 * dialog and the date picker, then checks what was stored and how the rows read. It then deletes
 * one entry from its dialog and the other by a long press, each after a confirmation alert. The
 * second test checks that opening a row whose entry was deleted behind the list closes the dialog
 * and drops the row.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.fi.appstyx.riniteapp.activities.HomeActivity;
import it.fi.appstyx.riniteapp.model.db.JournalEntry;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

	@Test
	public void journalAddsEditsListsAndDeletesEntries() {
		HomeActivity home = Launch.home().get();
		// An entry dated at the epoch with every text field empty, so it sorts after the new entry
		// and its row shows the not-specified text.
		JournalEntry old = new JournalEntry();
		old.setDate(new Date(0));
		old.setPlace("");
		old.setActions("");
		old.setSymptomsFreeText("");
		old.setSymptoms(Arrays.<String>asList());
		old.save();
		// The add dialog pre-fills its place field from this value.
		MainApplication.city = "Firenze";
		Launch.tapMenuRow(home, 2);
		ListView list = (ListView) Launch.content(home).getView().findViewById(R.id.listView);

		// Add: a new entry of today in the current city, opened in the dialog.
		Launch.content(home).getView().findViewById(R.id.buttonAdd).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Firenze", ((EditText) dialog.findViewById(R.id.etPlace)).getText().toString());

		dialog.findViewById(R.id.buttonDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 0 is January; the date field then reads
		// 05-01-2030, in day-month-year order.
		picker.updateDate(2030, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.idle();
		assertEquals("05-01-2030", ((EditText) dialog.findViewById(R.id.etDate)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.symptom2).findViewById(R.id.checkbox)).setChecked(true);
		((EditText) dialog.findViewById(R.id.etSymptoms)).setText(" mal di testa ");
		((EditText) dialog.findViewById(R.id.etActions)).setText("Antistaminico");
		// Saves the entry; the spaces around the typed symptom text are gone in the stored value
		// checked below.
		dialog.findViewById(R.id.rightTextButton).performClick();
		Launch.idle();
		assertEquals("Salvataggio effettuato", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		// Newest first; empty fields show the not-specified text.
		List<JournalEntry> entries = new Select().from(JournalEntry.class).orderBy("date DESC").execute();
		// Two entries exist: the epoch one and the one just saved, which comes first in descending
		// date order.
		assertEquals(2, entries.size());
		// Ticking symptom2 stores the single label Starnuti in the symptom list.
		assertEquals(Arrays.asList("Starnuti"), entries.get(0).getSymptoms());
		assertEquals("mal di testa", entries.get(0).getSymptomsFreeText());
		// Position 0 belongs to the header view, so position 1 holds the newest entry, with its
		// database id as the item id.
		assertEquals(entries.get(0).getId().longValue(), list.getAdapter().getItemId(1));
		View newRow = list.getAdapter().getView(1, null, list);
		assertEquals("05-01-2030", ((TextView) newRow.findViewById(R.id.tvDayValue)).getText().toString());
		View oldRow = list.getAdapter().getView(2, null, list);
		// The epoch entry shows as 01-01-1970 in the third row.
		assertEquals("01-01-1970", ((TextView) oldRow.findViewById(R.id.tvDayValue)).getText().toString());
		String notSpecified = home.getString(R.string.journal_not_specified);
		assertEquals(notSpecified, ((TextView) oldRow.findViewById(R.id.tvPlaceValue)).getText().toString());
		assertEquals(notSpecified, ((TextView) oldRow.findViewById(R.id.tvSymptomsValue)).getText().toString());

		// Delete from the dialog, after confirmation.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Firenze", ((EditText) dialog.findViewById(R.id.etPlace)).getText().toString());
		dialog.findViewById(R.id.buttonDelete).performClick();
		confirmDelete();
		assertFalse(dialog.isShowing());
		// Header views are subtracted from the count, so one entry row, the epoch one, is left.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// Delete by a long press on the row, after confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getAdapter().getItemId(1));
		confirmDelete();
		// executeSingle returns null once the table holds no entries.
		assertNull(new Select().from(JournalEntry.class).executeSingle());
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void aRowWhoseEntryIsGoneClosesItsDialogAndLeavesTheList() {
		HomeActivity home = Launch.home().get();
		JournalEntry gone = new JournalEntry();
		gone.setDate(new Date(0));
		gone.setPlace("");
		gone.setActions("");
		gone.setSymptomsFreeText("");
		gone.save();
		Launch.tapMenuRow(home, 2);
		ListView list = (ListView) Launch.content(home).getView().findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// Deleted from the database after the list has loaded, so the list still shows a row for
		// it.
		gone.delete();
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Runs queued main-thread work before checking that the dialog has closed and the row is
		// gone.
		Launch.idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	/**
	 * Presses the positive button on the newest alert, which must be showing, then lets the
	 * resulting work finish.
	 */
	private static void confirmDelete() {
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.idle();
	}
}
