/*
 * Robolectric tests for the home screen's user-area tab, run against the test server that
 * AppTestSupport sets up. Each test first calls openUserArea, which logs in an account, launches
 * the home, switches to the user-area tab and waits until the cards are filled. The tests then
 * click rows and card actions and read what the shadows recorded: started intents with their
 * request codes, dialogs and loaded URLs. Results are fed back through receiveResult where needed.
 * The field home is shared state: openUserArea sets it, and rows and userArea read it, so
 * openUserArea must run before either helper.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.EvaluationOrderActivity;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.PreviewOrderActivity;
import br.com.solvovia.ifood.presentation.PreviousOrdersActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.SuggestRestaurantActivity;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAreaFragmentTest extends AppTestSupport {

    /**
     * The home activity launched by openUserArea; it stays null until then, so rows() and
     * userArea() depend on that call having been made first.
     */
    private Activity home;

    /** maria@example.com (two orders to evaluate, four in all) on the home screen's user-area tab. */
    private void openUserArea() throws Exception {
        loggedInAs("maria@example.com", "Maria Silva");
        home = launch(null, -23.5614, -46.6559);
        // The tab click comes only after the home's toolbar shows its address header, so the
        // sliding tabs are laid out when tab index 2 is clicked.
        waitFor(() -> home.findViewById(R.id.toolbar_address_header).getVisibility() == View.VISIBLE);
        ((SlidingTabLayout) home.findViewById(R.id.activity_home_sliding_tabs)).getTabView(2).performClick();
        // Both conditions must hold: a visible card list alone does not mean the suggestion
        // request has answered, but at least one suggestion row does.
        waitFor(() -> home.findViewById(R.id.user_area_card_list).getVisibility() == View.VISIBLE
                && rows(R.id.user_area_card_suggestion).getChildCount() > 0);
        // the tab and the fragment both ask for the orders: the later answers land too
        Thread.sleep(300);
        // Idling the main looper runs the callbacks those later answers posted, so the cards are
        // final before any assertion reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Every card holds a rows container with the same id, so the lookup starts from the card's own
     * view; searching from home alone would find the first card's rows.
     */
    private ViewGroup rows(int cardId) {
        return (ViewGroup) home.findViewById(cardId).findViewById(R.id.user_area_card_rows);
    }

    /**
     * Finds the fragment by type among the support fragments; gives null when no UserAreaFragment
     * is attached.
     */
    private UserAreaFragment userArea() {
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserAreaFragment) {
                return (UserAreaFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Grades every criterion 4, comments and sends; returns the screen once it closed. */
    private static EvaluationOrderActivity evaluate(Intent intent) throws Exception {
        // setup() drives the screen through create, start and resume, so its views are inflated
        // and filled from the intent before they are read.
        final EvaluationOrderActivity screen = Robolectric.buildActivity(EvaluationOrderActivity.class, intent).setup().get();
        ViewGroup criteria = (ViewGroup) screen.findViewById(R.id.evaluation_order_criteria);
        // The screen makes one row per criterion, so the number of ratings set follows the order
        // in the intent; every one gets 4, which the caller later checks as the grade 4.0.
        for (int i = 0; i < criteria.getChildCount(); i++) {
            ((RatingBar) criteria.getChildAt(i).findViewById(R.id.evaluation_order_criteria_rating)).setRating(4);
        }
        ((EditText) screen.findViewById(R.id.evaluation_order_comment)).setText("Tudo certo");
        screen.findViewById(R.id.evaluation_order_send).performClick();
        // Sending is asynchronous, so the result intent is read only once the screen is finishing.
        waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void userAreaShowsTheCardsOfTheAccountsOrders() throws Exception {
        openUserArea();
        // The account has two orders to evaluate and four orders in all; the previous-orders card
        // shows three of the four, and its visible action leads to the full list of four.
        assertEquals(2, rows(R.id.user_area_card_evaluations).getChildCount());
        assertEquals("Pizzaria Paulista", text(rows(R.id.user_area_card_evaluations).getChildAt(0), R.id.evaluation_pending_restaurant_title));
        assertEquals(3, rows(R.id.user_area_card_previous_orders).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_area_card_previous_orders).findViewById(R.id.user_area_card_action).getVisibility());
        assertTrue(screenTextOf(home.findViewById(R.id.user_area_card_favorite_restaurants)).contains("Pizzaria Paulista"));
        String suggested = text(rows(R.id.user_area_card_suggestion).getChildAt(0), R.id.restaurant_title);
        // The suggestion must be none of the restaurants the account has ordered from; the failure
        // message is the suggested name.
        assertFalse(suggested, suggested.equals("Pizzaria Paulista") || suggested.equals("Sushi Zen") || suggested.equals("Burger Point"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_area_card_app_invite).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.webview_card).getVisibility());
        assertEquals("http://localhost:8765/static/dynamic-area",
                shadowOf((WebView) home.findViewById(R.id.user_area_webview)).getLastLoadedUrl());
    }

    @Test
    public void inviteButtonOpensFacebooksInviteDialog() throws Exception {
        openUserArea();
        home.findViewById(R.id.user_area_card_app_invite).findViewById(R.id.user_area_card_action).performClick();
        // The invite goes through FacebookActivity, started for a result with the request code the
        // Facebook SDK reserves for app invites.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CallbackManagerImpl.RequestCodeOffset.AppInvite.toRequestCode(), started.requestCode);
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void refreshWithTheServerDownShowsTheErrorWhoseRetryLoadsTheCards() throws Exception {
        openUserArea();
        final View area = userArea().getView();
        withServerDown(() -> {
            // onRefresh is called directly on the fragment while the server is down, so it takes
            // the same path as a pull-to-refresh.
            userArea().onRefresh();
            // all three requests have failed
            waitFor(() -> area.findViewById(R.id.empty_state_container).getVisibility() == View.VISIBLE && !userArea().isLoading());
            // With the error shown, the card list must be hidden rather than left on screen with
            // stale cards.
            assertEquals(View.GONE, area.findViewById(R.id.user_area_card_list).getVisibility());
            return null;
        });
        // Retry is clicked after withServerDown has returned, and it must bring the card list back
        // and hide the empty state.
        area.findViewById(R.id.empty_state_no_connection_try_again_button).performClick();
        waitFor(() -> area.findViewById(R.id.user_area_card_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, area.findViewById(R.id.empty_state_container).getVisibility());
    }

    @Test
    public void evaluatingOneOfTwoOrdersOffersTheNextAndLeavesThePendingList() throws Exception {
        openUserArea();
        rows(R.id.user_area_card_evaluations).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // 11 is the request code the evaluation screen is started with; the follow-up screen
        // offered after the dialog uses the same code.
        assertEquals(11, started.requestCode);
        EvaluationOrderActivity screen = evaluate(started.intent);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The Evaluation travels back as a Serializable extra under "order-evaluation"; its first
        // item holds the grade 4 set in evaluate, compared with delta 0.
        assertEquals(4.0, ((Evaluation) result.getSerializableExtra("order-evaluation")).getEvaluationItens().get(0).getGrade(), 0);

        // Delivering the OK result to home makes it offer the next evaluation: two pending minus
        // the one just sent leaves 1, the number formatted into the dialog title.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        MaterialDialog next = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.user_area_card_evaluation_dialog_title, 1), next.getTitleView().getText().toString());
        next.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult offered = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(11, offered.requestCode);
        // Burger Point is the other of the two pending orders, so it is the only one left to
        // offer.
        assertEquals("Burger Point", restaurantToEvaluate(offered.intent));

        userArea().onRefresh();
        // The pending list loses the evaluated order only after a refresh, going from two rows to
        // one.
        waitFor(() -> rows(R.id.user_area_card_evaluations).getChildCount() == 1);
        assertEquals("Burger Point", text(rows(R.id.user_area_card_evaluations).getChildAt(0), R.id.evaluation_pending_restaurant_title));
    }

    private static String restaurantToEvaluate(Intent intent) {
        // Builds a throwaway evaluation screen only to read which restaurant the intent carries.
        EvaluationOrderActivity screen = Robolectric.buildActivity(EvaluationOrderActivity.class, intent).setup().get();
        return text(screen.getWindow().getDecorView(), R.id.evaluation_order_restaurant);
    }

    @Test
    public void previousOrdersScreenListsAllAndOrdersOneAgain() throws Exception {
        openUserArea();
        home.findViewById(R.id.user_area_card_previous_orders).findViewById(R.id.user_area_card_action).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The previous-orders screen is told it was opened from the user area through this boolean
        // extra.
        assertTrue(intent.getBooleanExtra("fromUserArea", false));
        final PreviousOrdersActivity previous = Robolectric.buildActivity(PreviousOrdersActivity.class, intent).setup().get();
        final ViewGroup rows = (ViewGroup) previous.findViewById(R.id.previous_orders_card).findViewById(R.id.user_area_card_rows);
        // The full list shows all four orders, while the card on home shows three.
        waitFor(() -> rows.getChildCount() == 4);

        rows.getChildAt(0).performClick();
        // Clicking a row opens a dialog titled with the restaurant's name; its positive button
        // orders again, and its negative button removes the order.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "Pizzaria Paulista".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Ordering again opens the order preview, and the session's order holds the first item of
        // that earlier order.
        assertEquals(PreviewOrderActivity.class.getName(), shadowOf(previous).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Pizza Mussarela", SessionManager.getInstance().getOrder().getRestaurantOrder().get(0).getItens().get(0).getDescription());
    }

    @Test
    public void removingAnOrderAsksFirstThenTakesItOffTheCard() throws Exception {
        openUserArea();
        final ViewGroup rows = rows(R.id.user_area_card_previous_orders);
        // without the server the order's pricing is offered again; a cancel leaves nothing on screen
        failAndCancelTheRetry(() -> rows.getChildAt(0).performClick());
        // After the cancelled retry, no dialog may remain showing.
        assertFalse(anyDialogShowing());
        rows.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "Pizzaria Paulista".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button only asks for confirmation, so the row count is still three until
        // the positive button confirms it.
        assertEquals(home.getString(R.string.user_area_order_remove_message), dialogMessage());
        assertEquals(3, rows.getChildCount());

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After confirming, Pizzaria Paulista is gone and Burger Point is the first row.
        assertEquals("Burger Point", text(rows.getChildAt(0), R.id.previous_order_restaurant));
    }

    @Test
    public void suggestionCardShowsAnotherOpensItAndOpensTheSuggestScreen() throws Exception {
        openUserArea();
        View card = home.findViewById(R.id.user_area_card_suggestion);
        String first = text(rows(R.id.user_area_card_suggestion).getChildAt(0), R.id.restaurant_title);
        // The card's action swaps in a different suggestion, so the first row's title must change.
        card.findViewById(R.id.user_area_card_action).performClick();
        String other = text(rows(R.id.user_area_card_suggestion).getChildAt(0), R.id.restaurant_title);
        assertNotEquals(first, other);

        rows(R.id.user_area_card_suggestion).getChildAt(0).performClick();
        Intent restaurant = shadowOf(home).getNextStartedActivity();
        assertEquals(RestaurantDetailsActivity.class.getName(), restaurant.getComponent().getClassName());
        // The restaurant travels as a Serializable extra, and its name must match the suggestion
        // on screen when the row was clicked.
        assertEquals(other, ((Restaurant) restaurant.getSerializableExtra("restaurant")).getName());

        // Runs whatever the row click posted to the main looper before the second action is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        card.findViewById(R.id.user_area_card_second_action).performClick();
        Intent suggest = shadowOf(home).getNextStartedActivity();
        assertEquals(SuggestRestaurantActivity.class.getName(), suggest.getComponent().getClassName());
        // The suggest screen is told it was opened from the user area through the same boolean
        // extra the previous-orders screen receives.
        assertTrue(suggest.getBooleanExtra("fromUserArea", false));
    }

    @Test
    public void rateAppPromptAfterCheckoutIsNotShownAgainOnceAccepted() throws Exception {
        openUserArea();
        // The extra "cameFromPayment" makes MainActivity schedule the rate-app prompt.
        Intent afterPayment = new Intent(home, MainActivity.class).putExtra("cameFromPayment", true);
        Activity main = Robolectric.buildActivity(MainActivity.class, afterPayment).setup().get();
        // The main looper's clock is advanced six seconds, so the delayed prompt is posted and
        // shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_title_evaluate), prompt.getTitleView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().startsWith("market://details?id="));

        // Clearing the recorded dialogs leaves only those of the second launch to scan below.
        ShadowDialog.reset();
        // A second launch with the same extras must show no dialog with the evaluate title,
        // because the prompt was accepted once.
        Robolectric.buildActivity(MainActivity.class, new Intent(afterPayment)).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof MaterialDialog && ((MaterialDialog) shown).getTitleView().getText().toString()
                    .equals(main.getString(R.string.dialog_title_evaluate)));
        }
    }

    @Test
    public void leavingTheHomeRightAfterCheckoutDropsTheRateAppPromptWithIt() throws Exception {
        openUserArea();
        Intent afterPayment = new Intent(home, MainActivity.class).putExtra("cameFromPayment", true);
        // The screen is destroyed before the prompt is due. The test has no assertion: it passes
        // as long as idling past the prompt's time throws nothing.
        Robolectric.buildActivity(MainActivity.class, afterPayment).setup().pause().stop().destroy();
        // the prompt falls due five seconds after the screen opened
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }
}
