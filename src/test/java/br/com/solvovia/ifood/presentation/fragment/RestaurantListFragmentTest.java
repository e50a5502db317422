/*
 * Robolectric tests of the home screen's restaurant list fragment: the order of open and closed
 * restaurants, row taps, pull to refresh, paging, an empty location and the no-connection state.
 * list launches home at given coordinates and waits until the fragment has restaurants. row
 * scrolls to an adapter position and lays the recycler out at 480 by 800, so a view holder exists.
 * started takes the next intent the hosting activity started. Each location brings a different
 * seeded set of restaurants from the server.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.restaurant.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.SuggestRestaurantActivity;
import br.com.solvovia.ifood.session.AddressManager;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestaurantListFragmentTest extends AppTestSupport {

    /**
     * Returns null until the fragment has been added, which is why the waits check for null before
     * using the result.
     */
    static RestaurantListFragment listOf(MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RestaurantListFragment) {
                return (RestaurantListFragment) fragment;
            }
        }
        return null;
    }

    /** The restaurant list of the home screen for a device at the position, once it has loaded. */
    static RestaurantListFragment list(double latitude, double longitude) throws Exception {
        MainActivity home = (MainActivity) launch(null, latitude, longitude);
        // A count above zero covers both the fragment being attached and its first page having
        // arrived.
        waitFor(() -> listOf(home) != null && listOf(home).getRestaurantCount() > 0);
        return listOf(home);
    }

    static List<String> names(RestaurantListFragment list) {
        List<String> names = new ArrayList<String>();
        for (Restaurant restaurant : list.getRestaurants()) {
            names.add(restaurant.getName());
        }
        return names;
    }

    /** The row at the adapter position, scrolled into view. */
    static View row(RestaurantListFragment list, int position) {
        RecyclerView rows = list.mRestaurantListRecyclerView;
        // The explicit measure and layout run the pending layout at once, so the holder for the
        // scrolled-to position is bound when it is looked up.
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RestaurantListFragment list, int position) {
        row(list, position).performClick();
    }

    static Intent started(RestaurantListFragment list) {
        return shadowOf(list.getActivity()).getNextStartedActivity();
    }

    @Test
    public void firstLoadListsTheOpenRestaurantsFirstAndOpensThemOrAsksForTheClosedOne() throws Exception {
        RestaurantListFragment list = list(-23.5614, -46.6559);
        assertEquals(Arrays.asList("Pizzaria Paulista", "Sushi Zen", "Cantina Bella", "Burger Point"), names(list));

        // In this location, adapter position 1 opens the first restaurant listed and position 4
        // the fourth, the closed one.
        tapRow(list, 1);
        Intent open = started(list);
        assertEquals(RestaurantDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Pizzaria Paulista", ((Restaurant) open.getSerializableExtra("restaurant")).getName());

        tapRow(list, 4);
        // A closed restaurant first shows a dialog and starts nothing. Only the dialog's positive
        // button opens the restaurant.
        MaterialDialog closed = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.dialog_title_restaurantclosed), closed.getTitleView().getText().toString());
        assertEquals(null, started(list));
        closed.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Burger Point", ((Restaurant) started(list).getSerializableExtra("restaurant")).getName());
    }

    @Test
    public void restaurantsWithoutAClosedFlagAreListedAsClosedAndLeftOutOfTheNowHeader() throws Exception {
        // In Moema the server sends Pizzaria Moema and the NOW unit there without their closed flag.
        RestaurantListFragment list = list(-23.601, -46.665);
        // The third name is sent without a closed flag, and its row at position 2 shows both the
        // closed mask and the closed header.
        assertEquals(Arrays.asList("Pizzaria Paulista", "Sushi Zen", "Pizzaria Moema", "Burger Point"), names(list));
        View moema = row(list, 2);
        assertEquals(View.VISIBLE, moema.findViewById(R.id.restautant_item_closed_mask).getVisibility());
        assertEquals(View.VISIBLE, moema.findViewById(R.id.restautant_item_closed_header).getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheListAgain() throws Exception {
        final RestaurantListFragment list = list(-23.5614, -46.6559);
        // The list is emptied first, so a count of 4 after the wait shows the refresh loaded it
        // again. The spinner is set so the wait can see it end.
        list.resetList();
        list.mRefreshLayout.setRefreshing(true);
        list.onRefresh();
        waitFor(() -> !list.mRefreshLayout.isRefreshing() && list.getRestaurantCount() == 4);
        assertEquals(View.VISIBLE, list.mRestaurantListRecyclerView.getVisibility());
    }

    @Test
    public void scrollingLoadsTheNextPage() throws Exception {
        final RestaurantListFragment list = list(-19.9319, -43.9381);
        // The first page holds 30. The fling reaches the end and loads page 2, which adds one
        // entry at index 30. The wait also needs that entry's id to be non-zero before checking
        // its name.
        assertEquals(30, list.getRestaurantCount());
        list.mRestaurantListRecyclerView.fling(0, 8000);
        waitFor(() -> list.getRestaurantCount() == 31 && list.getRestaurants().get(30).getId() != 0);
        assertEquals("Pão de Queijo Mineiro 31", names(list).get(30));
        assertEquals(Integer.valueOf(2), list.page);
    }

    @Test
    public void aLocationWithoutRestaurantsOffersToSuggestOneAsTheListFooterDoes() throws Exception {
        // These coordinates have no restaurants, so the list hides its rows and shows the
        // no-restaurants view.
        final MainActivity home = (MainActivity) launch(null, -25.4296, -49.2713);
        waitFor(() -> listOf(home) != null && listOf(home).mNoRestaurantsView.getVisibility() == View.VISIBLE);
        RestaurantListFragment empty = listOf(home);
        assertEquals(View.GONE, empty.mRestaurantListRecyclerView.getVisibility());
        empty.getView().findViewById(R.id.restaurant_list_no_restaurant_suggest).performClick();
        assertEquals(SuggestRestaurantActivity.class.getName(), started(empty).getComponent().getClassName());

        // Clears the held address, so the second launch starts without one.
        AddressManager.getInstance().setAddress(null, true);
        RestaurantListFragment list = list(-22.9711, -43.1822);
        // In the second location, position 1 is a row that opens the suggestion screen, as the
        // empty view's button does.
        tapRow(list, 1);
        assertEquals(SuggestRestaurantActivity.class.getName(), started(list).getComponent().getClassName());
    }

    @Test
    public void withoutTheServerTheListShowsNoConnectionAndRetryLoadsIt() throws Exception {
        // The first launch loads with the server up. The port is kept so the server can restart at
        // the same address after being stopped.
        MainActivity first = (MainActivity) launch(null, -23.5614, -46.6559);
        waitFor(() -> listOf(first).getRestaurantCount() > 0);
        int port = server.getPort();
        server.stop();

        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> listOf(home) != null && listOf(home).mNoConnectionLayout.getVisibility() == View.VISIBLE);
        RestaurantListFragment list = listOf(home);
        assertEquals(0, list.getRestaurantCount());

        // Restarted on the same port before the retry, which must then fill the list with 4
        // restaurants and hide the no-connection layout.
        server = StandInServer.start(port);
        list.mTryAgainButton.performClick();
        waitFor(() -> list.getRestaurantCount() == 4 && list.mRestaurantListRecyclerView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.mNoConnectionLayout.getVisibility());
    }
}
