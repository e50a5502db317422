/*
 * Sign-up screen. onCreate binds three fields and a button, and the button calls register only
 * after validateFields passes. register builds an Account from the trimmed name and e-mail and
 * sends it, with the password, through sendWithLoading. On success the returned account is stored
 * in the session before the screen finishes.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

/**
 * Creates an account (name, e-mail, password) and logs it in; returns RESULT_OK once the server
 * created it.
 */
public class RegisterActivity extends BaseActivity {

    EditText nameField;
    EditText emailField;
    EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.title_register);
        enableBackNavigation();

        nameField = (EditText) findViewById(R.id.register_name_field);
        emailField = (EditText) findViewById(R.id.register_email_field);
        passwordField = (EditText) findViewById(R.id.register_password_field);
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    register();
                }
            }
        });
    }

    private boolean validateFields() {
        boolean canProceed = true;
        // Every field is checked, not just up to the first empty one, so all empty fields show
        // their error together; for example, an empty name and password are both marked and the
        // method returns false.
        for (EditText field : new EditText[]{nameField, emailField, passwordField}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(String.format(getString(R.string.error_fieldrequired), field.getHint()));
                canProceed = false;
            }
        }
        return canProceed;
    }

    private void register() {
        Account account = new Account();
        account.setName(nameField.getText().toString().trim());
        account.setEmail(emailField.getText().toString().trim());
        // The password is sent untrimmed, so leading or trailing spaces stay part of it, while
        // validation trims it, so a password of only spaces is refused.
        ServiceCall serviceCall = getWebService().register(account, passwordField.getText().toString());
        sendWithLoading(serviceCall, new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                // The account parsed from the response, not the locally built one, becomes the
                // session account.
                getSession().setAccount(JsonParser.parseObject("account", Account.class, response.getData()));
                // Set before finish so the caller receives it; leaving by back navigation returns
                // the default canceled result instead.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
