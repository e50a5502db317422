/*
 * These tests drive the private-label screens under Robolectric: the home's take-away and delivery
 * buttons, the list of units, the main menu screen, its menu search, and the new-order reset. Each
 * flow reaches the next screen through startedFrom, which returns the activity a tap launched.
 * waitFor conditions keep each assertion from running until the list or menu text it checks is on
 * screen. The SessionManager singleton is the state checked after each flow: the take-away flag,
 * the chosen restaurant, and its clearing after a new order.
 */
package br.com.solvovia.ifood.presentation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.restaurant.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The private-label screens. This build's flavor setting (bool base_main_flavor = true) makes
 * MainActivity the home, so the private-label home, HomePrivateLabelActivity, is started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateLabelTest extends AppTestSupport {

    /** The private-label home's take-away button, once the group's list has loaded. */
    static SearchToGoPrivateLabelActivity takeAwayList() throws Exception {
        // setup() takes the home through create, start and resume, so its buttons exist before
        // they are clicked. The text check confirms the take-away label is actually shown.
        HomePrivateLabelActivity home = Robolectric.buildActivity(HomePrivateLabelActivity.class).setup().get();
        assertTrue(screenText(home).contains("Retirar no local"));
        home.mBtnTogo.performClick();
        final SearchToGoPrivateLabelActivity togo = (SearchToGoPrivateLabelActivity) startedFrom(home);
        // The unit list fills in after the screen starts, so returning earlier would leave callers
        // indexing an empty adapter.
        waitFor(() -> togo.adapter.getCount() > 0);
        return togo;
    }

    @Test
    public void takeAwayListShowsTheGroupsUnitsAndAsksBeforeOpeningAClosedOne() throws Exception {
        SearchToGoPrivateLabelActivity togo = takeAwayList();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < togo.adapter.getCount(); i++) {
            names.add(togo.adapter.getItem(i).getName());
        }
        // Comparing whole lists checks the adapter's order as well as which units it holds.
        assertEquals(Arrays.asList("Pizzaria Paulista", "Pizzaria Moema", "Pizzaria Copacabana", "Pizzaria Centro"), names);

        // Position 3 is the fourth name asserted above, the unit expected to be closed.
        togo.mRestaurantListView.performItemClick(null, 3, 3);
        MaterialDialog closed = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(togo.getString(R.string.dialog_title_restaurantclosed), closed.getTitleView().getText().toString());
        // Nothing may start until the dialog is answered. peek leaves the intent queue untouched,
        // while getNextStartedActivity below removes the intent it returns.
        assertEquals(null, shadowOf(togo).peekNextStartedActivity());
        closed.getActionButton(DialogAction.POSITIVE).performClick();
        Intent main = shadowOf(togo).getNextStartedActivity();
        assertEquals(MainPrivateLabelActivity.class.getName(), main.getComponent().getClassName());
        // 104 is the id expected for that unit. The default of 0 makes a missing extra fail the
        // test.
        assertEquals(104L, main.getLongExtra("restaurantId", 0));
        // Confirming a closed unit from this list still marks the order as take-away.
        assertTrue(SessionManager.getInstance().getOrder().getTogo());
    }

    @Test
    public void deliveryAsksTheDeviceForItsPositionAndShowsTheUnitOfItsAddress() throws Exception {
        // The permission is granted before the screens are built, so the delivery path can request
        // updates; the listener check below depends on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomePrivateLabelActivity home = Robolectric.buildActivity(HomePrivateLabelActivity.class).setup().get();
        home.mBtnDelivery.performClick();
        final MainPrivateLabelActivity main = (MainPrivateLabelActivity) startedFrom(home);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        // The position is reported first. The main looper is then advanced five seconds so the
        // posted callbacks and any delayed work run before the text is checked.
        setPosition(-22.9668, -43.1856);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> screenText(main).contains("Pizzaria Copacabana\nPizzas grandes\n"));
        // After the unit is found, the screen must have removed its location listener, so it takes
        // no further updates.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void mainScreenShowsTheUnitsMenuWhoseSearchFindsADishOrNothing() throws Exception {
        SearchToGoPrivateLabelActivity togo = takeAwayList();
        // Position 0 is the first unit in the list, which opens without a closed-restaurant
        // dialog.
        togo.mRestaurantListView.performItemClick(null, 0, 0);
        final MainPrivateLabelActivity main = (MainPrivateLabelActivity) startedFrom(togo);
        // The unit name and its categories are matched as one string, so their order on screen
        // matters.
        waitFor(() -> screenText(main).contains("Pizzaria Paulista\nPizzas grandes\nBebidas\nSobremesas\n"));
        assertTrue(screenText(main).contains("Pizza grande meio a meio"));
        assertEquals("Pizzaria Paulista", SessionManager.getInstance().getRestaurant().getName());
        main.findViewById(R.id.main_private_label_fab).performClick();
        assertEquals(PreviewOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.main_private_label_search).performClick();
        MenuSearchPrivateLabelActivity search = (MenuSearchPrivateLabelActivity) startedFrom(main);
        // What typing in its search field calls (SearchQueryListener).
        search.filterItems("xyzzy");
        // A query with no match empties the adapter and shows the empty view.
        assertEquals(0, search.adapter.getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.menu_search_empty_view).getVisibility());

        search.filterItems("calabresa");
        // The query matches two dishes, and row 1 must be the half-and-half pizza checked below.
        assertEquals(2, search.adapter.getCount());
        search.filteredList.performItemClick(null, 1, 1);
        Intent dish = shadowOf(search).getNextStartedActivity();
        assertEquals(ItemOptionActivity.class.getName(), dish.getComponent().getClassName());
        assertEquals("Pizza grande meio a meio", ((ItemMenu) dish.getSerializableExtra("ITEM_MENU")).getDescription());
        // The dish screen receives both the menu item and its restaurant as serializable extras.
        assertEquals("Pizzaria Paulista", ((Restaurant) dish.getSerializableExtra("restaurant")).getName());

        // The restaurant header offers a new order, which empties the session and goes home.
        main.findViewById(R.id.main_private_label_restaurant).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(HomePrivateLabelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Going home also finishes the main screen, and the session's restaurant is null
        // afterwards.
        assertTrue(main.isFinishing());
        assertEquals(null, SessionManager.getInstance().getRestaurant());
    }
}
