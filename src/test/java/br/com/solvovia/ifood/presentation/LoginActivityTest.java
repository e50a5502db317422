/*
 * Covers signing in from the home screen. openLogin taps the address header, then the login entry
 * of the address card dialog, and builds LoginActivity from the intent home started. It keeps home
 * and loginIntent so a test can hand the login's result back to home. The tests cover email login,
 * wrong password, empty fields, registration and its back path, forgotten password, sign-in
 * through FacebookProfileCallback, and a configuration switch for the SMS button. Server answers
 * arrive asynchronously and are awaited with waitFor, while field errors are set synchronously and
 * asserted at once.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * Kept so that results can be returned to it and so that login can be reopened from its
     * dialog.
     */
    private Activity home;
    private Intent loginIntent;

    /** Home screen, its address card (toolbar header), then the card's login entry. */
    private LoginActivity openLogin() throws Exception {
        home = launch(null, -23.5614, -46.6559);
        // The null check keeps the wait from throwing while the header is not yet found.
        waitFor(() -> home.findViewById(R.id.toolbar_address_header) != null
                && home.findViewById(R.id.toolbar_address_header).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.toolbar_address_header).performClick();
        // The address card dialog shows asynchronously after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.card_address_selection_login).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // Home starts login for a result with request code 1.
        assertEquals(1, started.requestCode);
        loginIntent = started.intent;
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.login_email_field, email);
        type(login, R.id.login_password_field, password);
        // The enter button checks the fields first and contacts the server only if they pass.
        login.findViewById(R.id.login_enter_button).performClick();
    }

    @Test
    public void loginKeepsTheServersAccountAndHomeShowsTheOrderEntries() throws Exception {
        final LoginActivity login = openLogin();
        logIn(login, "maria@example.com", "senha123");
        waitFor(login::isFinishing);
        // The session's name comes from the server's account, not from anything typed.
        assertEquals("Maria Silva", IfoodApplication.getSession().getAccount().getName());

        // With the result back, home rebuilds its drawer, and the evaluation entry shows for the
        // logged-in user.
        shadowOf(home).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.base_menu_orders_evaluation).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "demo@example.com", "654321");
        // The dialog shows the server's own message text.
        waitFor(() -> "E-mail ou senha inválidos".equals(dialogMessage()));
        assertFalse(login.isFinishing());
        assertFalse(IfoodApplication.getSession().isLoggedIn());
    }

    @Test
    public void emptyEmailShowsTheFieldErrorAndSendsNothing() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "", "123456");
        EditText email = (EditText) login.findViewById(R.id.login_email_field);
        // error_fieldrequired is formatted with the field's hint, so the message names the field.
        assertEquals(login.getString(R.string.error_fieldrequired, email.getHint()), email.getError().toString());
        // Only the empty field is flagged.
        assertNull(((EditText) login.findViewById(R.id.login_password_field)).getError());
        // Nothing is sent, so no dialog shows.
        assertNull(dialogMessage());

        type(login, R.id.login_email_field, "d");
        // Typing into the field clears its error.
        assertNull(email.getError());
    }

    @Test
    public void registrationCreatesTheAccountAndReportsAFirstLogin() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_register_button).performClick();
        // Registration is started from login for a result.
        Intent registerIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
        type(register, R.id.register_name_field, "Joana Souza");
        type(register, R.id.register_email_field, "joana@example.com");
        type(register, R.id.register_password_field, "segredo1");
        register.findViewById(R.id.register_button).performClick();
        waitFor(register::isFinishing);
        assertEquals("joana@example.com", IfoodApplication.getSession().getAccount().getEmail());

        shadowOf(login).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // A successful registration finishes login too, which reports firstLogin as true to its
        // caller.
        assertTrue(login.isFinishing());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("firstLogin", false));
    }

    @Test
    public void registeringATakenEmailShowsTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_register_button).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        type(register, R.id.register_name_field, "Outra Maria");
        type(register, R.id.register_email_field, "maria@example.com");
        type(register, R.id.register_password_field, "segredo1");
        register.findViewById(R.id.register_button).performClick();
        waitFor(() -> "Já existe uma conta com este e-mail".equals(dialogMessage()));
        // A rejected registration leaves no one logged in.
        assertFalse(IfoodApplication.getSession().isLoggedIn());
    }

    @Test
    public void backFromRegistrationLogsOutOfFacebookAndTheSession() throws Exception {
        LoginActivity login = openLogin();
        // Signed in with Facebook a moment ago: the SDK's token and the session's account are there.
        AccessToken.setCurrentAccessToken(facebookToken());
        loggedInAs("maria@example.com", "Maria Silva");
        login.findViewById(R.id.login_register_button).performClick();
        Intent registerIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
        // Backing out of registration returns a result which, once given to login, clears both the
        // Facebook token and the session.
        register.onBackPressed();

        shadowOf(login).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(IfoodApplication.getSession().isLoggedIn());
    }

    @Test
    public void forgotPasswordRequestShowsTheSuccessDialogWhoseOkCloses() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_forgot_password_button).performClick();
        final ForgotPasswordActivity forgot = (ForgotPasswordActivity) startedFrom(login);
        type(forgot, R.id.email_field, "demo@example.com");
        forgot.findViewById(R.id.redefine).performClick();
        waitFor(() -> forgot.getString(R.string.forgot_success).equals(dialogMessage()));

        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // The success dialog's positive button closes the screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheFieldAndShowsTheServersMessageForAnUnknownEmail() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_forgot_password_button).performClick();
        final ForgotPasswordActivity forgot = (ForgotPasswordActivity) startedFrom(login);
        EditText email = (EditText) forgot.findViewById(R.id.email_field);
        forgot.findViewById(R.id.redefine).performClick();
        // An empty submit is stopped by the field error before any request is made.
        assertEquals(forgot.getString(R.string.error_fieldrequired, email.getHint()), email.getError().toString());

        email.setText("ninguem@example.com");
        // Setting the text clears the error.
        assertNull(email.getError());
        forgot.findViewById(R.id.redefine).performClick();
        waitFor(() -> "E-mail não cadastrado".equals(dialogMessage()));
        // An unknown email keeps the screen open.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void facebookProfileSignsInToTheServersAccountOnceTheServerAnswers() throws Exception {
        final LoginActivity login = openLogin();
        // Email is granted and nothing is declined.
        LoginResult result = new LoginResult(facebookToken(), Collections.singleton("email"), Collections.<String>emptySet());
        // The callback is called directly with this profile and a null response, as if the profile
        // request had answered.
        JSONObject profile = new JSONObject("{\"id\":\"100000000000001\",\"name\":\"Maria S.\",\"email\":\"maria@example.com\"}");
        withServerDown(() -> {
            // The first try runs while the server is down.
            new FacebookProfileCallback(login, result).onCompleted(profile, null);
            // the connection alert takes the loading dialog's place
            waitFor(() -> dialogMessage() != null && !dialogMessage().equals(login.getString(R.string.wait_loading)));
            // Only the start of the connection message is checked.
            assertTrue(dialogMessage().startsWith("Erro de conex"));
            assertFalse(login.isFinishing());
            return null;
        });
        // The same profile is sent again with the server back. This time login finishes with
        // RESULT_OK.
        new FacebookProfileCallback(login, result).onCompleted(profile, null);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Maria Silva", IfoodApplication.getSession().getAccount().getName());
    }

    @Test
    public void facebookProfileWithAnEmptyEmailAsksForTheEmailLogin() throws Exception {
        LoginActivity login = openLogin();
        AccessToken.setCurrentAccessToken(facebookToken());
        // A profile with an empty email makes the callback show a toast and clear the Facebook
        // token, leaving login open.
        new FacebookProfileCallback(login, new LoginResult(facebookToken(), Collections.<String>emptySet(), Collections.<String>emptySet()))
                .onCompleted(new JSONObject("{\"id\":\"100000000000001\",\"name\":\"Maria S.\",\"email\":\"\"}"), null);
        assertEquals(login.getString(R.string.login_error_facebook_email_empty), ShadowToast.getTextOfLatestToast());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsButtonShowsOnlyWhenTheConfigurationEnablesIt() throws Exception {
        LoginActivity login = openLogin();
        assertEquals(View.GONE, login.findViewById(R.id.login_sms_button).getVisibility());

        // Writes the switch into the configuration preferences. The first login screen stays
        // unchanged, so the setting takes effect when login is next created.
        RuntimeEnvironment.getApplication().getSharedPreferences("br.com.solvovia.ifood.configurations", 0).edit()
                .putString("MOBILE.ANDROID.SMS_LOGIN", "true").commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The address dialog is still showing on home, so its login entry opens a fresh login
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_address_selection_login).performClick();
        login = (LoginActivity) startedFrom(home);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_sms_button).getVisibility());
    }

    private static AccessToken facebookToken() {
        // The user id is the same as the id in the test profiles. The fields left null are unused
        // here.
        return new AccessToken("facebook-token", "facebook-app", "100000000000001", Arrays.asList("email", "public_profile"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null);
    }
}
