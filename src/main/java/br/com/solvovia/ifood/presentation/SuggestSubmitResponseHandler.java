/*
 * Shows the result of sending a suggestion. A null reply or a code other than "00" gives the error
 * toast and keeps the form; success shows the success toast and clears name and phone.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

class SuggestSubmitResponseHandler extends ResponseListener {
    final SuggestSubmitClickListener listener;

    SuggestSubmitResponseHandler(SuggestSubmitClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONResponse response) {
        if (response == null || !"00".equals(response.getCode())) {
            Toast.makeText(this.listener.activity, R.string.suggest_restaurant_error, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.listener.activity, R.string.suggest_restaurant_suggest_success, Toast.LENGTH_LONG).show();
            this.listener.activity.nameField.setText("");
            // The email field is not cleared.
            this.listener.activity.phoneField.setText("");
        }
    }
}
