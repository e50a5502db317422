/*
 * Loads the next page of restaurants as the list scrolls. On each scroll state change it computes
 * the item threshold for the current page, and when the visible range and counts allow it,
 * advances fragment.page, fills the fragment's restaurantFilter from the session order and the
 * fragment's filters, and runs a list request answered by RestaurantPageServiceCallback and
 * RestaurantPageResponseCallback.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.RestaurantFilter;

class RestaurantListScrollListener extends RecyclerView.OnScrollListener {
    final RestaurantListFragment fragment;

    RestaurantListScrollListener(RestaurantListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {

        // Without a known maxCount no paging is attempted.
        if (fragment.maxCount != null) {
            int limit;

            if (fragment.page == 1) {
                limit = 15;
            }
            //calcula o limiar para os carregamentos
            else {
                // Page 1 gives 15; page 3 gives 15 + 2 * 30 = 75.
                limit = (15 + ((fragment.page - 1) * 30));
            }

            int count = fragment.restaurantAdapter.getRestaurantCount();
            int first = ((LinearLayoutManager) fragment.layoutManager).findFirstVisibleItemPosition();
            int total = fragment.layoutManager.getItemCount();

            // Example with page 1 (limit 15), count 30, first 10, item count 30 and maxCount 100:
            // 10 <= 15 <= 40, 30 >= 30, 30 <= 100 and 30 < 100 all hold, so page 2 is requested.
            if (!fragment.runningRequest
                    && first <= limit && limit <= first + total
                    && limit + 15 >= count
                    && limit + 15 <= fragment.maxCount
                    && count < fragment.maxCount) {

                // The page is advanced before the request is built, so the filter carries the new
                // value.
                fragment.page++;
                Order order = SessionManager.getInstance().getOrder();
                Boolean togo = Boolean.TRUE.equals(order.getTogo());

                if (fragment.restaurantFilter == null) {
                    fragment.restaurantFilter = new RestaurantFilter();
                }

                fragment.restaurantFilter.setSort(fragment.sortOrder.toString());
                fragment.restaurantFilter.setTogo(togo);
                fragment.restaurantFilter.setDelivery(!togo);
                fragment.restaurantFilter.setCuisineTypes(fragment.cuisineTypes);
                fragment.restaurantFilter.setPaymentType(fragment.paymentTypes);
                // Requires the session order to have an address with a location.
                fragment.restaurantFilter.setLocationId(order.getAddress().getLocation().getLocationId());
                fragment.restaurantFilter.setPage(fragment.page);

                ServiceCall request = fragment.service.listRestaurants(fragment.restaurantFilter, "RESPONSE_MODE_LIST", "TRACK_MODE_NOTRACK");

                request.setServiceListener(new RestaurantPageServiceCallback(this, request));
                request.setResponseListener(new RestaurantPageResponseCallback(this));

                request.execute();

                TrackingManager.trackNextPage(order.getAddress().getLocation().getZipCode().toString());
            }
        }
        super.onScrollStateChanged(view, newState);
    }
}
