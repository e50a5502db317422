/*
 * Runs the Facebook sign-in chain for login screens. setupViews registers the SDK callback and
 * wires the button, which asks for the public profile and e-mail permissions. A successful login
 * sends a Graph request for id, name and e-mail, handled by FacebookProfileCallback.
 * signInWithFacebook then sends the web-service call, whose answer goes to
 * FacebookLoginSuccessCallback. Subclasses must call setupViews after their layout is set, since
 * it looks up login_facebook_button, and onActivityResult must run so the SDK receives the login
 * outcome.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.FeatureFlags;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

import java.util.Arrays;

/**
 * Base of the login screen: signs in with Facebook (the Facebook SDK's login, then the profile, then
 * the web service's Facebook sign-in) and keeps the account a login answers with.
 */
public abstract class AuthenticatedActivity extends BaseActivity {

    static final String TAG = AuthenticatedActivity.class.getSimpleName();

    String email;
    String userName;
    boolean facebookLogin;

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized and the CallbackManager created in onCreate, before setupViews
        // can register with them.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    protected void setupViews() {
        // The shared LoginManager reports its results through this screen's callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new FacebookProfileCallback(AuthenticatedActivity.this, loginResult));
                Bundle parameters = new Bundle();
                // Only these three profile fields are requested from the Graph API.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // Canceling the Facebook dialog leaves the screen as it is, with no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showMessages(getString(R.string.login_error_facebook));
            }
        });
        findViewById(R.id.login_facebook_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().logInWithReadPermissions(AuthenticatedActivity.this,
                        Arrays.asList("public_profile", "email"));
            }
        });
    }

    protected abstract void openRegister();

    final boolean isSmsLoginEnabled() {
        return FeatureFlags.isEnabled(this, "MOBILE.ANDROID.SMS_LOGIN", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK gets the login outcome only through this forwarding; without it, the
        // registered callback is never called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    final void signInWithFacebook(String email, String accessToken) {
        ServiceCall serviceCall = getWebService().signInWithFacebook(email, accessToken);
        // As in the other requests, loading and errors go to one listener and the answer to
        // another.
        serviceCall.setServiceListener(new LoginCallbackAdapter(this));
        serviceCall.setResponseListener(new FacebookLoginSuccessCallback(this));
        serviceCall.execute();
    }

    /**
     * Facebook gave no e-mail: the Facebook login is dropped so the user can sign in by e-mail.
     */
    final void handleEmptyEmail() {
        // Logging out of the SDK clears its current token, so the next tap on the Facebook button
        // starts a fresh login.
        LoginManager.getInstance().logOut();
    }

    /**
     * A login answered "00" keeps its account in the session and closes the screen with RESULT_OK;
     * other answers come with the server's messages, shown by the callers.
     */
    final void handleLoginResponse(JSONResponse response) {
        if ("00".equals(response.getCode())) {
            // The account is parsed from the "account" object inside the answer's data.
            getSession().setAccount(JsonParser.parseObject("account", Account.class, response.getData()));
            // RESULT_OK tells the screen that opened the login that it succeeded.
            setResult(RESULT_OK);
            finish();
        }
    }
}
