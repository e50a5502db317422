/*
 * Applies the vote lookup. On code "00" it replaces the activity's votes with the parsed "votes"
 * list and re-renders the suggestions; any other reply leaves the votes and the list display
 * untouched.
 */
package br.com.solvovia.ifood.presentation;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.restaurant.RestaurantSuggestionVote;

class VotesResponseHandler extends ResponseListener {
    final SuggestRestaurantActivity activity;

    VotesResponseHandler(SuggestRestaurantActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        if (response != null && "00".equals(response.getCode())) {
            this.activity.votes = JsonParser.parseList("votes", RestaurantSuggestionVote.class, response.getData());
            this.activity.renderSuggestions();
        }
    }
}
