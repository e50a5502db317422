/*
 * Applies a suggestion-list reply to the activity. On code "00" it either shows the empty or
 * not-found state or appends the new page and stores the total count. It then renders directly, or
 * calls loadVotes for a logged-in user.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.restaurant.RestaurantSuggestion;

import java.util.List;

class SuggestRestaurantSearchHandler extends ResponseListener {
    final SuggestRestaurantActivity activity;
    final String query;

    SuggestRestaurantSearchHandler(SuggestRestaurantActivity activity, String query) {
        super();
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // These are cleared before the code check, so even a failed reply lets
        // SuggestMoreClickListener request again.
        this.activity.loading = false;
        this.activity.initialLoaded = true;
        if (response != null && "00".equals(response.getCode())) {
            List<RestaurantSuggestion> novasSugestoes = JsonParser.parseList("suggestions", RestaurantSuggestion.class, response.getData());
            if (novasSugestoes == null || novasSugestoes.size() == 0) {
                // A null query means a plain listing page, so rows already shown stay; a search
                // with no hits instead clears the list and shows the not-found text.
                if (this.query == null) {
                    this.activity.loadMoreText.setVisibility(View.GONE);
                } else {
                    this.activity.notFoundText.setText(R.string.suggest_restaurant_not_found);
                    this.activity.loadMoreText.setVisibility(View.GONE);
                    this.activity.suggestions.clear();
                    this.activity.renderSuggestions();
                }
                // Both empty cases also hide the search menu item.
                this.activity.hasSuggestions = false;
                this.activity.searchMenuItem.setVisible(false);
                return;
            }
            this.activity.hasSuggestions = true;
            this.activity.suggestionContainer.setVisibility(View.VISIBLE);
            this.activity.notFoundText.setText(R.string.suggest_restaurant_title);
            this.activity.suggestions.addAll(novasSugestoes);
            this.activity.suggestionCount = JsonParser.parseValue("quantity", Integer.class, response.getData());
            // A logged-in user gets loadVotes with their email instead of an immediate render.
            if (this.activity.getSession().isLoggedIn()) {
                this.activity.loadVotes(this.activity.getSession().getAccount().getEmail());
            } else {
                this.activity.renderSuggestions();
            }
            // Example: 20 rows held against a quantity of 25 keeps load-more visible; 25 of 25
            // hides it.
            if (this.activity.suggestions.size() >= this.activity.suggestionCount) {
                this.activity.loadMoreText.setVisibility(View.GONE);
            } else {
                this.activity.loadMoreText.setVisibility(View.VISIBLE);
            }
        }
    }
}
