/*
 * Login gate: the typed code is trimmed and compared, ignoring case, with each entry of the codes
 * string array. On a match it saves the login, closes this screen and opens HomeActivity.
 * Otherwise it shows a dialog with a single dismiss button.
 */
package it.fi.appstyx.saluteossa.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.model.Session;
import it.fi.appstyx.saluteossa.views.ASXButton;

public class LoginActivity extends Activity {

    private EditText etCode;
    private ASXButton buttonEnter, buttonRequest;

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

    /**
     * Initialized with the instance fields, before onCreate runs, so it exists when onCreate
     * attaches it to the button.
     */
    private View.OnClickListener enterHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Example: " ab12 " becomes "ab12", which matches an entry "AB12".
            String code = etCode.getText().toString().trim();
            String[] codes = getResources().getStringArray(R.array.codes);
            boolean match = false;

            // The loop does not stop at the first match, so match ends true if any entry equals
            // the code.
            for (String thisCode : codes) {
                if (thisCode.equalsIgnoreCase(code)) {
                    match = true;
                }
            }

            if (match) {
                // The login is saved before the screen changes, and finish removes this screen so
                // Back from HomeActivity does not return here.
                Session.saveLogin(LoginActivity.this);
                finish();
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            } else {
                // popup codice errato
                new AlertDialog.Builder(v.getContext()).
                        setMessage(getString(R.string.nuwiq_login_badcode_message)).
                        setPositiveButton(getString(R.string.nuwiq_login_badcode_button), null).
                        show();
            }
        }
    };

    private View.OnClickListener requestHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
}
