/*
 * Reacts to restaurant list events for RestaurantListFragment: a tap on a restaurant records
 * analytics by list position and opens it, and a change of the now state is written to the
 * fragment's navigationFlag.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.RestaurantFilterDrawer;
import br.com.solvovia.ifood.presentation.adapter.RestaurantListener;

import com.ifood.webservice.model.restaurant.Restaurant;

class RestaurantListItemListener implements RestaurantListener {
    final RestaurantListFragment fragment;

    RestaurantListItemListener(RestaurantListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRestaurantClick(Restaurant restaurant, int position) {
        // Entries with an id of zero or less are ignored, with no tracking and no navigation; the
        // list position is tracked only when refreshPending is exactly true.
        if (restaurant.getId() > 0) {
            if(Boolean.TRUE.equals(fragment.refreshPending)) TrackingManager.trackListPosition(String.valueOf(position));
            // A null closed flag counts as closed, so only an explicit false is tracked as an open
            // restaurant.
            if (restaurant.getClosed() != null && !restaurant.getClosed()) {
                TrackingManager.trackOpenRestaurant(String.valueOf(position), restaurant);
            } else {
                TrackingManager.trackClosedRestaurant(String.valueOf(position), restaurant);
            }

            fragment.openRestaurant(restaurant);
        }
    }

    @Override
    public void onNowStateChanged(boolean enabled) {
        fragment.navigationFlag = enabled;
        // The drawer is locked only when enabled and the list is still on its screen; disabling
        // does not unlock it here.
        if(enabled && fragment.isAdded()) {
            ((RestaurantFilterDrawer) fragment.getActivity()).lockDrawer();
        }
    }
}
