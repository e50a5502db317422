/*
 * Load-more handler: fetches the next unfiltered suggestions page only when no load is running and
 * more suggestions remain.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class SuggestMoreClickListener implements View.OnClickListener {
    final SuggestRestaurantActivity activity;

    SuggestMoreClickListener(SuggestRestaurantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: with page 3, pageSize 10 and count 25, 20 < 25, so it loads; with count 20 it
        // stops.
        if (!this.activity.loading && this.activity.suggestionCount != null && (this.activity.page - 1) * this.activity.pageSize < this.activity.suggestionCount) {
            this.activity.loading = true;
            this.activity.loadSuggestions(null);
        }
    }
}
