package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.parser.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.math.BigDecimal;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewOrderNowActivityTest extends AppTestSupport {

    @Test
    public void quantityPricesTheNowDishAndNextTakesItToPayment() throws Exception {
        // The NOW restaurant and its menu as the server has them; the home's NOW header opens the
        // screen with these extras (view.MenuItemClickListener).
        JsonObject data = com.google.gson.JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/standin/data.json"), "UTF-8")).getAsJsonObject();
        Restaurant now = null;
        for (JsonElement restaurant : data.getAsJsonArray("restaurants")) {
            if (restaurant.getAsJsonObject().get("id").getAsLong() == 301) {
                now = JsonParser.GSON.fromJson(restaurant, Restaurant.class);
            }
        }
        CategoryMenu combos = JsonParser.GSON.fromJson(data.getAsJsonObject("menus").getAsJsonArray("301").get(0), CategoryMenu.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PreviewOrderNowActivity.class)
                .putExtra("restaurant", now).putExtra("item_menu", combos.getItens().get(0)).putExtra("category-menu", combos);
        PreviewOrderNowActivity screen = Robolectric.buildActivity(PreviewOrderNowActivity.class, intent).setup().get();
        TextView total = (TextView) screen.findViewById(R.id.preview_order_now_total_amount);
        assertEquals("Total: R$ 22,90", total.getText().toString());

        screen.findViewById(R.id.btn_item_add).performClick();
        screen.findViewById(R.id.btn_item_add).performClick();
        screen.findViewById(R.id.btn_item_sub).performClick();
        assertEquals("2", ((TextView) screen.findViewById(R.id.qty_items_field)).getText().toString());
        assertEquals("Total: R$ 45,80", total.getText().toString());

        screen.findViewById(R.id.preview_order_now_button_next).performClick();
        assertEquals(PreviewPaymentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Combo X-Salada + refrigerante", SessionManager.getInstance().getOrder().getRestaurantOrder().get(0).getItens().get(0).getDescription());
        assertEquals(0, new BigDecimal("45.80").compareTo(SessionManager.getInstance().getOrder().getTotalOrderValue()));
    }
}
