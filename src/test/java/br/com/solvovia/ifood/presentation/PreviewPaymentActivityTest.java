/*
 * Exercises the payment step of checkout against the server's data. cartNext fills a session cart
 * from the server's restaurant and menu answers and presses the cart's Next, openPayment opens
 * PreviewPaymentActivity on that intent and waits until it has loaded, and each test then picks a
 * payment, voucher, invoice document or address and places or refuses the order, reading placed
 * orders back through latestOrder. The static home and paymentScreen fields carry the last opened
 * screens to later steps, and freshSession clears session and address before each test so no cart
 * leaks between them.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.CreditCardOrder;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.order.OrderFilter;
import com.ifood.webservice.model.order.PaymentOrder;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.request.ServiceCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.agent.ApiAgent;
import br.com.solvovia.ifood.persistence.CreditCardStorage;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewPaymentActivityTest extends AppTestSupport {

    /**
     * Overwritten on every cartNext call, so it holds only the last home launched.
     */
    static Activity home;
    /**
     * Set by openPayment so a test can pause and resume the same payment screen after a child
     * screen has finished.
     */
    static org.robolectric.android.controller.ActivityController<PreviewPaymentActivity> paymentScreen;

    @Before
    public void freshSession() {
        // Runs before every test, since SessionManager and AddressManager are singletons that
        // outlive a single test.
        resetSession();
    }

    /** No cart, restaurant or address kept from an earlier test. */
    public static void resetSession() {
        SessionManager.getInstance().logout();
        AddressManager.getInstance().setAddress(null, true);
    }

    /** What the server answers to a call of the app's client. */
    static JSONResponse answer(ServiceCall call) throws Exception {
        // A one-element array lets the anonymous listener hand its answer out, as a captured local
        // cannot be reassigned.
        final JSONResponse[] response = new JSONResponse[1];
        call.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(JSONResponse r) {
                response[0] = r;
            }
        });
        call.execute();
        // The answer arrives on a later loop pass, so the slot is polled until the listener has
        // filled it.
        waitFor(() -> response[0] != null);
        return response[0];
    }

    static ApiAgent demoAgent() {
        ApiAgent agent = new ApiAgent(RuntimeEnvironment.getApplication());
        com.ifood.webservice.model.account.Account account = new com.ifood.webservice.model.account.Account();
        account.setEmail("demo@example.com");
        agent.setAccount(account);
        return agent;
    }

    /** The demo account's latest order on the server. */
    static Order latestOrder() throws Exception {
        OrderFilter filter = new OrderFilter();
        // Only orders of the last day are listed, and the list's first entry is taken as the
        // latest; an empty list makes get(0) throw.
        filter.setDaysQty(1);
        return JsonParser.parseList("orderList", Order.class, answer(demoAgent().listOrders(filter)).getData()).get(0);
    }

    /**
     * The app started at the restaurant's address, the demo user logged in, the menu items put in the
     * cart as the menu's add button does, then the cart's Next: the payment screen it opens.
     */
    static Intent cartNext(long restaurantId, double latitude, double longitude, String... itemCodes) throws Exception {
        // Launching at the restaurant's coordinates is what sets the session address the wait
        // below checks.
        home = launch(null, latitude, longitude);
        loggedInAs("demo@example.com", "Usuário Demo");
        waitFor(() -> SessionManager.getInstance().getAddress() != null);
        ApiAgent agent = new ApiAgent(home);
        // The restaurant and menu come straight from the server rather than through the menu
        // screen, so the cart is filled without clicks.
        Restaurant restaurant = JsonParser.parseObject("restaurant", Restaurant.class,
                answer(agent.findRestaurant(restaurantId)).getData());
        List<CategoryMenu> menu = JsonParser.parseList("menu", CategoryMenu.class, answer(agent.getRestaurantMenu(restaurantId)).getData());
        // Each code is searched through every category; a code found nowhere adds nothing, and a
        // code listed twice adds its item twice.
        for (String code : itemCodes) {
            for (CategoryMenu category : menu) {
                for (ItemMenu item : category.getItens()) {
                    if (item.getCode().equals(code)) {
                        // Items go in as AddItemActivity's add button puts them, so the cart sees
                        // the same session structure as after real clicks.
                        AddItemActivity.addToSessionOrder(restaurant, new com.ifood.webservice.model.order.ItemOrder(item));
                    }
                }
            }
        }
        // The cart is built fresh on the session order, and Next turns enabled only once its
        // pricing has loaded.
        final PreviewOrderActivity cart = Robolectric.buildActivity(PreviewOrderActivity.class).setup().get();
        waitFor(() -> cart.findViewById(R.id.next).isEnabled());
        cart.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = shadowOf(cart).getNextStartedActivity();
        // Each call removes one queued for-result start, so the loop ends as soon as the queue is
        // empty.
        while (shadowOf(cart).getNextStartedActivityForResult() != null) {
            // the screens started so far, forgotten: the tests look at what the payment screen starts
        }
        return next;
    }

    /** As cartNext, then the payment screen, once it has its delivery fee, payment options and version answer. */
    static PreviewPaymentActivity openPayment(long restaurantId, double latitude, double longitude, String... itemCodes) throws Exception {
        // setup() carries the activity through create, start and resume, which is where its
        // loading requests begin.
        paymentScreen = Robolectric.buildActivity(PreviewPaymentActivity.class, cartNext(restaurantId, latitude, longitude, itemCodes)).setup();
        final PreviewPaymentActivity payment = paymentScreen.get();
        // All three must hold: the send button is clickable, the payment options are shown, and
        // the version check has answered instead of still being null.
        waitFor(() -> payment.findViewById(R.id.preview_payment_send_order).isClickable()
                && payment.findViewById(R.id.payments_container).getVisibility() == View.VISIBLE
                && payment.getAppPreferences().isVersionSupported() != null);
        return payment;
    }

    static PreviewPaymentActivity openPizzaPayment() throws Exception {
        // Pizza Mussarela (44,90) at Pizzaria Paulista, delivered on Avenida Paulista (fee 6,90)
        return openPayment(101L, -23.5614, -46.6559, "101003");
    }

    /** A pizza order paid in money, placed from the payment screen: the screen the app opens next. */
    public static Intent placePizzaOrder() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        // Change of 100 is above the 44,90 items total, so the money choice is accepted.
        moneyWithChange(payment, "100");
        return sendAndWaitPlaced(payment);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Types into the open single-field or change dialog and presses its OK. */
    static void answerDialog(int fieldId, String text) {
        // Takes the most recently shown dialog, so it must be called right after the dialog it
        // fills was opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
    }

    static void moneyWithChange(PreviewPaymentActivity payment, String change) {
        click(payment, R.id.preview_payment_offline_money_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.money_change_checkbox)).setChecked(true);
        answerDialog(R.id.money_change_field, change);
    }

    /** Sends the order; returns once the screen closed with result 99 (placed). */
    static Intent sendAndWaitPlaced(final PreviewPaymentActivity payment) throws Exception {
        click(payment, R.id.preview_payment_send_order);
        // Placing the order finishes the payment screen, so isFinishing is the signal that the
        // server's answer has come back.
        waitFor(payment::isFinishing);
        assertEquals(99, shadowOf(payment).getResultCode());
        // The screen the payment screen started on its way out, which on a first run is the status
        // screen.
        return shadowOf(payment).getNextStartedActivity();
    }

    @Test
    public void moneyWithChangeIsPlacedAndItsStatusScreenFollows() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        assertTrue(screenText(payment).contains("Pizza Mussarela"));
        // The fee shown is the one the server priced for this address.
        assertEquals("R$ 6,90", ((TextView) payment.findViewById(R.id.preview_payment_delivery_fee)).getText().toString());

        moneyWithChange(payment, "100");
        assertTrue(((RadioButton) payment.findViewById(R.id.preview_payment_offline_money_radio)).isChecked());
        Intent next = sendAndWaitPlaced(payment);

        // on the app's first run the placed order's status screen follows
        Order placed = latestOrder();
        assertEquals(StatusOrderActivity.class.getName(), next.getComponent().getClassName());
        // The status screen receives the placed order itself, matched by number against the
        // server's latest order.
        assertEquals(placed.getNumber(), ((Order) next.getSerializableExtra("order")).getNumber());
        assertEquals("Pizza Mussarela", placed.getRestaurantOrder().get(0).getItens().get(0).getDescription());
        assertEquals("DIN", placed.getPayment().get(0).getPaymentOption().getCode());
        // The change is stored as asked and compared with compareTo so scale does not matter.
        assertEquals(0, new java.math.BigDecimal("100").compareTo(placed.getPayment().get(0).getChange()));
        // Placing empties the session's order, so the next checkout starts from nothing.
        assertTrue(SessionManager.getInstance().getOrder().isEmpty());
    }

    @Test
    public void changeNotAboveTheItemsTotalIsRefusedAndJustAboveItIsPlaced() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        // Change equal to the items total, 44,90, is refused: a toast appears, the dialog stays
        // open and money is not selected.
        moneyWithChange(payment, "44.90");
        assertEquals(payment.getString(R.string.preview_payment_error_invalid_change_value), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((RadioButton) payment.findViewById(R.id.preview_payment_offline_money_radio)).isChecked());

        // 50 is accepted although items plus fee make 44,90 + 6,90 = 51,80, so the bound enforced
        // is the items total alone.
        answerDialog(R.id.money_change_field, "50");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        sendAndWaitPlaced(payment);
        assertEquals(0, new java.math.BigDecimal("50").compareTo(latestOrder().getPayment().get(0).getChange()));
    }

    @Test
    public void sendingWithoutAPaymentChoiceSendsNothing() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        // With no payment chosen, sending only raises a toast and the screen stays open.
        click(payment, R.id.preview_payment_send_order);
        assertEquals(payment.getString(R.string.preview_payment_error_invalid_selected_type), ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void chequeOfflineCardAndMealTicketArePlaced() throws Exception {
        // Cantina Bella (Rua Augusta) takes cheque, meal tickets and cards on delivery.
        String[] expected = {"CHQ", "ELO", "TR"};
        // Way 0 pays by cheque; ways 1 and 2 open the card and ticket choosers and take their last
        // entry, whose names and codes are checked, with expected[way] holding the code the server
        // must record.
        for (int way = 0; way < 3; way++) {
            // Each round launches a new home, cart and payment screen; the previous placement has
            // already emptied the session order.
            PreviewPaymentActivity payment = openPayment(203L, -23.5535, -46.6527, cantinaDish());
            if (way == 0) {
                click(payment, R.id.preview_payment_offline_cheque_button);
            } else {
                click(payment, way == 1 ? R.id.preview_payment_offline_card_button : R.id.preview_payment_offline_ticket_button);
                AlertDialog choices = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
                // The last chooser entry is taken, which in this data is the brand whose name is
                // asserted below.
                int last = choices.getListView().getAdapter().getCount() - 1;
                shadowOf(choices).clickOnItem(last);
                assertEquals(way == 1 ? "Elo" : "Ticket Restaurante", ((TextView) payment.findViewById(
                        way == 1 ? R.id.preview_payment_offline_card_text : R.id.preview_payment_offline_ticket_text)).getText().toString());
            }
            sendAndWaitPlaced(payment);
            assertEquals(expected[way], latestOrder().getPayment().get(0).getPaymentOption().getCode());
        }
    }

    private static String cantinaDish() throws Exception {
        List<CategoryMenu> menu = JsonParser.parseList("menu", CategoryMenu.class,
                answer(new ApiAgent(RuntimeEnvironment.getApplication()).getRestaurantMenu(203L)).getData());
        for (CategoryMenu category : menu) {
            for (ItemMenu item : category.getItens()) {
                // Items needing choices are skipped, as the plain ItemOrder built in cartNext
                // carries none; the first item of 30,00 or more that qualifies is used.
                if (item.getUnitPrice().doubleValue() >= 30.0 && !Boolean.TRUE.equals(item.getNeedChoices())) {
                    return item.getCode();
                }
            }
        }
        // Reached only if no item of the menu qualifies.
        throw new AssertionError("no dish");
    }

    @Test
    public void newOnlineCardAsksTheHolderDocumentEncryptsAndIsPlaced() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        click(payment, R.id.preview_payment_online_card_button);
        // The card screen is started for a result with request code 14; its intent is then
        // replayed into a separately built AddCreditCardActivity.
        ShadowActivity.IntentForResult forResult = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(14, forResult.requestCode);
        final AddCreditCardActivity addCard = Robolectric.buildActivity(AddCreditCardActivity.class, forResult.intent).setup().get();
        ((EditText) addCard.findViewById(R.id.add_credit_card_number)).setText("4111 1111 1111 1111");
        ((EditText) addCard.findViewById(R.id.add_credit_card_name)).setText("USUARIO DEMO");
        ((EditText) addCard.findViewById(R.id.add_credit_card_expiry)).setText("03/30");
        ((EditText) addCard.findViewById(R.id.add_credit_card_cvc)).setText("737");
        click(addCard, R.id.add_credit_card_save);
        waitFor(addCard::isFinishing);
        // The card screen's result is handed back by hand, since the two activities were built
        // separately and nothing delivers it between them.
        shadowOf(payment).receiveResult(forResult.intent, shadowOf(addCard).getResultCode(), shadowOf(addCard).getResultIntent());
        // The radio shows the brand and the last four digits of the typed number.
        assertEquals("Visa final 1111", ((RadioButton) payment.findViewById(R.id.preview_payment_online_card_radio)).getText().toString());

        // The payment object is read before sending so its extra parameters can still be checked
        // after the screen closes.
        PaymentOrder sent = SessionManager.getInstance().getOrder().getPayment().get(0);
        click(payment, R.id.preview_payment_send_order);
        assertEquals(payment.getString(R.string.dialog_title_credit_card_cpf),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // A newly typed card has no holder document, so sending asks for one first instead of the
        // CVV.
        answerDialog(R.id.field, "52998224725");
        waitFor(payment::isFinishing);

        assertEquals(99, shadowOf(payment).getResultCode());
        // The encrypted card form travels in the payment's extra parameters, recognised here by
        // its fixed prefix.
        assertTrue(sent.getAdditionalParameters().get("ifood.gateway.adyen_encripted_form").startsWith("adyenan0_1_1$"));
        Order placed = latestOrder();
        assertEquals("VIS", placed.getPayment().get(0).getPaymentOption().getCode());
        // The new card stays in CreditCardStorage after being used.
        assertEquals(1, new CreditCardStorage().getCards().size());
    }

    @Test
    public void savedCardIsPickedAsksTheCvvAndCanBeRemoved() throws Exception {
        CreditCardOrder saved = new CreditCardOrder();
        saved.setNumber("5555666677778884");
        saved.setHolderName("USUARIO DEMO");
        saved.setExpireDate("11/29");
        // The saved card already holds its document, so sending will ask only for the CVV.
        saved.setHolderDocument("52998224725");
        new CreditCardStorage().save(saved);
        PreviewPaymentActivity payment = openPizzaPayment();

        click(payment, R.id.preview_payment_online_card_button);
        ShadowActivity.IntentForResult forResult = shadowOf(payment).getNextStartedActivityForResult();
        AddCreditCardActivity cards = Robolectric.buildActivity(AddCreditCardActivity.class, forResult.intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) cards.findViewById(R.id.add_credit_card_saved_list);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping a saved card selects it and closes the card screen with that card as the result.
        shadowOf(list).performItemClick(0);
        shadowOf(payment).receiveResult(forResult.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("Mastercard final 8884", ((RadioButton) payment.findViewById(R.id.preview_payment_online_card_radio)).getText().toString());

        click(payment, R.id.preview_payment_send_order);
        assertEquals(payment.getString(R.string.dialog_title_credit_card),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        answerDialog(R.id.field, "123");
        waitFor(payment::isFinishing);
        assertEquals("MC", latestOrder().getPayment().get(0).getPaymentOption().getCode());

        // remove mode: a tap removes the card instead of choosing it
        AddCreditCardActivity again = Robolectric.buildActivity(AddCreditCardActivity.class).setup().get();
        click(again, R.id.add_credit_card_saved_remove);
        shadowOf((android.widget.ListView) again.findViewById(R.id.add_credit_card_saved_list)).performItemClick(0);
        // In remove mode the screen stays open after the tap and the card leaves storage; with
        // none left the saved section is hidden.
        assertFalse(again.isFinishing());
        assertTrue(new CreditCardStorage().getCards().isEmpty());
        assertEquals(View.GONE, again.findViewById(R.id.add_credit_card_saved_container).getVisibility());
    }

    @Test
    public void cardOfNoOfferedBrandIsNotSelected() throws Exception {
        // Pizzaria Paulista's online options: Visa, Mastercard, and Elo sent without a card pattern
        PreviewPaymentActivity payment = openPizzaPayment();
        CreditCardOrder amex = new CreditCardOrder();
        amex.setNumber("378282246310005");
        Intent result = new Intent().putExtra("credit-card", amex);
        // onActivityResult is called directly with the card request code and a card whose number
        // fits none of the offered brands.
        payment.onActivityResult(14, Activity.RESULT_OK, result);
        assertEquals(payment.getString(R.string.preview_payment_error_invalid_card_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(((RadioButton) payment.findViewById(R.id.preview_payment_online_card_radio)).isChecked());
    }

    @Test
    public void moneyTappedOverACardKeepsTheCardWhenCancelledAndReplacesItWhenConfirmed() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        CreditCardOrder visa = new CreditCardOrder();
        visa.setNumber("4111111111111111");
        payment.onActivityResult(14, Activity.RESULT_OK, new Intent().putExtra("credit-card", visa));
        click(payment, R.id.preview_payment_offline_money_button);
        // Cancelling the money dialog leaves the earlier card choice in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(((RadioButton) payment.findViewById(R.id.preview_payment_online_card_radio)).isChecked());
        // the order goes on as the card's: its CVV is asked for
        click(payment, R.id.preview_payment_send_order);
        assertEquals(payment.getString(R.string.dialog_title_credit_card),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // Cancelling the CVV dialog stops the send without placing anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        // Confirming money with change unchecks the card and selects money.
        moneyWithChange(payment, "100");
        assertFalse(((RadioButton) payment.findViewById(R.id.preview_payment_online_card_radio)).isChecked());
        assertTrue(((RadioButton) payment.findViewById(R.id.preview_payment_offline_money_radio)).isChecked());
    }

    @Test
    public void paymentOpenedWithTheServerUnreachableAsksAgainForItsFeeAndOptions() throws Exception {
        Intent next = cartNext(101L, -23.5614, -46.6559, "101003");
        // withServerDown runs the block with the server unreachable, so the screen's two loading
        // requests each end in an error dialog.
        final PreviewPaymentActivity payment = withServerDown(() -> {
            PreviewPaymentActivity opened = Robolectric.buildActivity(PreviewPaymentActivity.class, next).setup().get();
            waitFor(() -> requestErrors().size() == 2);
            return opened;
        });
        for (MaterialDialog error : requestErrors()) {
            // Once the server is back, each dialog's positive button asks again, and the screen
            // then loads as usual.
            error.getActionButton(DialogAction.POSITIVE).performClick();
        }
        waitFor(() -> payment.findViewById(R.id.preview_payment_send_order).isClickable()
                && payment.findViewById(R.id.payments_container).getVisibility() == View.VISIBLE);
        // The money option appears only after the payment options have loaded.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.preview_payment_offline_money_button).getVisibility());
    }

    /** The failed-request dialogs on screen, each offering to ask again. */
    private static List<MaterialDialog> requestErrors() {
        List<MaterialDialog> shown = new ArrayList<MaterialDialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing MaterialDialogs whose content is the error string are kept, so other
            // dialogs opened earlier in the test are left out.
            if (dialog instanceof MaterialDialog && dialog.isShowing() && ((MaterialDialog) dialog).getContentView() != null
                    && ((MaterialDialog) dialog).getContentView().getText().toString().equals(dialog.getContext().getString(R.string.error))) {
                shown.add((MaterialDialog) dialog);
            }
        }
        return shown;
    }

    @Test
    public void payPalTokenOpensItsPageWhoseReturnSelectsPayPalAndIsPlaced() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        click(payment, R.id.preview_payment_paypal_button);
        waitFor(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forResult = shadowOf(payment).getNextStartedActivityForResult();
        // PayPal is opened for a result with request code 18; the intent is printed if the code
        // differs.
        assertEquals(forResult.intent.toString(), 18, forResult.requestCode);
        // The page address must carry an express-checkout token made of EC- and 17 hexadecimal
        // digits.
        assertTrue(forResult.intent.getStringExtra("url").matches(".*express-checkout.*&token=EC-[0-9A-F]{17}"));

        // Leaving PayPal through its order page is a cancel: nothing selected.
        PaypalWebviewActivity paypal = Robolectric.buildActivity(PaypalWebviewActivity.class, forResult.intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) paypal.findViewById(R.id.paypal_webview);
        // The order-finishing page is not overridden but closes the screen with no payment chosen,
        // so the PayPal radio stays unchecked.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/pedido/finaliza-pedido"));
        assertTrue(paypal.isFinishing());
        shadowOf(payment).receiveResult(forResult.intent, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
        assertFalse(((RadioButton) payment.findViewById(R.id.preview_payment_paypal_radio)).isChecked());

        paypal = Robolectric.buildActivity(PaypalWebviewActivity.class, forResult.intent).setup().get();
        web = (android.webkit.WebView) paypal.findViewById(R.id.paypal_webview);
        // The payment-processing page closes the screen with a result that selects PayPal.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/pagamento/processa-pagamento");
        shadowOf(payment).receiveResult(forResult.intent, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
        assertTrue(((RadioButton) payment.findViewById(R.id.preview_payment_paypal_radio)).isChecked());

        sendAndWaitPlaced(payment);
        assertEquals("PAY", latestOrder().getPayment().get(0).getPaymentOption().getCode());
    }

    @Test
    public void voucherCodeIsShownAndItsDiscountTakenOffTheOrder() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        click(payment, R.id.preview_payment_voucher_container);
        VoucherActivity voucher = (VoucherActivity) startedFrom(payment);
        ((EditText) voucher.findViewById(R.id.voucher_code)).setText("PIZZA10");
        click(voucher, R.id.voucher_apply);
        assertTrue(voucher.isFinishing());
        // Pausing and resuming the stored controller is how the screen shows the voucher after the
        // voucher screen has finished.
        paymentScreen.pause().resume();
        assertTrue(((CheckBox) payment.findViewById(R.id.preview_payment_voucher_check)).isChecked());
        assertEquals("PIZZA10", ((TextView) payment.findViewById(R.id.preview_payment_voucher_value)).getText().toString());

        moneyWithChange(payment, "100");
        sendAndWaitPlaced(payment);
        Order placed = latestOrder();
        // The voucher code reaches the placed order as its campaign code.
        assertEquals("PIZZA10", placed.getCampaignCode());
        // the data file's campaign: 10,00 off
        assertEquals(0, new java.math.BigDecimal("10").compareTo(placed.getDiscount()));
    }

    @Test
    public void cpfOnTheInvoiceIsShownAndAnInvalidOneRefused() throws Exception {
        PreviewPaymentActivity payment = openPizzaPayment();
        click(payment, R.id.preview_payment_cpfnote_container);
        CpfNoteActivity note = (CpfNoteActivity) startedFrom(payment);
        EditText document = (EditText) note.findViewById(R.id.cpf_note_document);
        // A document failing its check digits sets an error on the field and keeps the screen
        // open.
        document.setText("529.982.247-26");
        click(note, R.id.cpf_note_confirm);
        assertEquals(note.getString(R.string.cpf_note_error_invalid), document.getError().toString());
        assertFalse(note.isFinishing());

        // The same digits with only the last check digit changed pass and close the screen.
        document.setText("529.982.247-25");
        click(note, R.id.cpf_note_confirm);
        assertTrue(note.isFinishing());
        // As with the voucher, the payment screen shows the document after a pause and resume.
        paymentScreen.pause().resume();
        assertTrue(((CheckBox) payment.findViewById(R.id.preview_payment_cpfnote_check)).isChecked());
        assertEquals("529.982.247-25", ((TextView) payment.findViewById(R.id.preview_payment_cpfnote_value)).getText().toString());
    }

    @Test
    public void anotherAddressIsPricedAgainAndOneNotServedIsRefused() throws Exception {
        final PreviewPaymentActivity payment = openPizzaPayment();
        pickAddressAtCheckout(payment, address(RUA_AUGUSTA, 500));
        // The new address is priced again, and the toast reports that the fee did not change.
        waitFor(() -> payment.getString(R.string.preview_payment_address_changed_same_fee).equals(ShadowToast.getTextOfLatestToast()));
        // Rua Augusta requires a complement: the line leaves the number out
        assertEquals("Rua Augusta - São Paulo - SP", ((TextView) payment.findViewById(R.id.preview_payment_delivery_address)).getText().toString());
        assertEquals("Rua Augusta", SessionManager.getInstance().getOrder().getAddress().getLocation().getAddress());

        // A location with no delivering unit opens the not-supported dialog and leaves the order's
        // address as it was.
        pickAddressAtCheckout(payment, address(CURITIBA, 10));
        waitFor(() -> payment.getFragmentManager().findFragmentByTag("LocationNotSupportedDialog") != null);
        assertEquals("Rua Augusta", SessionManager.getInstance().getOrder().getAddress().getLocation().getAddress());
    }

    /** The address the user chose before, picked from the change-address dialog of the payment screen. */
    private static void pickAddressAtCheckout(PreviewPaymentActivity payment, Address chosen) throws Exception {
        // The address is stored first because the dialog entry tapped below, at position 0, is
        // expected to be this one.
        AddressManager.getInstance().setAddress(chosen, true);
        click(payment, R.id.change_address);
        // The selector dialog is created on click, so both its existence and its showing are
        // waited for.
        waitFor(() -> payment.locationSelectorDialog.getDialog() != null && payment.locationSelectorDialog.getDialog().isShowing());
        ((android.view.ViewGroup) payment.locationSelectorDialog.getDialog().findViewById(R.id.card_address_selection_addresses))
                .getChildAt(0).performClick();
    }

    /** An address at one of the data file's locations, as the server hands it to the app. */
    static Address address(String location, int number) {
        // The location is spliced in as raw JSON, so the constants below must be valid JSON
        // objects.
        return JsonParser.GSON.fromJson("{\"streetNumber\":" + number + ",\"location\":" + location + "}", Address.class);
    }

    /**
     * requireCompl true is what makes the payment screen leave the street number out of the
     * address line.
     */
    static final String RUA_AUGUSTA = "{\"locationId\":2,\"address\":\"Rua Augusta\",\"district\":\"Consolação\",\"city\":\"São Paulo\","
            + "\"state\":\"SP\",\"zipCode\":1305000,\"lat\":-23.5535,\"lon\":-46.6527,\"requireCompl\":true}";
    /**
     * A location no restaurant in the data serves, used to bring up the not-supported dialog.
     */
    static final String CURITIBA = "{\"locationId\":8,\"address\":\"Rua XV de Novembro\",\"district\":\"Centro\",\"city\":\"Curitiba\","
            + "\"state\":\"PR\",\"zipCode\":80020310,\"lat\":-25.4296,\"lon\":-49.2713,\"requireCompl\":false}";
}
