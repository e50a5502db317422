/*
 * Receives the Facebook profile fetched after login. With an email present, it stores the email
 * and name on the authenticating activity and signs in with the login's access token. With an
 * empty email, it shows a message and hands control back to the activity. A null object or a parse
 * error is only logged.
 */
package br.com.solvovia.ifood.presentation;

import android.util.Log;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

class FacebookProfileCallback implements GraphJSONObjectCallback
{
	final AuthenticatedActivity activity;

	final LoginResult loginResult;

	FacebookProfileCallback(final AuthenticatedActivity activity, final LoginResult loginResult)
	{
		this.activity = activity;
		this.loginResult = loginResult;
	}

	@Override
	public void onCompleted(JSONObject object, GraphResponse response)
	{		
		if (object != null)
		{
			try
			{
				// getString throws when the key is missing, which lands in the catch below and is
				// only logged.
				final String email = object.getString("email");
				if (email != null && !email.isEmpty())
				{
					activity.email = email;
					if(object.getString("name")!= null)
						activity.userName = object.getString("name");
					
					// The email and name are stored on the activity before sign-in starts.
					activity.signInWithFacebook(email, loginResult.getAccessToken().getToken());
				}
				else
				{
					Toast.makeText(activity, R.string.login_error_facebook_email_empty, Toast.LENGTH_LONG).show();
					activity.handleEmptyEmail();
				}
			}
			catch (Exception exception)
			{
				Log.e(AuthenticatedActivity.TAG, "Error occurred when parse facebook information");
			}
		}
		else
		{
			Log.e(AuthenticatedActivity.TAG, "Received invalid json from facebook API");
		}
	}
}
