/*
 * Tests the home screen. home() launches it at a position and waits until the address header shows
 * and the restaurant list has rows, and names and header read back what is shown. The tests cover
 * the tabs and the header per page, a position with no known address, the drawer entries, the
 * filter drawer, moving the device, and tabs rebuilt after login. They reach package-visible
 * fields of MainActivity and its fragments directly, so renaming those fields breaks these tests.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import com.ifood.webservice.model.restaurant.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.fragment.PromoListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /** The home screen for a device at the position, once its restaurants are listed. */
    static MainActivity home(double latitude, double longitude) throws Exception {
        final MainActivity home = (MainActivity) launch(null, latitude, longitude);
        // Both conditions are needed because the header can show before the list has loaded.
        waitFor(() -> home.mToolbarAddressHeader.getVisibility() == View.VISIBLE
                && home.restaurantListFragment.getRestaurantCount() > 0);
        return home;
    }

    static List<String> names(MainActivity home) {
        List<String> names = new ArrayList<String>();
        for (Restaurant restaurant : home.restaurantListFragment.getRestaurants()) {
            names.add(restaurant.getName());
        }
        return names;
    }

    static String header(MainActivity home) {
        return home.mToolbarAddressHeader.getText().toString();
    }

    @Test
    public void homeShowsItsThreeTabsAndTheAddressHeader() throws Exception {
        MainActivity home = home(-23.5614, -46.6559);
        assertEquals("Restaurantes em Bela Vista", header(home));
        assertEquals(View.VISIBLE, home.viewPager.getVisibility());
        assertEquals(3, home.viewPager.getAdapter().getCount());
        // Tab views 0 to 2 exist and 3 does not, which confirms three tabs.
        assertTrue(home.tabLayout.getTabView(2) != null && home.tabLayout.getTabView(3) == null);
        assertEquals("Pizzaria Paulista", names(home).get(0));
    }

    @Test
    public void aPositionWithNoKnownAddressLeavesTheChoiceToTheUser() throws Exception {
        // No address is known for this position, so the home screen shows the address card for the
        // user to choose from.
        final MainActivity home = (MainActivity) launch(null, -10.0, -40.0);
        waitFor(() -> dialogMessage() != null);
        assertEquals(home.getString(R.string.address_dialog_noaddress_found_message), dialogMessage());
        assertEquals(View.VISIBLE, home.mCardAddressSelectionScroll.getVisibility());
        assertEquals(View.GONE, home.mToolbarAddressHeader.getVisibility());
    }

    @Test
    public void tabsFollowThePageChosenWithTheHeaderAndThePromotions() throws Exception {
        final MainActivity home = home(-23.5614, -46.6559);
        home.tabLayout.getTabView(1).performClick();
        // Idling runs the work the page change posted before the page is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals("Promoções em Bela Vista", header(home));
        assertEquals(View.VISIBLE, home.promotionFilterList.getVisibility());
        assertEquals(View.GONE, home.restaurantFilterList.getVisibility());
        final PromoListFragment promos = home.promoListFragment;
        // Promotions load separately after the page change. Five are expected.
        waitFor(() -> promos.getPromotions().size() == 5);
        android.widget.ListView promoList = (android.widget.ListView) promos.getView().findViewById(R.id.promo_list);
        promoList.getAdapter().getView(0, null, promoList).performClick();
        Intent promotion = shadowOf(home).getNextStartedActivity();
        assertEquals(RestaurantDetailsActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("Pizzaria Paulista", ((Restaurant) promotion.getSerializableExtra("restaurant")).getName());
        // A promotion opens the restaurant screen with both the restaurant and the promotion id as
        // a long extra.
        assertEquals(101002L, promotion.getLongExtra("extra_promotion_id", 0));

        home.tabLayout.getTabView(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The third page hides the header, and the first page shows it again.
        assertEquals(View.GONE, home.mToolbarAddressHeader.getVisibility());
        home.tabLayout.getTabView(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Restaurantes em Bela Vista", header(home));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        loggedInAs("maria@example.com", "Maria Silva");
        MainActivity home = home(-23.5614, -46.6559);
        home.findViewById(R.id.base_menu_orders_evaluation).performClick();
        assertEquals(EvaluationTabActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.base_menu_suggest_restaurants).performClick();
        SuggestRestaurantActivity suggestions = (SuggestRestaurantActivity) startedFrom(home);

        suggestions.findViewById(R.id.base_menu_home).performClick();
        Intent back = shadowOf(suggestions).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Going home from another screen asks MainActivity to keep the order through
        // "retain_order" and finishes the current screen.
        assertTrue(back.getBooleanExtra("retain_order", false));
        assertTrue(suggestions.isFinishing());
    }

    /** Taps the filter drawer's row of the given text in its restaurant list, then applies. */
    static void filter(final MainActivity home, String... rows) throws Exception {
        // Rows can be matched only once both the cuisine and the payment names have loaded.
        waitFor(() -> !home.cuisineNames.isEmpty() && !home.paymentNames.isEmpty());
        for (String row : rows) {
            int position = -1;
            // Matches a row by its toString. If two rows match, the last one wins.
            for (int i = 0; i < home.filterAdapter.getCount(); i++) {
                Object item = home.filterAdapter.getItem(i);
                if (row.equals(String.valueOf(item))) {
                    position = i;
                }
            }
            assertTrue("no row " + row, position >= 0);
            home.restaurantFilterList.performItemClick(null, position, position);
        }
        home.findViewById(R.id.filter_apply).performClick();
    }

    @Test
    public void filterDrawerNarrowsTheListByCuisineAndSortsIt() throws Exception {
        final MainActivity home = home(-23.5614, -46.6559);
        // the cuisines come with their own request, after the list
        waitFor(() -> home.cuisineNames.equals(Arrays.asList("Pizza", "Japonesa", "Lanches", "Italiana")));

        // Choices build up across calls: each later list is a subset of the one before, in the
        // same sorted order.
        filter(home, "Distância");
        waitFor(() -> names(home).equals(Arrays.asList("Pizzaria Paulista", "Cantina Bella", "Sushi Zen", "Burger Point")));
        filter(home, "Cheque");
        waitFor(() -> names(home).equals(Arrays.asList("Cantina Bella", "Sushi Zen")));
        filter(home, "Japonesa");
        waitFor(() -> names(home).equals(Arrays.asList("Sushi Zen")));

        // Burger Point is the result only if tapping a chosen row again deselects it, which turns
        // Japonesa and Cheque off here.
        filter(home, "Japonesa", "Cheque", "Entrega grátis");
        waitFor(() -> names(home).equals(Arrays.asList("Burger Point")));
    }

    @Test
    public void myLocationChosenInTheAddressSelectorFindsWhereTheDeviceIsNow() throws Exception {
        final MainActivity home = home(-23.5614, -46.6559);
        // The device moves before the tap, so "my location" must use the new position and not the
        // one home started with.
        setPosition(-22.9711, -43.1822);
        home.mToolbarAddressHeader.performClick();
        // Runs the pending fragment transaction so the dialog exists before
        // addressDialog.getDialog() is read.
        home.getFragmentManager().executePendingTransactions();
        home.addressDialog.getDialog().findViewById(R.id.card_address_selection_location).performClick();
        waitFor(() -> names(home).equals(Arrays.asList("Pizzaria Copacabana")) && "Restaurantes em Copacabana".equals(header(home)));
    }

    @Test
    public void loggingInRebuildsTheTabsWithTheUsersOwn() throws Exception {
        MainActivity home = home(-23.5614, -46.6559);
        assertEquals(android.R.drawable.ic_menu_info_details, tabIcon(home, 2));
        loggedInAs("maria@example.com", "Maria Silva");
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming through instrumentation is how home sees the login that happened in
        // between. The resume rebuilds the tabs.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.R.drawable.ic_menu_myplaces, tabIcon(home, 2));
        // The tab strip's first child still holds three tab views after the rebuild.
        assertEquals(3, ((android.view.ViewGroup) home.tabLayout.getChildAt(0)).getChildCount());
    }

    static int tabIcon(MainActivity home, int tab) {
        android.widget.ImageView icon = (android.widget.ImageView) home.tabLayout.getTabView(tab).findViewById(R.id.tab_item_text);
        // Compares the resource the icon's drawable was created from, because the view is an
        // ImageView despite its id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
