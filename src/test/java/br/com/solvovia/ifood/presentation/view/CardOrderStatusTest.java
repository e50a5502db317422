/*
 * Follows an order from checkout to the status card on the user area. The test resets the session,
 * marks the app as already opened and places a pizza order through PreviewPaymentActivityTest's
 * helpers. It then launches MainActivity with the intent the checkout produced, waits for the
 * order status card to show its requesting text and the restaurant's title, and checks that the
 * details button opens the order details screen.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.OrderDetailsActivity;
import br.com.solvovia.ifood.presentation.PreviewPaymentActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardOrderStatusTest extends AppTestSupport {

    @Test
    public void orderPlacedOnALaterRunIsFollowedOnTheUserAreaCard() throws Exception {
        PreviewPaymentActivityTest.resetSession();
        // not the app's first run: after the order the user area opens
        RuntimeEnvironment.getApplication().getSharedPreferences("br.com.solvovia.ifood.configurations", 0).edit()
                .putString("first-time-open", "false").commit();
        Intent next = PreviewPaymentActivityTest.placePizzaOrder();
        // On a later run, checkout must lead back to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final CardOrderStatus card = (CardOrderStatus) main.findViewById(R.id.user_area_card_order_status);
        final String requesting = main.getString(R.string.card_order_status_requesting);
        // isShown requires the card and all of its ancestors to be visible, so both the card and
        // its requesting text must appear before the title is read.
        waitFor(() -> card.isShown() && requesting.equals(((TextView) card.findViewById(R.id.card_order_status_text)).getText().toString()));
        assertEquals(main.getString(R.string.card_order_status_title, "Pizzaria Paulista"),
                ((TextView) card.findViewById(R.id.card_order_status_title)).getText().toString());

        card.findViewById(R.id.card_order_status_details).performClick();
        // The details button starts OrderDetailsActivity from the main screen.
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
