/*
 * Opens a menu item tapped in the restaurant menu search list. When search text is present, it
 * records the tapped position and the term for tracking. With no session user and a
 * cameFromDeepLink extra on the activity's intent, RestaurantDetailsActivity shows the item;
 * otherwise the fragment's openItem opens it with false.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.menu.ItemMenu;

class RestaurantMenuItemClickListener implements AdapterView.OnItemClickListener {
    final RestaurantMenuSearchFragment fragment;

    RestaurantMenuItemClickListener(RestaurantMenuSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemMenu menuItem = fragment.menuAdapter.getMenuItem(position);
        // Position 0 is never opened, even when the adapter returns an item for it.
        if (menuItem != null && position > 0) {
            if (fragment.searchText != null && !fragment.searchText.isEmpty()) {
                          // The position is tracked in string form; for example, position 3 is
                          // recorded as "3".
                          TrackingManager.setPosition(String.valueOf(position));
                          TrackingManager.setSearchTerm(fragment.searchText);
            }
            // Both conditions must hold: a user who is logged in but came from a deep link still
            // goes through openItem.
            if (SessionManager.getInstance().getUser() == null 	&& fragment.getActivity().getIntent()
                                                                                .hasExtra("cameFromDeepLink")) {
                      ((RestaurantDetailsActivity) fragment.getActivity()).showMenuItem(menuItem);
            } else {
                      fragment.openItem(menuItem, false);
            }
  }
    }
}
