/*
 * Tests for the add-item screen. In the first, a dish is opened from restaurant details, its
 * quantity is raised to two and a padded note is entered; the test expects result 99 and the cart
 * to hold the trimmed note, the doubled total and the restaurant. In the second, details is opened
 * with a promotion id, so it starts the add-item screen by itself; backing out must return 90, and
 * once details receives that result it finishes with the cart still empty.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.widget.TextView;

import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddItemActivityTest extends AppTestSupport {

    /**
     * Casts the view, so an id that is not a TextView fails with ClassCastException.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void plainDishIsAddedTwiceWithItsNoteAndReturns99() throws Exception {
        RestaurantDetailsActivity details = RestaurantDetailsActivityTest.openFromHome();
        RestaurantDetailsActivityTest.tapDish(details, "Pizza Mussarela");
        AddItemActivity add = (AddItemActivity) startedFrom(details);
        // The total starts at one unit's price.
        assertEquals("R$ 44,90", text(add, R.id.add_item_total));
        // One tap raises the quantity from 1 to 2, so the total is 44,90 × 2 = 89,80.
        add.findViewById(R.id.btn_item_add).performClick();
        assertEquals("2", text(add, R.id.qty_items_field));
        assertEquals("R$ 89,80", text(add, R.id.add_item_total));
        ((TextView) add.findViewById(R.id.add_item_obs)).setText(" sem cebola ");
        add.findViewById(R.id.add_item_button).performClick();

        // Adding finishes the screen with result 99, read from the shadow.
        assertEquals(99, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        Order order = SessionManager.getInstance().getOrder();
        ItemOrder item = order.getRestaurantOrder().get(0).getItens().get(0);
        assertEquals("Pizza Mussarela", item.getDescription());
        assertEquals("sem cebola", item.getObs());
        // compareTo ignores scale, whereas BigDecimal.equals would treat 89.80 and 89.8 as
        // different.
        assertEquals(0, new BigDecimal("89.80").compareTo(order.getTotalOrderValue()));
        assertEquals("Pizzaria Paulista", order.getRestaurantOrder().get(0).getRestaurant().getName());
    }

    @Test
    public void backingOutOfAPromotionDishReturns90AndClosesTheRestaurant() throws Exception {
        MainActivity home = MainActivityTest.home(-23.5614, -46.6559);
        // As the promotions tab opens its dessert promotion (PromoListFragment.openPromo).
        Intent promotion = new Intent(home, RestaurantDetailsActivity.class)
                .putExtra("restaurant", home.restaurantListFragment.getRestaurants().get(0))
                .putExtra("extra_promotion_id", 101021L);
        RestaurantDetailsActivity details = Robolectric.buildActivity(RestaurantDetailsActivity.class, promotion).setup().get();
        // With a promotion id, details opens the add-item screen on its own once its load comes
        // back.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        // The intent is peeked before startedFrom consumes it, because receiveResult needs that
        // same request to route the result.
        Intent opened = shadowOf(details).peekNextStartedActivity();
        AddItemActivity add = (AddItemActivity) startedFrom(details);
        assertEquals("Pizza doce de chocolate", text(add, R.id.add_item_description));
        add.onBackPressed();
        assertEquals(90, shadowOf(add).getResultCode());
        // Robolectric does not deliver the result on its own; here 90 is handed back to details as
        // Android would.
        shadowOf(details).receiveResult(opened, 90, null);
        assertTrue(details.isFinishing());
        // Either a null or an empty list means no restaurant order was left in the cart.
        assertTrue(SessionManager.getInstance().getOrder().getRestaurantOrder() == null
                || SessionManager.getInstance().getOrder().getRestaurantOrder().isEmpty());
    }
}
