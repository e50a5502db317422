/*
 * Submit handler for a new restaurant suggestion. Once the form validates, it builds a suggestion
 * from the session address's location and the form fields and sends it with the entered email.
 * SuggestSubmitRequestCallback handles progress and SuggestSubmitResponseHandler shows the result
 * toast.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.location.Location;
import com.ifood.webservice.model.restaurant.RestaurantSuggestion;

class SuggestSubmitClickListener implements View.OnClickListener {
    final SuggestRestaurantActivity activity;

    SuggestSubmitClickListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.emailField.clearFocus();
        this.activity.nameField.clearFocus();
        this.activity.phoneField.clearFocus();
        if (this.activity.validateFields()) {
            SessionManager manager = SessionManager.getInstance();
            Location local;
            Address address = manager.getAddress();
            // City, state and district come only from the saved session address, so without one,
            // or without its location, an error toast shows and nothing is sent.
            if (address == null || address.getLocation() == null) {
                Toast.makeText(this.activity, R.string.suggest_restaurant_error, Toast.LENGTH_LONG).show();
            } else {
                local = address.getLocation();
                RestaurantSuggestion sugestao = new RestaurantSuggestion();
                sugestao.setCity(local.getCity());
                sugestao.setState(local.getState());
                // Every new suggestion is sent with the fixed status "SUG".
                sugestao.setStatus("SUG");
                sugestao.setName(this.activity.nameField.getText().toString());
                sugestao.setNeighbourhood(local.getDistrict());
                // A null or empty phone text leaves the phone unset rather than sending an empty
                // value.
                if (!(this.activity.phoneField.getText() == null || "".equals(this.activity.phoneField.getText().toString()))) {
                    sugestao.setPhone(this.activity.phoneField.getText().toString());
                }
                // The email goes as a separate argument, not on the suggestion; both listeners are
                // attached before execute starts the call.
                ServiceCall call = this.activity.getWebService().suggestRestaurant(sugestao, this.activity.emailField.getText().toString());
                call.setServiceListener(new SuggestSubmitRequestCallback(this, call));
                call.setResponseListener(new SuggestSubmitResponseHandler(this));
                call.execute();
            }
        }
    }
}
