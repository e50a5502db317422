/*
 * Covers the quick-order screen for NOW dishes, reached from the header at the top of the home
 * list. nowDishes lays the list out and waits for the header's dishes, openNowDish clicks the
 * first one and builds PreviewOrderNowActivity from the intent the home started, and the tests
 * check quantity pricing, the hand-off to payment through SessionManager's order, a recreate with
 * the first-time dialog open, and a header built when one menu fails to load.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.dialog.InfoDialog;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewOrderNowActivityTest extends AppTestSupport {

    /** The dishes of the NOW header that starts the home's list, once shown. */
    static ViewGroup nowDishes(MainActivity home) throws Exception {
        RecyclerView rows = (RecyclerView) home.restaurantListFragment.getView().findViewById(R.id.restaurant_list);
        // Exact 480 by 800 specs give the list a real size; left unmeasured it lays out no
        // children and findViewHolderForAdapterPosition(0) returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        final ViewGroup dishes = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.now_menu_list_container);
        // the dishes show once the header's loading animation has run (the looper's clock moved on)
        StatusOrderActivityTest.waitLong(() -> dishes.getChildCount() > 0, 10);
        return dishes;
    }

    /** On Avenida Paulista the home's list starts with the NOW header and its dishes: the first one, opened. */
    static ActivityController<PreviewOrderNowActivity> openNowDish() throws Exception {
        MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        nowDishes(home).getChildAt(0).findViewById(R.id.view_now_menu_item_container).performClick();
        // The click only records the intent on the home's shadow, so the intent is replayed into a
        // new controller to get the screen.
        return Robolectric.buildActivity(PreviewOrderNowActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @Test
    public void quantityPricesTheNowDishAndNextTakesItToPayment() throws Exception {
        PreviewOrderNowActivity screen = openNowDish().get();

        TextView total = (TextView) screen.findViewById(R.id.preview_order_now_total_amount);
        // One unit of the first dish costs 22,90.
        assertEquals("Total: R$ 22,90", total.getText().toString());

        screen.findViewById(R.id.btn_item_add).performClick();
        screen.findViewById(R.id.btn_item_add).performClick();
        // Two adds and one sub leave 2 units, priced 2 × 22,90 = 45,80.
        screen.findViewById(R.id.btn_item_sub).performClick();
        assertEquals("2", ((TextView) screen.findViewById(R.id.qty_items_field)).getText().toString());
        assertEquals("Total: R$ 45,80", total.getText().toString());

        screen.findViewById(R.id.preview_order_now_button_next).performClick();
        assertEquals(PreviewPaymentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Combo X-Salada + refrigerante", SessionManager.getInstance().getOrder().getRestaurantOrder().get(0).getItens().get(0).getDescription());
        // compareTo ignores scale, so a total held as 45.8 or as 45.80 both pass.
        assertEquals(0, new BigDecimal("45.80").compareTo(SessionManager.getInstance().getOrder().getTotalOrderValue()));
    }

    @Test
    public void screenRecreatedWithItsFirstTimeDialogOpenKeepsShowingIt() throws Exception {
        // on a fresh install the NOW screen opens with its first-time dialog
        PreviewOrderNowActivity screen = openNowDish().recreate().get();
        // Restored fragments attach through pending transactions, which are run here before the
        // lookup by tag.
        screen.getFragmentManager().executePendingTransactions();
        assertTrue(((InfoDialog) screen.getFragmentManager().findFragmentByTag("InfoDialog")).getDialog().isShowing());
    }

    @Test
    public void theNowHeaderShowsTheDishesOfTheMenusThatLoadedWhenAnotherFails() throws Exception {
        // In Jardins two NOW units deliver, and the server has no menu for NOW Jardins.
        ViewGroup dishes = nowDishes(MainActivityTest.home(-23.564, -46.67));
        // Only the menus that loaded contribute dishes, three in this data, and the missing menu
        // does not empty the header.
        assertEquals(3, dishes.getChildCount());
        assertEquals("Combo X-Salada + refrigerante", ((TextView) dishes.getChildAt(0).findViewById(R.id.now_item_description)).getText().toString());
    }
}
