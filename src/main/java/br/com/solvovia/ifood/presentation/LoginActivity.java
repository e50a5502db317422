/*
 * Email and password login screen. Its listeners and text watcher are created at field
 * initialisation, each holding the activity. setupViews attaches them to the fields and buttons.
 * validateFields checks that both fields are non-empty. login sends an authenticate call tagged
 * "LOGIN" with the device's ANDROID_ID and hands the outcome to the success and error callbacks.
 * Registration is started with request code 5. If it succeeds, this screen returns RESULT_OK with
 * firstLogin set. If it is cancelled, the Facebook login and the session account are cleared.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;

import com.facebook.login.LoginManager;
import com.ifood.webservice.request.ServiceCall;

public class LoginActivity extends AuthenticatedActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    EditText emailField;
    EditText passwordField;
    Button enterButton;
    /**
     * One watcher instance is shared by both input fields.
     */
    private TextWatcher textWatcher = new LoginTextWatcher(this);
    private View.OnClickListener registerListener = new RegisterClickListener(this);
    private View.OnClickListener forgotPasswordListener = new ForgotPasswordClickListener(this);
    private View.OnClickListener enterListener = new LoginEnterClickListener(this);
    private View.OnClickListener smsListener = new SmsClickListener(this);
    private TextView smsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        setupToolbar();

        setupViews();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        getSupportActionBar().setTitle(R.string.title_login);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 5 is the one openRegister uses, so only results from registration are handled here.
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                Intent result = new Intent();
                // Tells the caller that the account was just created.
                result.putExtra("firstLogin", true);
                setResult(Activity.RESULT_OK, result);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled registration logs out of Facebook and drops the session's account.
                LoginManager.getInstance().logOut();
                getSession().setAccount(null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackScreen(this, "Login");
    }

    @Override
    protected void setupViews() {

        // The base setup runs before these lookups and bindings.
        super.setupViews();

        emailField = (EditText) findViewById(R.id.login_email_field);
        emailField.setTextColor(getResources().getColor(R.color.black));
        emailField.setTypeface(Typeface.SANS_SERIF);
        emailField.addTextChangedListener(textWatcher);

        passwordField = (EditText) findViewById(R.id.login_password_field);
        passwordField.setTextColor(getResources().getColor(R.color.black));
        passwordField.setTypeface(Typeface.SANS_SERIF);
        passwordField.addTextChangedListener(textWatcher);

        Button registerButton = (Button) findViewById(R.id.login_register_button);
        registerButton.setOnClickListener(registerListener);

        TextView forgotPasswordButton = (TextView) findViewById(R.id.login_forgot_password_button);
        forgotPasswordButton.setOnClickListener(forgotPasswordListener);

        enterButton = (Button) findViewById(R.id.login_enter_button);
        enterButton.setOnClickListener(enterListener);

        smsButton = (TextView) findViewById(R.id.login_sms_button);
        smsButton.setOnClickListener(smsListener);
        // The SMS entry is removed from the layout entirely when the inherited flag is off.
        smsButton.setVisibility(isSmsLoginEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Open register.
     */
    @Override
    protected void openRegister() {
        // Request code 5 ties the registration result to onActivityResult.
        startActivityForResult(new Intent(this, RegisterActivity.class), 5);
    }

    final boolean validateFields() {
        // Both fields are checked without stopping early, so both errors can show at once.
        // Whitespace-only text is not "" and therefore passes.
        boolean canProceed = true;

        if (emailField == null || emailField.getText() == null || "".equals(emailField.getText().toString())) {
            // The required-field message is formatted with the field's own hint text.
            emailField.setError(String.format(getString(R.string.error_fieldrequired), emailField.getHint()));
            canProceed = false;
        }

        if (passwordField == null || passwordField.getText() == null || "".equals(passwordField.getText().toString())) {
            passwordField.setError(String.format(getString(R.string.error_fieldrequired), passwordField.getHint()));
            canProceed = false;
        }

        return canProceed;
    }

    final void login(String username, String password) {
        ServiceCall serviceCall = getWebService()
                .authenticate(username, password, "LOGIN", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        serviceCall.setSuccessListener(new EmailLoginSuccessCallback(this));
        serviceCall.setErrorListener(new LoginErrorCallback(this));
        serviceCall.execute();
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
}
