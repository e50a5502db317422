/*
 * Walks from a delivered order's status screen into its details and checks both the item list and
 * the restaurant call button. The status screen is opened through StatusOrderActivityTest's
 * helpers, its details button starts OrderDetailsActivity, and the dial intent is read back from
 * the Robolectric shadow of that screen.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends AppTestSupport {

    @Test
    public void deliveredOrderShowsItsItemsAndCallsTheRestaurant() throws Exception {
        StatusOrderActivity status = StatusOrderActivityTest.openStatus("demo@example.com", "Usuário Demo",
                StatusOrderActivityTest.orderNumber("demo@example.com", 101, "CON"));
        // Waits, within the bound of 10, for the arrived message row, so the details button exists
        // before it is clicked.
        StatusOrderActivityTest.waitForRow(status, R.id.order_status_arrived_message, 10);
        StatusOrderActivityTest.statusRow(status).findViewById(R.id.order_status_details_button).performClick();

        OrderDetailsActivity details = (OrderDetailsActivity) startedFrom(status);
        RecyclerView items = (RecyclerView) details.findViewById(R.id.order_details);
        // Without a measure and layout pass the RecyclerView creates no rows, so screenText would
        // miss the restaurant and item names.
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        String shown = screenText(details);
        assertTrue(shown, shown.contains("Pizzaria Paulista"));
        assertTrue(shown, shown.contains("Pizza Mussarela"));
        assertTrue(shown, shown.contains("2x Água mineral 500ml"));

        details.findViewById(R.id.fab_phone).performClick();
        // The phone button must start a dial intent rather than place the call, carrying the
        // restaurant's number as a tel URI.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1131111111", dial.getDataString());
    }
}
