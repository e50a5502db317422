/*
 * These tests cover the restaurant details screen: its menu and info tabs, the menu kept across a
 * second open and across rotations, paged evaluations, the header search, closed restaurants, and
 * the address checks run before a dish opens. Helpers measure and lay out lists at fixed sizes
 * themselves, so that rows and their view holders exist to be found or tapped. fragment() finds
 * each tab by its type in the support fragment manager. Flows start either from the home's
 * restaurant list or from a deep-link intent. The AddressManager and SessionManager singletons
 * carry the address state that the dish-tap checks read and change.
 */
package br.com.solvovia.ifood.presentation;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.parser.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.CategoryMenuAdapter;
import br.com.solvovia.ifood.presentation.fragment.RestaurantEvaluationFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantInfoFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantMenuFragment;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailsActivityTest extends AppTestSupport {

    /** The row at the adapter position, scrolled into view. */
    static View row(RecyclerView rows, int position) {
        // Scrolling and then measuring and laying out at 480 by 800 makes the RecyclerView bind a
        // holder for that position. Without a layout pass, findViewHolderForAdapterPosition
        // returns null and itemView throws.
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RecyclerView rows, int position) {
        row(rows, position).performClick();
    }

    /** The texts of a list laid out tall enough to show every row. */
    static String shown(View list) {
        // A height of 4000 is meant to fit every row, so screenTextOf reads them all. Rows beyond
        // that height would be missing from the text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return screenTextOf(list);
    }

    /**
     * Returns the first fragment of that type, or null. Callers call getView() on the result
     * directly, so a missing tab fails with a NullPointerException.
     */
    static <T extends Fragment> T fragment(RestaurantDetailsActivity details, Class<T> type) {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static RecyclerView menu(RestaurantDetailsActivity details) {
        return (RecyclerView) fragment(details, RestaurantMenuFragment.class).getView().findViewById(R.id.list);
    }

    /** Waits for the menu, then taps the dish of that name as a user would. */
    static void tapDish(RestaurantDetailsActivity details, String name) throws Exception {
        // The loop skips the first and last positions, so it waits for more than two items. Only
        // rows of view type 1 have their description compared with the name.
        waitFor(() -> menu(details).getAdapter().getItemCount() > 2);
        CategoryMenuAdapter adapter = (CategoryMenuAdapter) menu(details).getAdapter();
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            if (adapter.getItemViewType(i) == 1 && name.equals(adapter.getItem(i).getDescription())) {
                // The tap goes to item_container inside the row, as a user's tap would.
                row(menu(details), i).findViewById(R.id.item_container).performClick();
                return;
            }
        }
        // If no dish matches, the test fails here instead of tapping nothing.
        throw new AssertionError("no dish " + name);
    }

    /** Home for a device on Avenida Paulista, then Pizzaria Paulista tapped in its list. */
    static RestaurantDetailsActivity openFromHome() throws Exception {
        MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        // Row 1 is expected to be the unit whose name the first test below asserts.
        tapRow((RecyclerView) home.restaurantListFragment.getView().findViewById(R.id.restaurant_list), 1);
        return (RestaurantDetailsActivity) startedFrom(home);
    }

    static Address address(String json) {
        // Parses with the same JsonParser.GSON instance the app's parser exposes.
        return JsonParser.GSON.fromJson(json, Address.class);
    }

    /**
     * The two fixtures differ in locationId (1 and 6) and city. Location 1 is the id asserted
     * after the remembered address is confirmed.
     */
    static final String PAULISTA = "{\"location\": {\"locationId\": 1, \"address\": \"Avenida Paulista\", \"district\": \"Bela Vista\","
            + " \"city\": \"São Paulo\", \"state\": \"São Paulo\", \"lat\": -23.5614, \"lon\": -46.6559}, \"streetNumber\": 100}";
    static final String COPACABANA = "{\"location\": {\"locationId\": 6, \"address\": \"Avenida Atlântica\", \"district\": \"Copacabana\","
            + " \"city\": \"Rio de Janeiro\", \"state\": \"Rio de Janeiro\", \"lat\": -22.9711, \"lon\": -43.1822}, \"streetNumber\": 100}";

    @Test
    public void restaurantOpenedFromTheListShowsItsMenuAndInfoTabs() throws Exception {
        final RestaurantDetailsActivity details = openFromHome();
        // 11 is the item count of this unit's menu adapter. The other menu tests wait for the same
        // count before acting.
        waitFor(() -> menu(details).getAdapter().getItemCount() == 11);
        assertEquals("Pizzaria Paulista", details.restaurant.getName());
        String menuText = shown(menu(details));
        // The first argument is the failure message, so a mismatch prints the whole menu text. The
        // Supreme line shows both the old and the current price.
        assertTrue(menuText, menuText.contains("Pizzas grandes\nPizza grande meio a meio\n8 pedaços, dois sabores\nR$ 49,90\n"));
        assertTrue(menuText, menuText.contains("Pizza Supreme\nPepperoni, carne, pimentão, cebola e champignon\nde R$ 69,90 por R$ 59,90\n"));

        String info = screenTextOf(fragment(details, RestaurantInfoFragment.class).getView());
        assertTrue(info, info.contains("Pizzas, massas e sobremesas"));
        assertTrue(info, info.contains("Formas de pagamento"));
        assertTrue(info, info.contains("Dinheiro"));
        String today = ((TextView) details.findViewById(br.com.solvovia.ifood.pizzahut.R.id.restaurant_info_hours)).getText().toString();
        // The hours line is matched by its shape, a word followed by two HH:MM times, because its
        // content depends on the current day.
        assertTrue(today, today.matches("\\S+ das \\d\\d:\\d\\d às \\d\\d:\\d\\d"));
    }

    @Test
    public void aRestaurantOpenedAgainListsItsMenuFromTheCacheWithoutTheServer() throws Exception {
        final RestaurantDetailsActivity first = openFromHome();
        waitFor(() -> menu(first).getAdapter().getItemCount() == 11);
        // The server stops only after the first screen has loaded, so the second screen can list
        // the menu only from what that load stored. The finally block restarts the server for the
        // tests that follow.
        stopServer();
        try {
            RestaurantDetailsActivity again = org.robolectric.Robolectric.buildActivity(RestaurantDetailsActivity.class,
                    new Intent(first.getIntent())).setup().get();
            // There is no waitFor here: the count must be present as soon as setup returns.
            assertEquals(11, menu(again).getAdapter().getItemCount());
        } finally {
            startServer();
        }
    }

    @Test
    public void theMenuStaysTheSameAcrossTwoRotations() throws Exception {
        final RestaurantDetailsActivity first = openFromHome();
        waitFor(() -> menu(first).getAdapter().getItemCount() == 11);
        org.robolectric.android.controller.ActivityController<RestaurantDetailsActivity> screen =
                org.robolectric.Robolectric.buildActivity(RestaurantDetailsActivity.class, new Intent(first.getIntent())).setup();
        // Recreating twice checks that the menu survives more than one save and restore. The count
        // is read without waiting.
        screen.recreate().recreate();
        assertEquals(11, menu(screen.get()).getAdapter().getItemCount());
    }

    static int shownEvaluations(ListView list) {
        // The ListView wraps its adapter in a HeaderViewListAdapter. Each wrapped item is a list,
        // so the sum counts evaluations, not groups.
        android.widget.Adapter groups = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int count = 0;
        for (int i = 0; i < groups.getCount(); i++) {
            count += ((java.util.List<?>) groups.getItem(i)).size();
        }
        return count;
    }

    @Test
    public void restaurantOpenedFromTheFavouritesCardShowsItsMenu() throws Exception {
        loggedInAs("maria@example.com", "Maria Silva");
        final android.app.Activity home = launch(null, -23.5614, -46.6559);
        waitFor(() -> home.findViewById(R.id.toolbar_address_header).getVisibility() == View.VISIBLE);
        ((br.com.solvovia.ifood.presentation.view.SlidingTabLayout) home.findViewById(R.id.activity_home_sliding_tabs)).getTabView(2).performClick();
        final ViewGroup favourites = (ViewGroup) home.findViewById(R.id.user_area_card_favorite_restaurants).findViewById(R.id.user_area_card_rows);
        // The favourites card fills its rows after the home loads.
        waitFor(() -> favourites.getChildCount() > 0);
        favourites.getChildAt(0).performClick();
        final RestaurantDetailsActivity details = (RestaurantDetailsActivity) startedFrom(home);
        assertEquals("Pizzaria Paulista", details.restaurant.getName());
        waitFor(() -> menu(details).getAdapter().getItemCount() == 11);
        // The details screen stays open once its menu arrives.
        assertFalse(details.isFinishing());
    }

    @Test
    public void evaluationsTabShowsThirtyAndLoadsTheRestOnScroll() throws Exception {
        final RestaurantDetailsActivity details = openFromHome();
        final RestaurantEvaluationFragment evaluations = fragment(details, RestaurantEvaluationFragment.class);
        final ListView list = (ListView) evaluations.getView().findViewById(R.id.list);
        waitFor(() -> screenTextOf(evaluations.getView()).contains("31\n avaliações"));
        // The summary reports 31 evaluations but only 30 are shown at first.
        assertEquals(30, shownEvaluations(list));
        // Selecting the last position scrolls the list to its end, which is what loads the
        // remaining evaluation. No footer is left once all 31 are shown.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> shownEvaluations(list) == 31);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void menuSearchListsTheMatchesOrSaysNothingWasFoundAndOpensAFoundDish() throws Exception {
        final RestaurantDetailsActivity details = openFromHome();
        waitFor(() -> menu(details).getAdapter().getItemCount() == 11);
        // The search field's close button takes taps.
        View search = android.support.v4.view.MenuItemCompat.getActionView(shadowOf(details).getOptionsMenu().findItem(R.id.action_menu_search));
        assertTrue(search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).isEnabled());
        // What the toolbar's search icon and typing in its search field call.
        details.showHeaderFragment();
        details.filterHeaderFragment("xyzzy");
        assertTrue(screenText(details), screenText(details).contains("Nenhum item encontrado para \"xyzzy\""));

        details.filterHeaderFragment("supreme");
        ListView found = (ListView) details.headerFragment.getView().findViewById(R.id.restaurant_menu_search_list);
        // The query matches two rows, and row 1 is the dish whose description is checked below.
        assertEquals(2, found.getAdapter().getCount());
        String text = shown(found);
        // The filter must also leave out other pizzas.
        assertTrue(text, text.contains("Pizza Supreme") && !text.contains("Pizza Mussarela"));
        found.performItemClick(null, 1, 1);
        Intent dish = shadowOf(details).getNextStartedActivity();
        assertEquals(ItemOptionActivity.class.getName(), dish.getComponent().getClassName());
        assertEquals("Pizza Supreme", ((com.ifood.webservice.model.menu.ItemMenu) dish.getSerializableExtra("ITEM_MENU")).getDescription());
    }

    @Test
    public void aRestaurantSentWithoutItsClosedFlagOpensAsClosedAndItsDishesStayShut() throws Exception {
        // In Moema the server sends Pizzaria Moema without its closed flag: the list asks first.
        MainActivity home = MainActivityTest.home(-23.601, -46.665);
        // Row 2 of this address's list is the unit sent without its closed flag. The dialog is
        // confirmed so that its screen opens.
        tapRow((RecyclerView) home.restaurantListFragment.getView().findViewById(R.id.restaurant_list), 2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        RestaurantDetailsActivity details = (RestaurantDetailsActivity) startedFrom(home);
        tapDish(details, "Pizza grande meio a meio");
        // Because the restaurant is treated as closed, tapping a dish starts no screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    static RestaurantDetailsActivity fromDeepLink() throws Exception {
        // The link goes to the splash screen, and launch returns the activity in front at the end,
        // expected to be the details screen.
        Intent link = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), br.com.solvovia.ifood.presentation.SplashScreen.class)
                .setData(Uri.parse("https://www.example.com/delivery/sao-paulo-sp/pizzaria-paulista"));
        return (RestaurantDetailsActivity) launch(link, -23.5614, -46.6559);
    }

    /** Taps the remembered address, the one row of the address selector the dish tap opened. */
    static void pickRememberedAddress(RestaurantDetailsActivity details) {
        // Pending transactions are run so that the dialog fragment added by the dish tap can be
        // found by its tag straight away.
        details.getFragmentManager().executePendingTransactions();
        DialogFragment selector = (DialogFragment) details.getFragmentManager().findFragmentByTag("LocationSelectorDialog");
        ViewGroup rows = (ViewGroup) selector.getDialog().findViewById(R.id.card_address_selection_addresses);
        rows.getChildAt(0).performClick();
    }

    @Test
    public void guestFromADeepLinkConfirmsTheAddressBeforeTheDishOpens() throws Exception {
        // A guest who chose Avenida Paulista on an earlier visit.
        AddressManager.getInstance().setAddress(address(PAULISTA), true);
        final RestaurantDetailsActivity details = fromDeepLink();
        // This extra marks the deep-link path, which asks for an address before opening a dish.
        assertTrue(details.getIntent().getBooleanExtra("cameFromDeepLink", false));
        tapDish(details, "Pizza Mussarela");
        // The tap alone starts nothing until an address is picked.
        assertEquals(null, shadowOf(details).peekNextStartedActivity());
        pickRememberedAddress(details);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(AddItemActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Location 1 is the PAULISTA fixture, which is now the session's address.
        assertEquals(Long.valueOf(1), SessionManager.getInstance().getAddress().getLocation().getLocationId());
    }

    @Test
    public void guestFromADeepLinkWithAnAddressItDoesNotServeIsOfferedTheFranchiseUnitThatDoes() throws Exception {
        // The deep-linked unit does not serve the COPACABANA fixture's address.
        AddressManager.getInstance().setAddress(address(COPACABANA), true);
        final RestaurantDetailsActivity details = fromDeepLink();
        tapDish(details, "Pizza Mussarela");
        pickRememberedAddress(details);
        waitFor(() -> details.getFragmentManager().findFragmentByTag("LocationNotSupportedDialog") != null);
        DialogFragment notSupported = (DialogFragment) details.getFragmentManager().findFragmentByTag("LocationNotSupportedDialog");
        String text = screenTextOf(notSupported.getDialog().getWindow().getDecorView());
        // The dialog names the unit that does serve the address, no dish screen starts, and the
        // session is left with no address.
        assertTrue(text, text.contains("Pizzaria Copacabana"));
        assertEquals(null, shadowOf(details).peekNextStartedActivity());
        assertEquals(null, SessionManager.getInstance().getAddress());
    }

    @Test
    public void aChosenAddressFarFromTheDeviceIsConfirmedBeforeTheDishOpens() throws Exception {
        final RestaurantDetailsActivity details = openFromHome();
        // The user had chosen the address (not found from the position), and the device is now in Rio.
        AddressManager.getInstance().setAddress(AddressManager.getInstance().getAddress(), true);
        // Moving the device far from that address is what triggers the too-far dialog.
        setPosition(-22.9711, -43.1822);
        tapDish(details, "Pizza Mussarela");
        details.getFragmentManager().executePendingTransactions();
        DialogFragment tooFar = (DialogFragment) details.getFragmentManager().findFragmentByTag("LocationTooFarDialog");
        assertFalse(tooFar == null);
        assertEquals(null, shadowOf(details).peekNextStartedActivity());
        tooFar.getDialog().findViewById(R.id.dialog_too_far_confirm_button).performClick();
        // Confirming starts AddItemActivity at once; no waitFor is needed.
        assertEquals(AddItemActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
