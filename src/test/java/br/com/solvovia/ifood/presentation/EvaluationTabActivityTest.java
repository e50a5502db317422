/*
 * Drives the order-evaluation screen under Robolectric. A logged-in user opens it from the home
 * drawer, and the tests check its two tabs of pending and evaluated orders: evaluating a pending
 * order, surviving recreation, a fetch that fails after the screen has closed, a missing grade,
 * and opening an evaluated order. Every test must call openEvaluations first, because it fills
 * controller and screen. list() then reads the tab lists anew through the view pager on each call.
 * Results from the evaluation screens are carried back by hand with receiveResult, because each
 * activity is built on its own.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ifood.webservice.model.order.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTabActivityTest extends AppTestSupport {

    /**
     * Kept so a test can drive the lifecycle itself (pause, stop, save, destroy, recreate). It is
     * replaced when the screen is rebuilt.
     */
    private org.robolectric.android.controller.ActivityController<EvaluationTabActivity> controller;
    /**
     * Reassigned after recreation, so that list() reads the views of the live instance and not the
     * destroyed one.
     */
    private EvaluationTabActivity screen;

    /** The drawer's evaluations entry on the home screen of a logged-in user; waits for both tabs. */
    private void openEvaluations(String email, String name) throws Exception {
        loggedInAs(email, name);
        final Activity home = launch(null, -23.5614, -46.6559);
        // Waiting for the address header to be visible tells the home screen has finished loading
        // before its drawer is tapped.
        waitFor(() -> home.findViewById(R.id.toolbar_address_header).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.base_menu_orders_evaluation).performClick();
        // Builds the activity from the intent that home actually started, so the extras it carries
        // are the ones a real tap produces.
        controller = Robolectric.buildActivity(EvaluationTabActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        screen = controller.get();
        // Both tabs must have rows and no dialog message may be up, so the loading dialog is gone
        // before any assertion reads dialogMessage().
        waitFor(() -> list(0).getAdapter().getCount() > 0 && list(1).getAdapter().getCount() > 0 && dialogMessage() == null);
    }

    /** The list of tab 0 (pending) or 1 (evaluated). */
    private ListView list(int tab) {
        // Goes through the pager's adapter to the tab fragment's own view, so each call sees the
        // fragment's current list after a reload.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.evaluation_order_viewpager);
        return (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab)
                .getView().findViewById(R.id.to_evaluate_list);
    }

    private static String restaurant(ListView list, int position, int titleId) {
        // Builds the row fresh from the adapter with no recycled view, so the text read is what
        // the adapter binds for that position.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(titleId)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // Passes the fresh row and uses the position as the id too, which fires the list's
        // item-click listener as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void pendingTabEvaluatesAnOrderThatThenMovesToTheEvaluatedTab() throws Exception {
        openEvaluations("maria@example.com", "Maria Silva");
        // For this account the tabs start with two pending orders and one evaluated order. The
        // later counts are derived from these.
        assertEquals(2, list(0).getAdapter().getCount());
        assertEquals(1, list(1).getAdapter().getCount());
        click(list(0), 0);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The pending row hands its order on as the serializable "order" extra. Its first
        // restaurant order names the restaurant that is checked.
        assertEquals("Pizzaria Paulista", ((Order) started.intent.getSerializableExtra("order")).getRestaurantOrder().get(0).getRestaurant().getName());

        final EvaluationOrderActivity evaluation = Robolectric.buildActivity(EvaluationOrderActivity.class, started.intent).setup().get();
        ViewGroup criteria = (ViewGroup) evaluation.findViewById(R.id.evaluation_order_criteria);
        // Every criterion gets five stars, so the average shown in the evaluated tab comes out as
        // 5.0.
        for (int i = 0; i < criteria.getChildCount(); i++) {
            ((RatingBar) criteria.getChildAt(i).findViewById(R.id.evaluation_order_criteria_rating)).setRating(5);
        }
        evaluation.findViewById(R.id.evaluation_order_send).performClick();
        waitFor(evaluation::isFinishing);

        // Delivers the evaluation's own result code and intent to the tab screen, which is what
        // makes it reload both tabs.
        shadowOf(screen).receiveResult(started.intent, shadowOf(evaluation).getResultCode(), shadowOf(evaluation).getResultIntent());
        // The evaluated order moves across: pending goes from 2 to 1 and evaluated from 1 to 2.
        waitFor(() -> list(0).getAdapter().getCount() == 1 && list(1).getAdapter().getCount() == 2);
        assertEquals("Burger Point", restaurant(list(0), 0, R.id.evaluation_pending_restaurant_title));
        View evaluated = list(1).getAdapter().getView(0, null, list(1));
        // Formatting with String.format in the default locale keeps the decimal separator the same
        // as the screen's. For example, 5.0 may read "5,0".
        assertEquals(String.format("%.1f", 5.0), ((TextView) evaluated.findViewById(R.id.evaluated_orders_grade)).getText().toString());
    }

    @Test
    public void ordersArrivingBeforeARecreatedScreenStartsAreShownInItsTabs() throws Exception {
        openEvaluations("maria@example.com", "Maria Silva");
        // Counts taken before recreation. The rebuilt screen must show the same counts.
        int pending = list(0).getAdapter().getCount();
        int evaluated = list(1).getAdapter().getCount();
        android.os.Bundle saved = new android.os.Bundle();
        // Saves state into the bundle before destroying, as the system does when it recreates an
        // activity.
        controller.pause().stop().saveInstanceState(saved).destroy();
        // create(saved) alone leaves the new screen unstarted, so its fetches are under way before
        // the tabs' views exist.
        controller = Robolectric.buildActivity(EvaluationTabActivity.class, screen.getIntent()).create(saved);
        // both tabs' answers reach the looper before the screen starts and builds the tabs' views
        Thread.sleep(500);
        // Runs the main looper's queued answers in that gap. These are the early deliveries the
        // test is about.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only now does the screen start. The assertions check that the early answers were kept
        // and that both spinners were hidden.
        screen = controller.start().resume().visible().get();
        assertEquals(pending, list(0).getAdapter().getCount());
        assertEquals(evaluated, list(1).getAdapter().getCount());
        // The spinner is looked up in the list's parent, the tab's layout.
        assertEquals(View.GONE, ((View) list(0).getParent()).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, ((View) list(1).getParent()).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aFetchFailingAfterTheScreenClosedShowsNothing() throws Exception {
        openEvaluations("maria@example.com", "Maria Silva");
        click(list(0), 0);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        withServerDown(() -> {
            // the evaluation returns, the tabs reload, and the user leaves before the failure comes
            shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            // The screen is destroyed right after the result starts the reload, and before the
            // server's failure can answer.
            controller.pause().stop().destroy();
            // The sleep gives the failing fetch time to answer, and idle then delivers whatever it
            // posted to the main looper. No alert may appear for the destroyed screen.
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(dialogMessage());
            return null;
        });
    }

    @Test
    public void aGradeMissingKeepsTheEvaluationOnScreen() throws Exception {
        openEvaluations("maria@example.com", "Maria Silva");
        click(list(0), 0);
        EvaluationOrderActivity evaluation = Robolectric.buildActivity(EvaluationOrderActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ((RatingBar) ((ViewGroup) evaluation.findViewById(R.id.evaluation_order_criteria)).getChildAt(0)
                .findViewById(R.id.evaluation_order_criteria_rating)).setRating(5);
        // Only the first criterion is rated before sending.
        evaluation.findViewById(R.id.evaluation_order_send).performClick();
        // The warning names the first unrated criterion. That is index 1 of evaluation_criteria,
        // because index 0 was rated.
        String second = evaluation.getResources().getStringArray(R.array.evaluation_criteria)[1];
        assertEquals(evaluation.getString(R.string.evaluation_order_grade_required, second), dialogMessage());
        // A missing grade blocks sending, so the screen stays open.
        assertEquals(false, evaluation.isFinishing());
    }

    @Test
    public void evaluatedTabShowsTheAverageGradeAndOpensTheEvaluation() throws Exception {
        // This account has a single evaluated order, graded 4.5.
        openEvaluations("demo@example.com", "Usuário Demo");
        ListView evaluated = list(1);
        assertEquals(1, evaluated.getAdapter().getCount());
        View row = evaluated.getAdapter().getView(0, null, evaluated);
        assertEquals(String.format("%.1f", 4.5), ((TextView) row.findViewById(R.id.evaluated_orders_grade)).getText().toString());

        click(evaluated, 0);
        // An evaluated row opens with a plain start and not for a result, unlike a pending row.
        Intent open = shadowOf(screen).getNextStartedActivity();
        EvaluatedOrderActivity order = Robolectric.buildActivity(EvaluatedOrderActivity.class, open).setup().get();
        assertEquals("Pizzaria Paulista", ((TextView) order.findViewById(R.id.evaluated_order_restaurant)).getText().toString());
        assertEquals("Ótima pizza", ((TextView) order.findViewById(R.id.evaluated_order_comment)).getText().toString());
    }
}
