/*
 * Drives the symptom journal opened from menu row 2. Entries are added with the add button and
 * edited in the entry dialog, rows are read from the list's adapter, and entries are deleted by
 * long press or by the dialog's delete button, each time after a confirming alert. The helpers
 * text, edit, tick and save all act on the dialog field, so each test points it at the newest
 * dialog before it calls them. Results are checked both in list rows and through ActiveAndroid
 * selects on JournalEntry.
 */
package it.fi.appstyx.nuwiq;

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
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.fi.appstyx.nuwiq.fragments.JournalEntryDialog;
import it.fi.appstyx.nuwiq.model.db.JournalEntry;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 6: the symptom journal, its entry dialog and both ways of deleting. */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    /**
     * The entry dialog that text, edit, tick and save act on; it is reassigned each time a new
     * dialog opens.
     */
    private Dialog dialog;

    @Test
    public void addsEditsListsNewestFirstAndDeletes() {
        View journal = App.openRow(App.home(), 2).getView();
        ListView list = (ListView) journal.findViewById(R.id.listView);

        // Added with no known city, then edited in the dialog and saved.
        journal.findViewById(R.id.buttonAdd).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof JournalEntryDialog);
        // No location is given in this test, so the place field starts empty.
        assertEquals("", text(R.id.etPlace));
        dialog.findViewById(R.id.buttonDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: month 2 is March, so the date field then reads
        // 05-03-2024 in dd-MM-yyyy form.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("05-03-2024", text(R.id.etDate));
        // The spaces around the name show that the list row gets the place trimmed.
        edit(R.id.etPlace, " Firenze ");
        // Symptoms 1 and 6 make up the row's first line, Tosse - Fiato Corto, with the labels
        // joined by " - ", followed by a blank line and the free text.
        tick(1).setChecked(true);
        tick(6).setChecked(true);
        edit(R.id.etSymptoms, "di notte");
        edit(R.id.etActions, "Spray");
        save();
        assertEquals("Salvataggio effettuato", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("05-03-2024", row(list, 0, R.id.tvDayValue));
        assertEquals("Firenze", row(list, 0, R.id.tvPlaceValue));
        assertEquals("Tosse - Fiato Corto\n\ndi notte", row(list, 0, R.id.tvSymptomsValue));
        assertEquals("Spray", row(list, 0, R.id.tvActionsValue));

        // A date that does not parse is refused and the dialog stays open; the added entry keeps
        // today's date and comes first.
        journal.findViewById(R.id.buttonAdd).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // 31/02 does not match the dd-MM-yyyy form, so the save below is refused.
        edit(R.id.etDate, "31/02");
        save();
        assertEquals("Data non valida", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The left button leaves the dialog, and the entry that was created when add was pressed
        // remains with the date it got then.
        dialog.findViewById(R.id.leftTextButton).performClick();
        App.idle();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), row(list, 0, R.id.tvDayValue));
        assertEquals("Non specificato", row(list, 0, R.id.tvPlaceValue));
        assertEquals("Firenze", row(list, 1, R.id.tvPlaceValue));

        // A long press deletes after confirmation, and so does the dialog's delete button.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        confirm();
        assertEquals(1, new Select().from(JournalEntry.class).execute().size());
        // Opens the remaining entry, the Firenze one, in its dialog.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(tick(6).isChecked());
        dialog.findViewById(R.id.buttonDelete).performClick();
        confirm();
        assertFalse(dialog.isShowing());
        assertNull(new Select().from(JournalEntry.class).executeSingle());
        // Only header views are left once both entries are gone.
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void aRowWhoseEntryIsGoneClosesItsDialogAndLeavesTheList() {
        View journal = App.openRow(App.home(), 2).getView();
        ListView list = (ListView) journal.findViewById(R.id.listView);
        // Pressing add creates an entry even when its dialog is dismissed unsaved, as the count
        // below shows.
        journal.findViewById(R.id.buttonAdd).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        App.idle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

        // Removes the entry straight from the database, so the list still shows its row when it is
        // clicked.
        new Select().from(JournalEntry.class).<JournalEntry>executeSingle().delete();
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        dialog = ShadowDialog.getLatestDialog();
        // The dialog closes during this idle, once the missing entry is found, and the list
        // reloads empty.
        App.idle();
        assertFalse(dialog.isShowing());
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void edit(int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private CheckBox tick(int symptom) {
        // Index 0 is a placeholder so that symptoms are numbered from 1; for example, tick(6)
        // reads ids[6], R.id.symptom6. Each symptom row holds a check box with the id checkbox.
        int[] ids = { 0, R.id.symptom1, R.id.symptom2, R.id.symptom3, R.id.symptom4, R.id.symptom5, R.id.symptom6 };
        return (CheckBox) dialog.findViewById(ids[symptom]).findViewById(R.id.checkbox);
    }

    private void save() {
        // The right text button saves; the idle runs the resulting toast, dismissal and list
        // refresh before the caller checks them.
        dialog.findViewById(R.id.rightTextButton).performClick();
        App.idle();
    }

    private static void confirm() {
        // Checks the confirmation text before pressing the positive button, so any other alert
        // fails the test instead of being accepted.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vuoi eliminare questa voce del diario?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    private static String row(ListView list, int row, int id) {
        // Adds the header count so that row 0 is the first data row; getView with no view to reuse
        // builds a fresh row from the adapter's current data.
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
