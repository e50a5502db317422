/*
 * Walks a dish's option groups screen by screen. Each ItemOptionActivity shows one group and moves
 * on only when the count chosen fits the group's min and max. It then opens the next group's
 * screen, or AddItemActivity after the last group. The first test starts from the restaurant
 * screen and follows three groups through to the price and the order kept in SessionManager.
 * group() builds a one-group dish from JSON so the range warnings can be tested directly.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.widget.ListView;

import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.GarnishItemOrder;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.parser.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemOptionActivityTest extends AppTestSupport {

    /** Taps plus on the option's counter row. */
    static void plus(ItemOptionActivity options, int option) {
        // Reads the screen's package-visible list and adapter fields directly.
        ListView list = options.optionsList;
        // Builds the option's row fresh and taps its plus button, which counts one more of that
        // option.
        options.garnishAdapter.getView(option, null, list).findViewById(R.id.btn_item_add).performClick();
    }

    static void next(ItemOptionActivity options) {
        // The range check runs on this tap. A failure shows a toast and starts nothing.
        options.findViewById(R.id.next).performClick();
    }

    @Test
    public void dishWithOptionsIsChosenGroupAfterGroupAndPricedWithThemPerUnit() throws Exception {
        RestaurantDetailsActivity details = RestaurantDetailsActivityTest.openFromHome();
        RestaurantDetailsActivityTest.tapDish(details, "Pizza grande meio a meio");
        ItemOptionActivity crust = (ItemOptionActivity) startedFrom(details);
        // The screen text lists the group name, then each option with its price, one per line.
        assertTrue(screenText(crust).contains("Massa\nTradicional\nPan\nR$ 4,00\nBorda recheada\nR$ 8,00"));
        // Too few: the one crust is not chosen yet.
        next(crust);
        assertEquals(crust.getString(R.string.item_option_warning_need_to_choose), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(crust).peekNextStartedActivity());
        // Taps list position 2 with no view. The later assertions find that choice as Pan.
        crust.optionsList.performItemClick(null, 2, 2);
        next(crust);

        ItemOptionActivity flavours = (ItemOptionActivity) startedFrom(crust);
        // The group title carries its min and max, both 2.
        assertTrue(screenText(flavours).contains("Sabores (escolha 2) (mín. 2, máx. 2)"));
        plus(flavours, 2);
        next(flavours);
        // With one flavour counted in a group of exactly two, the warning shown is
        // item_option_warning_max_items formatted with 2.
        assertEquals(flavours.getString(R.string.item_option_warning_max_items, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(flavours).peekNextStartedActivity());
        // A second flavour makes two, which the next tap accepts.
        plus(flavours, 0);
        next(flavours);

        ItemOptionActivity extras = (ItemOptionActivity) startedFrom(flavours);
        plus(extras, 0);
        next(extras);
        // Peeked and not consumed, so startedFrom can still build the add screen. The intent is
        // also kept to return the result later.
        Intent toAdd = shadowOf(extras).peekNextStartedActivity();
        AddItemActivity add = (AddItemActivity) startedFrom(extras);
        // 49,90 + Pan 4,00 + Portuguesa 3,00 + Bacon 3,50
        assertEquals("R$ 60,40", AddItemActivityTest.text(add, R.id.add_item_total));
        add.findViewById(R.id.btn_item_add).performClick();
        // Quantity 2 doubles the whole unit price, options included: 60,40 × 2 = 120,80.
        assertEquals("R$ 120,80", AddItemActivityTest.text(add, R.id.add_item_total));
        add.findViewById(R.id.add_item_button).performClick();

        // 99 is passed back by the options screen, which closes.
        shadowOf(extras).receiveResult(toAdd, 99, null);
        assertEquals(99, shadowOf(extras).getResultCode());
        assertTrue(extras.isFinishing());
        ItemOrder item = SessionManager.getInstance().getOrder().getRestaurantOrder().get(0).getItens().get(0);
        // The order item keeps one choice entry per group, three in all.
        assertEquals(3, item.getChoices().size());
        GarnishItemOrder pan = item.getChoices().get(0).getGarnishItens().get(0);
        assertEquals("Pan", pan.getDescription());
        // The option's quantity follows the dish quantity, 2. compareTo is used because BigDecimal
        // equals would also compare scale.
        assertEquals(0, new BigDecimal(2).compareTo(pan.getQty()));
        // "120.80" and the stored total compare by value, so a difference of scale such as 120.8
        // still matches.
        assertEquals(0, new BigDecimal("120.80").compareTo(SessionManager.getInstance().getOrder().getTotalOrderValue()));
    }

    /** The options screen for a dish whose one group takes between min and max options. */
    static ItemOptionActivity group(String name, int min, int max) {
        // The name goes through GSON.toJson, so a null name becomes the JSON literal null, while
        // min and max go in raw. Neither option has a price.
        ItemMenu dish = JsonParser.GSON.fromJson("{\"code\": \"9\", \"description\": \"Salada\", \"unitPrice\": 10, \"needChoices\": true,"
                + " \"choices\": [{\"name\": " + JsonParser.GSON.toJson(name) + ", \"min\": " + min + ", \"max\": " + max + ", \"garnishItens\": ["
                + "{\"code\": \"1\", \"description\": \"Mostarda\"}, {\"code\": \"2\", \"description\": \"Azeite\"}]}]}", ItemMenu.class);
        // The screen reads the dish and the order item from these two extras.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ItemOptionActivity.class)
                .putExtra("ITEM_MENU", dish).putExtra("ITEM_ORDER", new ItemOrder(dish));
        return Robolectric.buildActivity(ItemOptionActivity.class, intent).setup().get();
    }

    @Test
    public void aGroupOfOneToThreeAsksForThatRangeAndAnOptionalUnnamedOneGoesOnEmptyOrWithTheTappedRow() throws Exception {
        ItemOptionActivity options = group("Molhos", 1, 3);
        next(options);
        // An empty group of 1 to 3 gets the warning that states both bounds.
        assertEquals(options.getString(R.string.item_option_warning_min_and_max_items, 1, 3), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(options).peekNextStartedActivity());
        // One option is within 1 to 3. With no further group, the next step is AddItemActivity.
        plus(options, 1);
        next(options);
        assertEquals(AddItemActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());

        // An optional single choice without a group name: none goes on, and a tapped row is taken.
        ItemOptionActivity optional = group(null, 0, 1);
        next(optional);
        assertEquals(AddItemActivity.class.getName(), shadowOf(optional).getNextStartedActivity().getComponent().getClassName());
        optional.optionsList.performItemClick(null, 2, 2);
        next(optional);
        // Each getNextStartedActivity call takes one intent off the queue, so this one is from the
        // second tap of next.
        ItemOrder chosen = (ItemOrder) shadowOf(optional).getNextStartedActivity().getSerializableExtra("ITEM_ORDER");
        assertEquals("Azeite", chosen.getChoices().get(0).getGarnishItens().get(0).getDescription());
    }
}
