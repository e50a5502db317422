/*
 * Vote button handler for one suggestion row. A logged-in tap sends a vote built from the
 * suggestion id and account email; VoteRequestCallback handles progress and errors and
 * VoteResponseHandler updates the row. Anonymous taps only get a toast.
 */
package br.com.solvovia.ifood.presentation;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.restaurant.RestaurantSuggestion;
import com.ifood.webservice.model.restaurant.RestaurantSuggestionVote;

class VoteClickListener implements View.OnClickListener {
    final SuggestRestaurantActivity activity;
    final RestaurantSuggestion suggestion;
    /**
     * Kept so that VoteResponseHandler can update this row's count and icons through the listener.
     */
    final SuggestionViewHolder views;

    VoteClickListener(SuggestRestaurantActivity activity, RestaurantSuggestion suggestion, SuggestionViewHolder views) {
        this.activity = activity;
        this.suggestion = suggestion;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.getSession().isLoggedIn()) {
            RestaurantSuggestionVote voto = new RestaurantSuggestionVote(this.suggestion.getId(), this.activity.getSession().getAccount().getEmail());
            ServiceCall serviceCall = this.activity.getWebService().voteRestaurant(voto);
            serviceCall.setServiceListener(new VoteRequestCallback(this, serviceCall));
            serviceCall.setResponseListener(new VoteResponseHandler(this));
            serviceCall.execute();
            // Returning here keeps the toast below for anonymous taps only.
            return;
        }
        // Anonymous taps get a short, centered toast.
        Toast toast = Toast.makeText(v.getContext(), R.string.suggest_restaurant_error_user_required, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
