/*
 * Robolectric tests of the order status screen, which shows one row for the order's current stage
 * and keeps asking the server for changes. orderNumber finds a seeded order on the server.
 * openStatus launches the app, logs in and opens the screen for that order number. waitForRow
 * waits until the single list row holds a given view. build pauses Choreographer frames, so every
 * wait must move the looper clock itself, as waitLong does on each turn. setOnline switches the
 * reported network between connected Wi-Fi and none.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.parser.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusOrderActivityTest extends AppTestSupport {

    @Before
    public void freshSession() {
        // Clears the session through the payment test's helper, so nothing a previous test left
        // there carries into this one.
        PreviewPaymentActivityTest.resetSession();
    }

    /**
     * The status screen of the intent. Its rows animate without end: frames come only as the clock
     * is moved on, so that running the main looper comes to an end.
     */
    static StatusOrderActivity build(Intent intent) {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(StatusOrderActivity.class, intent).setup().get();
    }

    /** The number of the account's order at the restaurant on the server (a seeded one). */
    static long orderNumber(String email, long restaurantId, String firstStatus) throws Exception {
        // Only the email is set on the account the agent uses to list orders.
        com.ifood.webservice.model.account.Account account = new com.ifood.webservice.model.account.Account();
        account.setEmail(email);
        br.com.solvovia.ifood.agent.ApiAgent agent = new br.com.solvovia.ifood.agent.ApiAgent(RuntimeEnvironment.getApplication());
        agent.setAccount(account);
        // Matches on the first restaurant order's restaurant id and on the code of the first entry
        // in its status list, and returns the first order that fits. For example, restaurant 201
        // with CAN picks the order the canceled-order test opens. If nothing matches, the
        // AssertionError fails the test.
        for (Order order : JsonParser.parseList("orderList", Order.class,
                PreviewPaymentActivityTest.answer(agent.listOrders(new OrderFilter())).getData())) {
            if (order.getRestaurantOrder().get(0).getRestaurant().getId() == restaurantId
                    && order.getRestaurantOrder().get(0).getStatus().get(0).getCode().equals(firstStatus)) {
                return order.getNumber();
            }
        }
        throw new AssertionError("no such order");
    }

    /** The app started, the user logged in, then the status screen of the order as a push or the user area opens it. */
    static StatusOrderActivity openStatus(String email, String name, long number) throws Exception {
        // The intent carries only the number under orderId, not the order, so the screen has to
        // fetch the order from the server.
        launch(null, -23.5614, -46.6559);
        loggedInAs(email, name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusOrderActivity.class).putExtra("orderId", number);
        return build(intent);
    }

    /** The status row the list shows (as last drawn). */
    static View statusRow(StatusOrderActivity activity) {
        // Only index 0 is read, since the list shows one status row. The result is null until the
        // list has laid out a child.
        return ((ListView) activity.findViewById(R.id.status_order_container_list)).getChildAt(0);
    }

    static void waitForRow(final StatusOrderActivity activity, final int viewId, long seconds) throws Exception {
        try {
            // Both null checks are needed. The list may have no child yet, or the row may belong
            // to a stage that lacks the view.
            waitLong(() -> statusRow(activity) != null && statusRow(activity).findViewById(viewId) != null, seconds);
        } catch (AssertionError e) {
            throw new AssertionError("row " + activity.getResources().getResourceEntryName(viewId) + " not shown: "
                    + activity.statusAdapter.getItem(0) + " " + screenTextOf(statusRow(activity)) + " order " + (activity.order == null ? null
                    : activity.order.getNumber() + " " + activity.order.getRestaurantOrder().get(0).getStatus().get(0).getCode()
                    + " " + activity.order.getRestaurantOrder().get(0).getRestaurant().getSupportsOrderTracking()));
        }
    }

    /**
     * As AppTestSupport.waitFor, for the server's status timeline (seconds apart); the looper's clock
     * moves on a frame each turn, so that the screen is drawn (a drawing waiting holds the answers back).
     */
    static void waitLong(Callable<Boolean> condition, long seconds) throws Exception {
        // The deadline is in wall-clock milliseconds; for example, 10 seconds gives now plus
        // 10000. It is checked after the condition, so a condition that turns true on the last
        // turn still passes.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (true) {
            // Each turn moves the paused main looper's clock on by 20 ms, running due frames and
            // posted work, before the condition is evaluated.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Real time also passes between turns, so work not driven by the looper clock can
            // progress and post its results.
            Thread.sleep(50);
        }
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online reports a connected Wi-Fi network. Offline sets no active network at all.
        shadowOf(manager).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void placedOrderIsFollowedFromRequestingToPreparing() throws Exception {
        // The intent for the order placed through the payment flow carries the order itself as a
        // serializable extra, and the screen is built from that intent.
        Intent next = PreviewPaymentActivityTest.placePizzaOrder();
        final StatusOrderActivity status = build(next);
        waitForRow(status, R.id.order_status_waiting_title, 5);

        // ten seconds on, the screen asks for the latest order: just sent to the restaurant
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForRow(status, R.id.status_requesting_mail, 10);
        long number = ((Order) next.getSerializableExtra("order")).getNumber();
        // The title shows the order number modulo 10000, zero-padded to four digits after a #. For
        // example, 123456 gives #3456 and 57 gives #0057.
        assertEquals(status.getString(R.string.title_status_order_number, "#" + String.format("%04d", number % 10000)),
                status.getSupportActionBar().getTitle().toString());

        // the server moves the order on (COL after 15 s): the 5 s poll shows it being prepared
        waitForRow(status, R.id.order_status_preparing_message, 25);
    }

    @Test
    public void canceledOrderOffersItsDetailsAndANewOrder() throws Exception {
        StatusOrderActivity status = openStatus("demo@example.com", "Usuário Demo", orderNumber("demo@example.com", 201, "CAN"));
        waitForRow(status, R.id.status_order_canceled_message, 10);

        statusRow(status).findViewById(R.id.order_status_details_button).performClick();
        // Each getNextStartedActivity removes the intent it returns, so the later check after the
        // new-order click reads the following intent.
        Intent details = shadowOf(status).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Sushi Zen", ((Order) details.getSerializableExtra("order")).getRestaurantOrder().get(0).getRestaurant().getName());

        statusRow(status).findViewById(R.id.order_status_new_order_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutConnectionTryAgainFetchesTheOrder() throws Exception {
        long number = orderNumber("demo@example.com", 101, "CON");
        // Going offline before the screen opens makes its first fetch fail, so the row offers try
        // again instead of a stage.
        setOnline(false);
        StatusOrderActivity status = openStatus("demo@example.com", "Usuário Demo", number);
        waitForRow(status, R.id.order_status_try_again_button, 5);

        setOnline(true);
        // Back online, the retry fetches the order and the row moves on to the arrived message.
        statusRow(status).findViewById(R.id.order_status_try_again_button).performClick();
        waitForRow(status, R.id.order_status_arrived_message, 10);
    }

    @Test
    public void connectionLostWhilePollingOffersACallToTheRestaurant() throws Exception {
        StatusOrderActivity status = openStatus("demo@example.com", "Usuário Demo", orderNumber("demo@example.com", 101, "CON"));
        waitForRow(status, R.id.order_status_arrived_message, 10);

        // The connection drops after the first answer, so a later poll fails and the row switches
        // to the call button.
        setOnline(false);
        waitForRow(status, R.id.order_status_call_button, 10);
        statusRow(status).findViewById(R.id.order_status_call_button).performClick();
        Intent dial = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected data is tel: followed by the restaurant's phone passed through
        // TextFormatter, the same formatting the screen applies.
        assertEquals("tel:" + TextFormatter.formatPhone("1131111111"), dial.getData().toString());
    }

    @Test
    public void confirmedOrderWithoutTrackingAsksToRateTheApp() throws Exception {
        // Restaurant 202's confirmed order has no tracking, so its row shows the fork animation.
        StatusOrderActivity status = openStatus("maria@example.com", "Maria Silva", orderNumber("maria@example.com", 202, "CON"));
        waitForRow(status, R.id.status_order_fork_animation, 10);

        // Five more seconds of looper time after the row appears bring up the rating dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MaterialDialog rate = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(status.getString(R.string.dialog_message_evaluate), rate.getContentView().getText().toString());
        // The positive button opens the store page for this app's own package through a market:
        // URI.
        rate.getActionButton(DialogAction.POSITIVE).performClick();
        Intent market = shadowOf(status).getNextStartedActivity();
        assertEquals("market://details?id=" + status.getPackageName(), market.getDataString());

        // asked once only
        status.showEvaluationDialog();
        assertTrue(ShadowDialog.getLatestDialog() == rate);
    }

    @Test
    public void dispatchedNowOrderShowsTheCourierMap() throws Exception {
        StatusOrderActivity status = openStatus("demo@example.com", "Usuário Demo", orderNumber("demo@example.com", 301, "DCL"));
        // The wait checks the row's class, because the NOW tracking row is a view type of its own
        // rather than a view id inside the usual row.
        waitLong(() -> statusRow(status) instanceof br.com.solvovia.ifood.presentation.view.OrderTrackingNowView, 10);
        // the map itself is an outside service: its fragment is there, waiting for the renderer
        assertTrue(status.getFragmentManager().findFragmentById(R.id.map) instanceof com.google.android.gms.maps.MapFragment);

        statusRow(status).findViewById(R.id.view_order_status_now_header_details_button).performClick();
        assertEquals("NOW Express", ((Order) shadowOf(status).getNextStartedActivity().getSerializableExtra("order"))
                .getRestaurantOrder().get(0).getRestaurant().getName());
    }
}
