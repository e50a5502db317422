/*
 * Drives the cart screen through real clicks: cartOf builds a cart by picking a restaurant from
 * the home list and adding dishes, then the tests check prices, quantity edits, the minimum order,
 * takeaway, address coverage and the empty state. The order kept by SessionManager is what all
 * these screens share, so assertions read it straight from there.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.RestaurantOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewOrderActivityTest extends AppTestSupport {

    /** From the home list at Avenida Paulista: the plain dishes added at Pizzaria Paulista, then the cart button. */
    static PreviewOrderActivity cartOf(String... dishes) throws Exception {
        // These coordinates give a home list whose row at position 1 is the restaurant that offers
        // the dishes the tests name.
        MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        RestaurantDetailsActivityTest.tapRow((RecyclerView) home.restaurantListFragment.getView().findViewById(R.id.restaurant_list), 1);
        RestaurantDetailsActivity details = (RestaurantDetailsActivity) startedFrom(home);
        for (String dish : dishes) {
            RestaurantDetailsActivityTest.tapDish(details, dish);
            // Each tapped dish opens its own add-item screen, whose add button puts one unit of
            // that dish in the session order.
            startedFrom(details).findViewById(R.id.add_item_button).performClick();
        }
        home.findViewById(R.id.activity_home_fab).performClick();
        PreviewOrderActivity cart = (PreviewOrderActivity) startedFrom(home);
        // The cart is ready once the delivery fee has been priced into a currency text, or, with
        // takeaway checked, when no fee is shown at all.
        waitFor(() -> cart.mDeliveryTaxField.getText().toString().startsWith("R$") || cart.mTogoCheckbox.isChecked());
        return cart;
    }

    static String subtotal(PreviewOrderActivity cart) {
        return ((TextView) cart.findViewById(R.id.subtotal_field)).getText().toString();
    }

    static View row(PreviewOrderActivity cart, int position) {
        ListView rows = (ListView) cart.findViewById(R.id.order_list);
        // Passing null as the convertView makes the adapter build a fresh row, whose buttons act
        // through the adapter's own listeners.
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void cartOfTwoIsPricedEditedAndGoesOnToPayment() throws Exception {
        final PreviewOrderActivity cart = cartOf("Pizza Mussarela", "Água mineral 500ml");
        // Pizza and water together: 44,90 + 4,00 = 48,90, the water's price being the one the
        // single-item cart below shows.
        assertEquals("R$ 48,90", subtotal(cart));
        assertEquals("R$ 6,90", cart.mDeliveryTaxField.getText().toString());
        assertTrue(cart.findViewById(R.id.next).isEnabled());

        row(cart, 0).findViewById(R.id.btn_item_add).performClick();
        // One more pizza gives 2 × 44,90 + 4,00 = 93,80; waiting for Next to be enabled again
        // means the reprice has finished.
        waitFor(() -> "R$ 93,80".equals(subtotal(cart)) && cart.findViewById(R.id.next).isEnabled());
        row(cart, 1).findViewById(R.id.btn_item_sub).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "R$ 89,80".equals(subtotal(cart)) && cart.findViewById(R.id.next).isEnabled());
        assertEquals(1, SessionManager.getInstance().getOrder().getRestaurantOrder().get(0).getItens().size());
        // The list holds one row besides the items, hence the subtraction.
        assertEquals(1, ((ListView) cart.findViewById(R.id.order_list)).getAdapter().getCount() - 1);

        cart.mDeliveryFeeInfo.performClick();
        // The fee info dialog is added by a fragment transaction, which has to run before the
        // lookup by tag can find it.
        cart.getFragmentManager().executePendingTransactions();
        assertTrue(cart.getFragmentManager().findFragmentByTag("InfoDialog") != null);

        cart.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(PreviewPaymentActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartBelowTheMinimumCannotGoOnAndTakeAwayDropsTheDeliveryFee() throws Exception {
        final PreviewOrderActivity cart = cartOf("Água mineral 500ml");
        assertEquals("R$ 4,00", subtotal(cart));
        TextView minimum = (TextView) cart.findViewById(R.id.preview_order_minimum_field);
        assertEquals(View.VISIBLE, minimum.getVisibility());
        // A 4,00 cart is under the 25,00 minimum, so the notice shows and Next stays disabled.
        assertEquals("Pedido mínimo: R$ 25,00", minimum.getText().toString());
        assertFalse(cart.findViewById(R.id.next).isEnabled());

        cart.mTogoCheckbox.performClick();
        waitFor(() -> cart.mDeliveryTaxContainer.getVisibility() == View.GONE);
        assertTrue(SessionManager.getInstance().getOrder().getTogo());
        // Takeaway hides the fee but leaves the subtotal below the minimum, so Next is still
        // disabled.
        assertFalse(cart.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void nextForAnAddressTheRestaurantDoesNotServeOffersItsFranchiseUnit() throws Exception {
        final PreviewOrderActivity cart = cartOf("Pizza Mussarela");
        // The address is switched after the cart was priced, so pressing Next is where the
        // restaurant's coverage is checked.
        SessionManager.getInstance().setAddress(RestaurantDetailsActivityTest.address(RestaurantDetailsActivityTest.COPACABANA));
        cart.findViewById(R.id.next).performClick();
        waitFor(() -> cart.getFragmentManager().findFragmentByTag("LocationNotSupportedDialog") != null);
        android.app.DialogFragment dialog = (android.app.DialogFragment) cart.getFragmentManager().findFragmentByTag("LocationNotSupportedDialog");
        String text = screenTextOf(dialog.getDialog().getWindow().getDecorView());
        assertTrue(text, text.contains("Pizzaria Copacabana"));
        // No activity was started: the dialog offering the other unit is the only outcome.
        assertEquals(null, shadowOf(cart).peekNextStartedActivity());
    }

    @Test
    public void cartOpenedWithoutAnOrderOrWithoutItsRestaurantOrderShowsTheEmptyCart() throws Exception {
        // the cart reopened by Android in a new process, whose session holds no order yet
        SessionManager.getInstance().setOrder(null);
        // setup() runs the full create-to-resume path, so the empty view must come from how the
        // screen starts with a null order.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(PreviewOrderActivity.class).setup().get().emptyView.getVisibility());

        Order order = new Order();
        order.setRestaurantOrder(new ArrayList<RestaurantOrder>());
        SessionManager.getInstance().setOrder(order);
        // An order whose restaurant-order list is empty is the second case where the cart has
        // nothing to show.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(PreviewOrderActivity.class).setup().get().emptyView.getVisibility());
    }
}
