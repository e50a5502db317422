/*
 * Handles expanding and collapsing the search action view. Expanding is always allowed, and
 * collapsing it finishes MenuSearchPrivateLabelActivity.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * The screen is the search: collapsing the search field leaves it.
 */
class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {

    final MenuSearchPrivateLabelActivity activity;

    SearchExpandListener(MenuSearchPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the expand happen; false would keep the item collapsed.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.finish();
        return true;
    }
}
