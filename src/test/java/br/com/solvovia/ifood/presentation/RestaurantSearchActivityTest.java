/*
 * These tests cover the restaurant search opened from the home toolbar. Queries by name or cuisine
 * narrow the list to the restaurants of the current address. A query with no match shows the empty
 * layout with the query text, and tapping a result opens its details. openSearch takes the intent
 * the home fired and builds the activity from it, since Robolectric records started activities but
 * does not create them. search() types a query and waits until the result names equal the expected
 * list exactly.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ifood.webservice.model.restaurant.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestaurantSearchActivityTest extends AppTestSupport {

    /** The search screen, opened from the home toolbar's search item. */
    static RestaurantSearchActivity openSearch(double latitude, double longitude) throws Exception {
        MainActivity home = MainActivityTest.home(latitude, longitude);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_menu_search, 0);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(RestaurantSearchActivity.class.getName(), search.getComponent().getClassName());
        // Building from the captured intent carries over the extras the home put in it.
        return Robolectric.buildActivity(RestaurantSearchActivity.class, search).setup().get();
    }

    static List<String> names(RestaurantSearchActivity search) {
        List<String> names = new ArrayList<String>();
        // Names are read through getRestaurantCount and getRestaurant, not the RecyclerView item
        // count.
        for (int i = 0; i < search.resultsAdapter.getRestaurantCount(); i++) {
            names.add(search.resultsAdapter.getRestaurant(i).getName());
        }
        return names;
    }

    static void search(final RestaurantSearchActivity search, String text, final List<String> expected) throws Exception {
        // With false the query is not submitted, so results must follow typing alone. Waiting for
        // exact equality keeps an earlier query's results from passing.
        search.mSearchView.setQuery(text, false);
        waitFor(() -> names(search).equals(expected));
    }

    @Test
    public void searchingByNameOrCuisineListsTheMatchesOfTheAddress() throws Exception {
        RestaurantSearchActivity search = openSearch(-23.5614, -46.6559);
        // The header names the address's district.
        assertEquals("Restaurantes em Bela Vista", search.mAddressHeader.getText().toString());
        search(search, "sushi", Collections.singletonList("Sushi Zen"));
        search(search, "pizza", Collections.singletonList("Pizzaria Paulista"));
        search(search, "italiana", Collections.singletonList("Cantina Bella"));
        assertEquals(View.GONE, search.mEmptySearchLayout.getVisibility());

        // The list needs a measure and layout pass before a holder exists. Position 0 holds the
        // only result of the last query.
        search.mResultsList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        search.mResultsList.layout(0, 0, 480, 800);
        search.mResultsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.restaurant_container).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(RestaurantDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Cantina Bella", ((Restaurant) open.getSerializableExtra("restaurant")).getName());
    }

    @Test
    public void aNameNoRestaurantOfTheAddressHasShowsTheEmptyResult() throws Exception {
        final RestaurantSearchActivity search = openSearch(-22.9711, -43.1822);
        // An empty list is expected first; the empty layout's visibility is then awaited on its
        // own.
        search(search, "sushi", Collections.<String>emptyList());
        waitFor(() -> search.mEmptySearchLayout.getVisibility() == View.VISIBLE);
        // The empty message shows the query as typed.
        assertEquals("sushi", search.mEmptySearchText.getText().toString());
        search(search, "pizzaria", Arrays.asList("Pizzaria Copacabana"));
        assertEquals(View.GONE, search.mEmptySearchLayout.getVisibility());
    }
}
