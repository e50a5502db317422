/*
 * Asks the web service to start a password reset for an email address. onCreate wires a text
 * watcher to the email field and a click listener to the button; both receive the activity.
 * requestPassword sends the call with separate success and error callbacks. showSuccessDialog
 * shows the confirmation dialog. The button and field are package-private, so the helper classes
 * in this package can read them.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;
import com.ifood.webservice.request.ServiceCall;

public class ForgotPasswordActivity extends BaseActivity {
    
    Button redefineButton;
    EditText emailField;
    /**
     * Built at field initialisation, before any view exists. It is only attached once onCreate has
     * looked up the email field.
     */
    private TextWatcher textWatcher = new ForgotPasswordTextWatcher(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        redefineButton = (Button) findViewById(R.id.redefine);
        redefineButton.setOnClickListener(new RedefineClickListener(this));

        emailField = (EditText) findViewById(R.id.email_field);
        emailField.setTextColor(getResources().getColor(R.color.black));
        emailField.addTextChangedListener(textWatcher);

        setupToolbar();
    }

    /**
     * Both listeners are registered before execute, so neither outcome of the call is missed.
     */
    final void requestPassword(final String email) {
        ServiceCall serviceCall = getWebService().forgotPassword(email);
        
        // The success callback receives the call object as well as the activity.
        serviceCall.setSuccessListener(new PasswordRequestSuccessCallback(this, serviceCall));
        serviceCall.setErrorListener(new PasswordRequestErrorCallback(this));
        
        serviceCall.execute();
    }

    void showSuccessDialog() {
        new SafeMaterialDialogBuilder(this)
                .title(getString(R.string.warning))
                .content(getString(R.string.forgot_success))
                .positiveText(R.string.ok)
                .callback(new SuccessDialogListener(this))
                .show();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // Runs after the base setup so that getSupportActionBar returns the configured bar.
        getSupportActionBar().setTitle(R.string.title_forgot_password);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackScreen(this, "EsqueceuSenha");
    }
}
