/*
 * Search box listener for suggestions. Submitting, or clearing the text to empty, empties the
 * list, resets page to 1 and reloads, passing the query or null for the full list.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v7.widget.SearchView;

class SuggestQueryListener implements SearchView.OnQueryTextListener {
    final SuggestRestaurantActivity activity;

    SuggestQueryListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.activity.suggestions.clear();
        this.activity.page = 1;
        this.activity.loadSuggestions(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Any other text change does nothing, so typing alone never starts a search.
        if (query != null && query.equals("")) {
            this.activity.suggestions.clear();
            this.activity.page = 1;
            this.activity.loadSuggestions(null);
        }
        return true;
    }
}
