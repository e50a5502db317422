/*
 * Final screen before an item goes into the cart. It shows the chosen item with its options and
 * lets the quantity go up or down. On confirm it stores the trimmed note, puts the ItemOrder into
 * the session cart through addToSessionOrder and closes with result 99. The item, its order, the
 * restaurant and the promotion flag come from the intent extras on first start and from the saved
 * state after recreation, so onSaveInstanceState must write back every key onCreate reads.
 * setQuantity is the one place that changes the quantity and keeps the quantity label, the total
 * and the minus button in step.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.RestaurantOrder;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Last step before an item goes into the cart: quantity and a note. Extras "ITEM_MENU",
 * "ITEM_ORDER" (options already chosen), "isOpenFromPromotion" and "restaurant". Returns 99 after
 * adding, and 90 when backing out of an item opened from a promotion.
 */
public class AddItemActivity extends BaseActivity {

    ItemMenu itemMenu;
    ItemOrder itemOrder;
    Restaurant restaurant;
    boolean openedFromPromotion;

    TextView quantityView;
    TextView totalView;
    ImageView subButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);

        // After recreation the saved bundle is read instead of the intent, because it holds the
        // ItemOrder with any quantity already changed on this screen.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        itemMenu = (ItemMenu) extras.getSerializable("ITEM_MENU");
        itemOrder = (ItemOrder) extras.getSerializable("ITEM_ORDER");
        restaurant = (Restaurant) extras.getSerializable("restaurant");
        openedFromPromotion = extras.getBoolean("isOpenFromPromotion", false);

        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(itemMenu.getDescription());

        ((TextView) findViewById(R.id.add_item_description)).setText(itemMenu.getDescription());
        ((TextView) findViewById(R.id.add_item_details)).setText(itemMenu.getDetails());
        ((TextView) findViewById(R.id.add_item_options)).setText(TextFormatter.formatChoices(itemOrder));
        quantityView = (TextView) findViewById(R.id.qty_items_field);
        totalView = (TextView) findViewById(R.id.add_item_total);
        subButton = (ImageView) findViewById(R.id.btn_item_sub);
        final EditText obsField = (EditText) findViewById(R.id.add_item_obs);

        // A missing, zero or negative quantity starts at 1. For example, a qty of 0 shows 1 and
        // leaves the minus button disabled.
        setQuantity(itemOrder.getQty() != null && itemOrder.getQty().intValue() > 0 ? itemOrder.getQty() : BigDecimal.ONE);

        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setQuantity disables the minus button at quantity 1, so a tap here starts from 2
                // or more.
                setQuantity(itemOrder.getQty().subtract(BigDecimal.ONE));
            }
        });
        findViewById(R.id.btn_item_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantity(itemOrder.getQty().add(BigDecimal.ONE));
            }
        });
        ((Button) findViewById(R.id.add_item_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is set before the item is added because the cart receives this very
                // ItemOrder object, not a copy built here.
                itemOrder.setObs(obsField.getText().toString().trim());
                addToSessionOrder(restaurant, itemOrder);
                // Result 99 tells the caller that the item went into the cart.
                setResult(99);
                finish();
                overridePendingTransition(R.anim.open_fade, R.anim.close_next);
            }
        });
    }

    /**
     * Quantity is kept at 1 or above; the item total follows it.
     */
    void setQuantity(BigDecimal qty) {
        itemOrder.updateQuantity(qty);
        quantityView.setText(String.valueOf(qty.intValue()));
        // The total is read after updateQuantity, so it reflects the new quantity.
        totalView.setText(TextFormatter.formatPrice(itemOrder.getTotalValue()));
        // The minus button is enabled only from 2 upward. At qty 1 it is disabled and at qty 2 it
        // is enabled, so the screen cannot take the quantity below 1.
        subButton.setEnabled(qty.intValue() > 1);
    }

    /**
     * Adds the item to the session cart. A cart holds one restaurant: an order for another
     * restaurant (or none yet) is replaced by a new one for the session address.
     */
    static void addToSessionOrder(Restaurant restaurant, ItemOrder itemOrder) {
        SessionManager session = SessionManager.getInstance();
        Order order = session.getOrder();
        // A new cart is started when there is no order, the order has no restaurant entry, or its
        // first restaurant has a different id. For example, a cart holding items from restaurant A
        // that receives an item from B is dropped along with A's items.
        if (order == null || order.getRestaurantOrder() == null || order.getRestaurantOrder().isEmpty()
                || !restaurant.getId().equals(order.getRestaurantOrder().get(0).getRestaurant().getId())) {
            // The to-go choice carries over into the new order; a null getTogo counts as false.
            boolean togo = order != null && Boolean.TRUE.equals(order.getTogo());
            order = new Order();
            order.setTogo(togo);
            // Delivery is priced for the address the menu was opened for.
            order.setAddress(session.getAddress());
            RestaurantOrder restaurantOrder = new RestaurantOrder();
            restaurantOrder.setRestaurant(restaurant);
            restaurantOrder.setItens(new ArrayList<ItemOrder>());
            ArrayList<RestaurantOrder> restaurantOrders = new ArrayList<>();
            restaurantOrders.add(restaurantOrder);
            order.setRestaurantOrder(restaurantOrders);
            session.setOrder(order);
        }
        // Added once, even when the same item comes back (the NOW screen's Next pressed again).
        if (!order.getRestaurantOrder().get(0).getItens().contains(itemOrder)) {
            order.getRestaurantOrder().get(0).getItens().add(itemOrder);
        }
        // The session restaurant is set every time, including when the existing cart was kept.
        session.setRestaurant(restaurant);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ITEM_MENU", itemMenu);
        outState.putSerializable("ITEM_ORDER", itemOrder);
        outState.putSerializable("restaurant", restaurant);
        outState.putBoolean("isOpenFromPromotion", openedFromPromotion);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it also reports 90 and plays the same
        // closing animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only a promotion item reports 90 on the way back. Otherwise the result stays as it was,
        // which is canceled unless set earlier.
        if (openedFromPromotion) {
            setResult(90);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.open_fade, R.anim.close_next);
    }
}
