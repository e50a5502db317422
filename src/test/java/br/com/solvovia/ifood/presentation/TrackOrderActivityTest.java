package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.widget.TextView;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.parser.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackOrderActivityTest extends AppTestSupport {

    @Test
    public void dispatchedNowOrderShowsItsStatusAndTheCourierMap() throws Exception {
        PreviewPaymentActivityTest.resetSession();
        launch(null, -23.5614, -46.6559);
        loggedInAs("demo@example.com", "Usuário Demo");
        OrderFilter filter = new OrderFilter();
        filter.setOrderNumber(StatusOrderActivityTest.orderNumber("demo@example.com", 301, "DCL"));
        Order order = JsonParser.parseList("orderList", Order.class,
                PreviewPaymentActivityTest.answer(PreviewPaymentActivityTest.demoAgent().listOrders(filter)).getData()).get(0);

        // as the user area's card opens it for a NOW order on its way
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackOrderActivity.class).putExtra("order", order);
        TrackOrderActivity track = Robolectric.buildActivity(TrackOrderActivity.class, intent).setup().get();
        assertEquals(track.getString(R.string.card_order_status_sending),
                ((TextView) track.findViewById(R.id.track_order_status)).getText().toString());
        // the map is an outside service: its fragment is there, waiting for the renderer
        assertTrue(track.getFragmentManager().findFragmentById(R.id.map) instanceof com.google.android.gms.maps.MapFragment);
    }
}
