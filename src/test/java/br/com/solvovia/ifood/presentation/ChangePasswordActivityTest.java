/*
 * Tests for the password-change screen reached from a deep link. openLink builds SplashScreen with
 * the link as data, and launch returns the screen the splash routes it to. One test sets a
 * matching password, expects RESULT_OK, then logs in through home's address selector with the new
 * password. The other expects a mismatch to be caught on the field with no dialog, and a valid
 * submit with a stale token to show the server's message while the screen stays open.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AppTestSupport {

    /** The app opened from the password link mailed to maria@example.com (token seeded on the server). */
    private static ChangePasswordActivity openLink(String token) throws Exception {
        // The token is the link's last path segment, and the splash routes it.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)
                .setData(Uri.parse("https://www.example.com/recuperar-senha/" + token));
        // The cast holds only if the splash routes the link to the password screen.
        return (ChangePasswordActivity) launch(link, -23.5614, -46.6559);
    }

    private static void submit(ChangePasswordActivity screen, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.change_password_field)).setText(password);
        ((EditText) screen.findViewById(R.id.change_password_confirm_field)).setText(confirm);
        // Both fields are filled before the click, because the button reads them then.
        screen.findViewById(R.id.change_password_button).performClick();
    }

    @Test
    public void linkSetsTheNewPasswordThatThenLogsIn() throws Exception {
        final ChangePasswordActivity screen = openLink("c4f1e0b2-link-maria");
        submit(screen, "nova-senha", "nova-senha");
        // The screen finishes only after the server accepts the new password.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());

        // A second, plain launch; the session set before this test has no account, so logging in
        // must go through the login screen.
        Activity home = launch(null, -23.5614, -46.6559);
        final View header = home.findViewById(R.id.toolbar_address_header);
        // The header becomes visible only once home has loaded.
        waitFor(() -> header.getVisibility() == View.VISIBLE);
        header.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.card_address_selection_login).performClick();
        // The login card starts the login screen from home.
        final LoginActivity login = (LoginActivity) startedFrom(home);
        ((EditText) login.findViewById(R.id.login_email_field)).setText("maria@example.com");
        ((EditText) login.findViewById(R.id.login_password_field)).setText("nova-senha");
        login.findViewById(R.id.login_enter_button).performClick();
        waitFor(login::isFinishing);
        // A successful login leaves the account on the session.
        assertEquals("maria@example.com", IfoodApplication.getSession().getAccount().getEmail());
    }

    @Test
    public void mismatchShowsTheFieldErrorAndAStaleLinkTheServersMessage() throws Exception {
        ChangePasswordActivity screen = openLink("c4f1e0b2-link-velho");
        submit(screen, "nova-senha", "outra-senha");
        EditText confirm = (EditText) screen.findViewById(R.id.change_password_confirm_field);
        // The mismatch is caught on the device: the error sits on the confirm field and no message
        // dialog opens.
        assertEquals(screen.getString(R.string.change_password_mismatch), confirm.getError().toString());
        assertTrue(dialogMessage() == null);

        submit(screen, "nova-senha", "nova-senha");
        // The dialog text is the server's reply to the stale token, so a successful wait proves
        // the request was made.
        waitFor(() -> "Este link de nova senha não vale mais".equals(dialogMessage()));
        // The screen stays open after the refusal, so the user can try again.
        assertFalse(screen.isFinishing());
    }
}
