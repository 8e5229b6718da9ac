/*
 * Checks an access code before the app can be used. The typed code is trimmed and compared,
 * ignoring case, with every entry of the codes string array. On a match the login is saved through
 * Session, this screen finishes and HomeActivity opens; otherwise a dialog reports the bad code.
 */
package it.fi.appstyx.nuwiq.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.model.Session;
import it.fi.appstyx.nuwiq.views.ASXButton;

public class LoginActivity extends Activity {

    private EditText etCode;

    private ASXButton buttonEnter;
    private ASXButton buttonRequest;

    private View.OnClickListener enterHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Trimming means surrounding spaces do not make a valid code fail.
            String code = etCode.getText().toString().trim();

            boolean codeOk = false;

            String[] codes = getResources().getStringArray(R.array.codes);
            // The loop checks every entry and any single match is enough: " abc " becomes "abc",
            // which equals "ABC" when case is ignored.
            for (String code_ : codes) {
                if (code_.equalsIgnoreCase(code))
                    codeOk = true;
            }

            if (codeOk) {

                // The login is recorded before this screen leaves.
                Session.saveLogin(LoginActivity.this);

                // Finishing before starting HomeActivity takes this screen off the back stack, so
                // Back from home does not return to it.
                finish();

                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            } else {

                // The button has a null listener, so it only closes the dialog and the typed code
                // stays for correction.
                new AlertDialog.Builder(v.getContext()).setMessage(getString(R.string.nuwiq_login_badcode_message)).setPositiveButton(
                        getString(R.string.nuwiq_login_badcode_button), null).show();
            }
        }
    };

    /**
     * The request button has no action.
     */
    private View.OnClickListener requestHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        etCode = (EditText) findViewById(R.id.etCode);
        buttonEnter = (ASXButton) findViewById(R.id.buttonEnter);
        buttonRequest = (ASXButton) findViewById(R.id.buttonRequest);

        buttonEnter.setOnClickListener(enterHandler);
        buttonRequest.setOnClickListener(requestHandler);

    }
}
