/*
 * Sets a new password after recovery: the button checks the two fields, then changePassword sends
 * the token from the launching intent's data with the password. On success it returns RESULT_OK
 * and closes the screen.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

/**
 * Opened by a password-recovery link (the intent's data, whose last path segment is the token):
 * sets the new password typed twice.
 */
public class ChangePasswordActivity extends BaseActivity {

    EditText passwordField;
    EditText confirmField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.title_change_password);
        enableBackNavigation();

        passwordField = (EditText) findViewById(R.id.change_password_field);
        confirmField = (EditText) findViewById(R.id.change_password_confirm_field);
        findViewById(R.id.change_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordField.getText().toString();
                // Checks stop at the first failure: an empty password flags the first field, with
                // its hint put into the required-field text; a mismatch flags only the
                // confirmation field. The text is not trimmed, so spaces count as a password.
                if (password.isEmpty()) {
                    passwordField.setError(String.format(getString(R.string.error_fieldrequired), passwordField.getHint()));
                } else if (!password.equals(confirmField.getText().toString())) {
                    confirmField.setError(getString(R.string.change_password_mismatch));
                } else {
                    changePassword(password);
                }
            }
        });
    }

    private void changePassword(String password) {
        // getData() must be non-null, so this only works when the activity is started with a data
        // URI; e.g. for the path /reset/abc123 the token sent is abc123.
        ServiceCall serviceCall = getWebService().changePassword(getIntent().getData().getLastPathSegment(), password);
        // Only a success callback is given here, so the screen stays open unless the call
        // succeeds.
        sendWithLoading(serviceCall, new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
