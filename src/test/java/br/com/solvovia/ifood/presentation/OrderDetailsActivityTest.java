package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.parser.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends AppTestSupport {

    @Test
    public void deliveredOrderShowsItsItemsAndCallsTheRestaurant() throws Exception {
        PreviewPaymentActivityTest.resetSession();
        launch(null, -23.5614, -46.6559);
        loggedInAs("demo@example.com", "Usuário Demo");
        OrderFilter filter = new OrderFilter();
        filter.setOrderNumber(StatusOrderActivityTest.orderNumber("demo@example.com", 101, "CON"));
        Order order = JsonParser.parseList("orderList", Order.class,
                PreviewPaymentActivityTest.answer(PreviewPaymentActivityTest.demoAgent().listOrders(filter)).getData()).get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order", order);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        RecyclerView items = (RecyclerView) details.findViewById(R.id.order_details);
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        String shown = screenText(details);
        assertTrue(shown, shown.contains("Pizzaria Paulista"));
        assertTrue(shown, shown.contains("Pizza Mussarela"));
        assertTrue(shown, shown.contains("2x Água mineral 500ml"));

        details.findViewById(R.id.fab_phone).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1131111111", dial.getDataString());
    }

    @Test
    public void withoutAnOrderItsFailureDialogLeavesTheScreen() throws Exception {
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class).setup().get();
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failure.isShowing());
        failure.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(details::isFinishing);
        assertTrue(!failure.isShowing());
    }
}
