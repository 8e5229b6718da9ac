/*
 * Shows that the login screen refuses codes while its code list resource is empty. Each attempt
 * opens the bad-code alert, which its positive button closes. The activity neither finishes nor
 * starts another activity, and no login is recorded in the session.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import it.fi.appstyx.nuwiq.model.Session;

/** Job 2: the access check. No code ships, so every code, an empty one included, is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void refusesCodesWithTheBadCodeDialogAndStays() {
        Activity login = App.start(false);
        // With this list empty, no code can match, so both attempts below are expected to fail.
        assertEquals(0, login.getResources().getStringArray(R.array.codes).length);
        EditText etCode = (EditText) login.findViewById(R.id.etCode);

        // A plain code and one made only of spaces; the second is refused the same way, with the
        // same alert.
        for (String code : new String[] { "ABC123", "  " }) {
            etCode.setText(code);
            login.findViewById(R.id.buttonEnter).performClick();
            App.idle();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(login.getString(R.string.nuwiq_login_badcode_message),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The alert is closed on each pass, so the next pass checks a freshly shown one.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.idle();
            assertFalse(dialog.isShowing());
        }

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Session.isLoggedIn(login));
    }
}
