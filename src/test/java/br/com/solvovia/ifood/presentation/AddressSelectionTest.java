/*
 * Tests for the address selector that home opens from its header. They cover adding an address by
 * zip code and number, refusal of bad numbers, lookup by street, city and state, the saved-address
 * list, and what an address change does to a cart. The helpers split the flow: selector opens the
 * dialog, addScreen builds the add screen from the intent home started, numberDialog looks up and
 * picks the first result, and enterNumber confirms a number. answer hands the add screen's result
 * back to home and builds the home screen it opens; loaded then waits for its header and
 * restaurants.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.RestaurantOrder;
import com.ifood.webservice.parser.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressSelectionTest extends AppTestSupport {

    /** The address choices of the home screen, opened from its address header. */
    static View selector(MainActivity home) {
        // The click commits a dialog fragment asynchronously, and executing pending transactions
        // makes getDialog non-null right away.
        home.mToolbarAddressHeader.performClick();
        home.getFragmentManager().executePendingTransactions();
        return home.addressDialog.getDialog().getWindow().getDecorView();
    }

    /** Chooses "add an address" on home and returns the screen it opens, with the intent that opened it. */
    static AddressAddActivity addScreen(MainActivity home, Intent[] request) {
        selector(home).findViewById(R.id.card_address_selection_add).performClick();
        // The intent is returned through request[0] because delivering the result later needs the
        // same request.
        request[0] = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AddressAddActivity.class, request[0]).setup().get();
    }

    /** Looks the zip code up and picks the first location found: the number dialog opens. */
    static Dialog numberDialog(final AddressAddActivity add, String zipCode) throws Exception {
        add.mZipCodeField.setText(zipCode);
        add.mConfirmButton.performClick();
        // Results arrive from the server in the background, so the list fills only after the
        // looper runs.
        waitFor(() -> add.mResultsList.getAdapter().getCount() > 0);
        // A null view with position 0 is enough to fire the list's item listener.
        add.mResultsList.performItemClick(null, 0, 0);
        return add.numberDialog;
    }

    static void enterNumber(Dialog dialog, String number) {
        ((EditText) dialog.findViewById(R.id.address_number)).setText(number);
        dialog.findViewById(R.id.ok).performClick();
    }

    /** Hands the screen's answer back to home, as Android does when it finishes; returns what home opens then. */
    static Activity answer(final Activity screen, MainActivity home, Intent request) throws Exception {
        // The screen finishes only after its own background work, so this waits for it.
        waitFor(screen::isFinishing);
        // Passes the screen's result code and data to home's result handling, as Android would on
        // finish.
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return startedFrom(home);
    }

    static MainActivity loaded(final MainActivity home) throws Exception {
        // Both conditions are needed: the header shows before the restaurant list has loaded.
        waitFor(() -> home.mToolbarAddressHeader.getVisibility() == View.VISIBLE
                && home.restaurantListFragment.getRestaurantCount() > 0);
        return home;
    }

    @Test
    public void anAddressEnteredByZipCodeAndNumberIsListedAndSurvivesARestart() throws Exception {
        MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        Intent[] request = new Intent[1];
        AddressAddActivity add = addScreen(home, request);
        Dialog number = numberDialog(add, "01426-001");
        // The first result row shows the street on one line and the district and city on the next.
        assertEquals("Rua Oscar Freire\nJardins. São Paulo\n", screenTextOf(add.mResultsList.getAdapter().getView(0, null, add.mResultsList)));
        enterNumber(number, "120");

        MainActivity chosen = loaded((MainActivity) answer(add, home, request[0]));
        assertEquals("Restaurantes em Rua Oscar Freire, 120", MainActivityTest.header(chosen));

        // Clearing the singleton's static instance makes the next getInstance rebuild it. The
        // second home, launched at a different position, must still show the chosen address, so
        // that address came from stored data and not from the device position.
        Field instance = AddressManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("Restaurantes em Rua Oscar Freire, 120", MainActivityTest.header(MainActivityTest.home(-22.9711, -43.1822)));
    }

    @Test
    public void anEmptyOrNonPositiveNumberIsRefusedAndTheDialogStays() throws Exception {
        MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        AddressAddActivity add = addScreen(home, new Intent[1]);
        Dialog dialog = numberDialog(add, "01426001");
        // Empty, zero and non-numeric input are each refused with the same toast, and the dialog
        // stays open.
        for (String wrong : new String[]{"", "0", "12a"}) {
            // Reset before each attempt, so the latest toast comes from this attempt only.
            ShadowToast.reset();
            enterNumber(dialog, wrong);
            assertEquals(add.getString(R.string.address_dialog_number_error), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        assertTrue(!add.isFinishing());
    }

    @Test
    public void withoutAZipCodeTheStreetCityAndStateFindTheAddress() throws Exception {
        MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        Intent[] request = new Intent[1];
        final AddressAddActivity add = addScreen(home, request);
        // Switching to lookup without a zip code shows the street fields.
        add.mZipCodeUnknown.performClick();
        assertEquals(View.VISIBLE, add.mStreetContainer.getVisibility());
        // Runs whatever the switch posted before the fields are filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        add.mStreetField.setText("av atlantica");
        add.mCityField.setText("Rio de Janeiro");
        add.mStateField.setText("RJ");
        add.mLocateButton.performClick();
        // The lookup must find exactly one location.
        waitFor(() -> add.mResultsList.getAdapter().getCount() == 1);
        add.mResultsList.performItemClick(null, 0, 0);
        enterNumber(add.numberDialog, "500");

        MainActivity chosen = loaded((MainActivity) answer(add, home, request[0]));
        assertEquals("Restaurantes em Avenida Atlântica, 500", MainActivityTest.header(chosen));
        // After the change, home lists only the restaurants for the new position.
        assertEquals(Collections.singletonList("Pizzaria Copacabana"), MainActivityTest.names(chosen));
    }

    static Address address(String location, int number) {
        // Goes through the app's own parser, so the field names match the server's JSON; the
        // location is spliced in as raw JSON and the number as a bare integer.
        return JsonParser.GSON.fromJson("{\"streetNumber\":" + number + ",\"location\":" + location + "}", Address.class);
    }

    /**
     * Location JSON in the server's shape; the zip code is a number, so it has no leading zero.
     */
    static final String OSCAR_FREIRE = "{\"locationId\":4,\"address\":\"Rua Oscar Freire\",\"district\":\"Jardins\",\"city\":\"São Paulo\","
            + "\"state\":\"São Paulo\",\"zipCode\":1426001,\"lat\":-23.564,\"lon\":-46.67,\"requireCompl\":false}";

    @Test
    public void theAddressListShowsTheAddressUsedBeforeAndItsChoiceReloadsHome() throws Exception {
        // Seeded before launch, so the app starts with this address already chosen.
        AddressManager.getInstance().setAddress(address(OSCAR_FREIRE, 120), true);
        MainActivity home = loaded((MainActivity) launch(null, -23.5614, -46.6559));
        assertEquals("Restaurantes em Rua Oscar Freire, 120", MainActivityTest.header(home));

        selector(home).findViewById(R.id.card_address_selection_all).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, request).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.address_list);
        // The row is built straight from the adapter, without a layout pass.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Rua Oscar Freire, 120 - Jardins", ((TextView) row.findViewById(R.id.address_item_street)).getText().toString());
        assertEquals("São Paulo, SP", ((TextView) row.findViewById(R.id.address_item_neighborhood)).getText().toString());

        // The row view is passed so the click reaches the list's item listener with that row.
        rows.performItemClick(row, 0, 0);
        MainActivity chosen = loaded((MainActivity) answer(list, home, request));
        assertEquals("Restaurantes em Rua Oscar Freire, 120", MainActivityTest.header(chosen));
    }

    /** A cart with one item of the restaurant. */
    static void cartOf(com.ifood.webservice.model.restaurant.Restaurant restaurant) {
        RestaurantOrder restaurantOrder = new RestaurantOrder();
        restaurantOrder.setRestaurant(restaurant);
        // One empty item is enough to make the cart non-empty. Mutable ArrayLists are used for
        // both lists.
        restaurantOrder.setItens(new java.util.ArrayList<ItemOrder>(Collections.singletonList(new ItemOrder())));
        SessionManager.getInstance().getOrder().setRestaurantOrder(new java.util.ArrayList<RestaurantOrder>(Collections.singletonList(restaurantOrder)));
        // The session's restaurant is set to the cart's restaurant as well.
        SessionManager.getInstance().setRestaurant(restaurant);
    }

    @Test
    public void anAddressTheCartsRestaurantDoesNotServeIsConfirmedFirstAndThenEmptiesTheCart() throws Exception {
        final MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        cartOf(home.restaurantListFragment.getRestaurants().get(0));
        Intent[] request = new Intent[1];
        AddressAddActivity add = addScreen(home, request);
        // The zip code belongs to an area outside the cart restaurant's deliveries, so the new
        // address is not served.
        enterNumber(numberDialog(add, "22021-001"), "500");
        waitFor(add::isFinishing);
        // The result is delivered by hand rather than through answer, because home shows a
        // confirmation dialog first instead of starting a screen.
        shadowOf(home).receiveResult(request[0], shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // Waits until the dialog fragment has been created and added.
        waitFor(() -> home.locationNotSupportedDialog != null && home.locationNotSupportedDialog.isAdded());
        assertTrue(!home.isFinishing());
        // Choosing to search there confirms the move; only then does home start the new screen.
        home.locationNotSupportedDialog.getDialog().findViewById(R.id.location_not_supported_search).performClick();

        MainActivity moved = loaded((MainActivity) startedFrom(home));
        assertEquals("Restaurantes em Avenida Atlântica, 500", MainActivityTest.header(moved));
        // Confirming the move empties the cart.
        assertTrue(SessionManager.getInstance().getOrder().isEmpty());
    }

    @Test
    public void anAddressTheCartsRestaurantServesKeepsTheCart() throws Exception {
        final MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        cartOf(home.restaurantListFragment.getRestaurants().get(0));
        Intent[] request = new Intent[1];
        AddressAddActivity add = addScreen(home, request);
        enterNumber(numberDialog(add, "01426001"), "120");

        MainActivity moved = loaded((MainActivity) answer(add, home, request[0]));
        assertEquals("Restaurantes em Rua Oscar Freire, 120", MainActivityTest.header(moved));
        assertTrue(!SessionManager.getInstance().getOrder().isEmpty());
        // The floating button is checked on the new home, where the cart was kept.
        assertEquals(View.VISIBLE, moved.findViewById(R.id.activity_home_fab).getVisibility());
    }
}
