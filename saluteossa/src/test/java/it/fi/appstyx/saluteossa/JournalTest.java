/*
 * Robolectric tests of the journal screen, reached through side-menu row 2. The first adds an
 * entry through the add dialog and checks four things: the place is prefilled from
 * MainApplication.city, the checked symptom and the trimmed actions text are stored as one
 * JournalEntry, the list row shows the actions, and a long press confirmed with the positive
 * button deletes the entry from both the database and the list. The second deletes the stored
 * entry from the database while its row remains, then taps the row and checks that the dialog it
 * opens closes and the row leaves the list. List counts subtract the header views, so the first
 * entry sits at adapter position 1.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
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

import it.fi.appstyx.saluteossa.activities.HomeActivity;
import it.fi.appstyx.saluteossa.model.db.JournalEntry;

import java.util.Arrays;

/** Job 6: the journal adds an entry in the current city, edits and saves it, lists and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

	@Test
	public void journalAddsEditsListsAndDeletesAnEntry() throws Exception {
		HomeActivity home = Launch.home();
		MainApplication.city = "Torino";
		Launch.tapMenuRow(home, 2);
		ListView list = (ListView) Launch.content(home).getView().findViewById(R.id.listView);

		Launch.content(home).getView().findViewById(R.id.buttonAdd).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The place field is prefilled with the city set before the journal opened.
		assertEquals("Torino", ((EditText) dialog.findViewById(R.id.etPlace)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.symptom1).findViewById(R.id.checkbox)).setChecked(true);
		((EditText) dialog.findViewById(R.id.etActions)).setText(" Passeggiata ");
		// Saving trims the actions text, so " Passeggiata " is stored as "Passeggiata".
		dialog.findViewById(R.id.rightTextButton).performClick();
		Launch.idle();
		assertEquals("Salvataggio effettuato", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		JournalEntry saved = new Select().from(JournalEntry.class).executeSingle();
		// Checking the first symptom row stores the single symptom "Tosse".
		assertEquals(Arrays.asList("Tosse"), saved.getSymptoms());
		assertEquals("Passeggiata", saved.getActions());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Passeggiata", ((TextView) row.findViewById(R.id.tvActionsValue)).getText().toString());

		// The long-press listener is called directly with the row's position and id. It opens a
		// confirmation dialog instead of deleting at once.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getAdapter().getItemId(1));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.idle();
		assertNull(new Select().from(JournalEntry.class).executeSingle());
		// Only the header views are left once the entry is gone.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void aRowWhoseEntryIsGoneClosesItsDialogAndLeavesTheList() throws Exception {
		HomeActivity home = Launch.home();
		Launch.tapMenuRow(home, 2);
		ListView list = (ListView) Launch.content(home).getView().findViewById(R.id.listView);
		Launch.content(home).getView().findViewById(R.id.buttonAdd).performClick();
		// The dialog is dismissed without saving, yet a row and a stored entry exist, so the add
		// button stores the entry before any edit.
		ShadowDialog.getLatestDialog().dismiss();
		Launch.idle();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// The entry is removed from the database only, so the list still shows its row.
		new Select().from(JournalEntry.class).<JournalEntry>executeSingle().delete();
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		// The dialog is captured before idle, because the queued work that follows the tap is what
		// closes it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Launch.idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
