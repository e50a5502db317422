/*
 * Links the SearchView to MenuSearchPrivateLabelActivity: each change makes filteredList visible
 * and filters with the new text.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v7.widget.SearchView;
import android.view.View;

/**
 * Filters the dish list as the query is typed; the list shows from the first query on.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

    final MenuSearchPrivateLabelActivity activity;

    SearchQueryListener(MenuSearchPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit runs the same filtering as typing, so pressing search gives the same result as
        // the last keystroke.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.filteredList.setVisibility(View.VISIBLE);
        activity.filterItems(newText);
        // true marks the event as handled, so the SearchView takes no default action.
        return true;
    }
}
