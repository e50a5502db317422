/*
 * Robolectric tests of the restaurant suggestion screen reached from the home drawer: its list,
 * search, paging, votes and the form to suggest a restaurant. openSuggestions launches home once
 * per test and reuses it, then opens the screen from the drawer and waits until rows show and no
 * dialog message is left. The private helpers read rows from the activity's layout. The tests
 * compare names, vote counts or visibility after waiting for the server's answers to reach the
 * screen.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuggestRestaurantActivityTest extends AppTestSupport {

    /**
     * Created by the first openSuggestions call of a test and reused by later calls. A second
     * opening therefore shows the server's current state, reached from the same home screen.
     */
    private Activity home;

    /** Home screen (address at Avenida Paulista, São Paulo), then the drawer's suggestions entry. */
    private SuggestRestaurantActivity openSuggestions() throws Exception {
        if (home == null) {
            home = launch(null, -23.5614, -46.6559);
            final View header = home.findViewById(R.id.toolbar_address_header);
            // The address header becoming visible marks home as ready before the drawer entry is
            // clicked.
            waitFor(() -> header.getVisibility() == View.VISIBLE);
        }
        home.findViewById(R.id.base_menu_suggest_restaurants).performClick();
        final SuggestRestaurantActivity screen = (SuggestRestaurantActivity) startedFrom(home);
        // Both conditions are needed: rows must be present, and no dialog may still be showing a
        // message when the test begins.
        waitFor(() -> !names(screen).isEmpty() && dialogMessage() == null);
        return screen;
    }

    private static List<View> rows(SuggestRestaurantActivity screen) {
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.linear_layout_list_suggestions);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each list child wraps the row as its first child, so the row is read at index 0 of
            // each child.
            rows.add(((ViewGroup) list.getChildAt(i)).getChildAt(0));
        }
        return rows;
    }

    private static List<String> names(SuggestRestaurantActivity screen) {
        List<String> names = new ArrayList<String>();
        for (View row : rows(screen)) {
            names.add(((TextView) row.findViewById(R.id.text_restaurant_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns null when no row has the name, so a caller that uses the result ends the test with
     * an exception.
     */
    private static View row(SuggestRestaurantActivity screen, String name) {
        for (View row : rows(screen)) {
            if (name.equals(((TextView) row.findViewById(R.id.text_restaurant_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String votes(View row) {
        return ((TextView) row.findViewById(R.id.suggestion_row_vote_quantity)).getText().toString();
    }

    private static void search(final SuggestRestaurantActivity screen, String query, final List<String> expected) throws Exception {
        // Passing true submits the query. The wait compares the whole ordered list of names, so an
        // extra row keeps it waiting until it times out.
        screen.searchView.setQuery(query, true);
        waitFor(() -> names(screen).equals(expected));
    }

    private static void suggest(SuggestRestaurantActivity screen, String name, String phone, String email) {
        screen.nameField.setText(name);
        screen.phoneField.setText(phone);
        screen.emailField.setText(email);
        screen.sendButton.performClick();
    }

    @Test
    public void listShowsTheCitysApprovedSuggestionsByVotesAndTwoSearchesFilterIt() throws Exception {
        SuggestRestaurantActivity screen = openSuggestions();
        List<String> names = names(screen);
        // The first page holds 12 suggestions, highest votes first. Suggestions that are not
        // approved or belong to another city are absent.
        assertEquals(12, names.size());
        assertEquals(Arrays.asList("Padaria Santa Luzia", "Empório Vila Madalena", "Pastelaria Liberdade"), names.subList(0, 3));
        assertTrue(!names.contains("Açaí da Praia") && !names.contains("Restaurante Novo"));

        search(screen, "hamburgueria", Collections.singletonList("Hamburgueria do Zé"));
        search(screen, "tapiocaria", Collections.singletonList("Tapiocaria Nordeste"));
    }

    @Test
    public void moreLoadsTheSecondPage() throws Exception {
        final SuggestRestaurantActivity screen = openSuggestions();
        assertEquals(View.VISIBLE, screen.loadMoreText.getVisibility());

        screen.loadMoreText.performClick();
        // Waits until more than the first 12 names are listed and the count equals
        // suggestionCount, the total the screen holds. At that point the load-more text is gone.
        waitFor(() -> names(screen).size() > 12 && names(screen).size() == screen.suggestionCount);
        assertTrue(names(screen).contains("Quiosque Ibirapuera"));
        assertEquals(View.GONE, screen.loadMoreText.getVisibility());
    }

    @Test
    public void moreWithoutTheServerOffersTheRetryWhoseCancelLeavesNoLoadingOnScreen() throws Exception {
        final SuggestRestaurantActivity screen = openSuggestions();
        // The click runs through failAndCancelTheRetry, which cancels the retry it offers.
        // Afterwards no dialog may remain.
        failAndCancelTheRetry(() -> screen.loadMoreText.performClick());
        assertFalse(anyDialogShowing());
    }

    @Test
    public void myVotesAreMarked() throws Exception {
        // Logging in before the screen opens makes the list load with this account's votes marked.
        loggedInAs("demo@example.com", "Usuário Demo");
        SuggestRestaurantActivity screen = openSuggestions();
        View voted = row(screen, "Hamburgueria do Zé");
        assertEquals(View.VISIBLE, voted.findViewById(R.id.suggestion_row_sent).getVisibility());
        assertEquals(View.GONE, voted.findViewById(R.id.suggestion_row_send_vote).getVisibility());
        assertEquals(View.VISIBLE, row(screen, "Padaria Santa Luzia").findViewById(R.id.suggestion_row_send_vote).getVisibility());
    }

    @Test
    public void voteRaisesTheCountOnTheServerOnce() throws Exception {
        loggedInAs("maria@example.com", "Maria Silva");
        SuggestRestaurantActivity screen = openSuggestions();
        final View row = row(screen, "Padaria Santa Luzia");
        // The expected count comes from the shown count; for example, "7" parses to 7, and adding
        // 1 gives "8".
        final String raised = String.valueOf(Integer.parseInt(votes(row)) + 1);
        row.findViewById(R.id.suggestion_row_send_vote).performClick();
        waitFor(() -> raised.equals(votes(row)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.suggestion_row_sent).getVisibility());

        // Opening the screen again re-reads the list from the server. This shows the vote was
        // stored and its button stays hidden.
        View again = row(openSuggestions(), "Padaria Santa Luzia");
        assertEquals(raised, votes(again));
        assertEquals(View.GONE, again.findViewById(R.id.suggestion_row_send_vote).getVisibility());
    }

    @Test
    public void aGuestsVoteAsksForTheLoginAndCountsNothing() throws Exception {
        SuggestRestaurantActivity screen = openSuggestions();
        View row = row(screen, "Pastelaria Liberdade");
        row.findViewById(R.id.suggestion_row_send_vote).performClick();
        // A guest's click only shows the login-required toast, and a fresh list still shows the
        // count of 10.
        assertEquals(screen.getString(R.string.suggest_restaurant_error_user_required), ShadowToast.getTextOfLatestToast());
        assertEquals("10", votes(row(openSuggestions(), "Pastelaria Liberdade")));
    }

    @Test
    public void submittedSuggestionIsListedOnceApproved() throws Exception {
        final SuggestRestaurantActivity screen = openSuggestions();
        suggest(screen, "Cantina da Nonna", "1133334444", "ana@example.com");
        waitFor(() -> screen.getString(R.string.suggest_restaurant_suggest_success).equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the name field is cleared and the email is kept.
        assertEquals("", screen.nameField.getText().toString());
        assertEquals("ana@example.com", screen.emailField.getText().toString());

        search(screen, "nonna", Collections.singletonList("Cantina da Nonna"));
    }

    @Test
    public void emptyNameAndEmailShowTheFieldErrorsAndSendNothing() throws Exception {
        SuggestRestaurantActivity screen = openSuggestions();
        suggest(screen, "", "1133334444", "");
        // Each error text is built from the required-field string with the field's own hint.
        assertEquals(screen.getString(R.string.error_fieldrequired, screen.nameField.getHint()), screen.nameField.getError().toString());
        assertEquals(screen.getString(R.string.error_fieldrequired, screen.emailField.getHint()), screen.emailField.getError().toString());
        // an answer from the server, had anything been sent, would be on the looper by now
        Thread.sleep(500);
        // Idling after the sleep delivers anything that arrived. With nothing sent, no toast was
        // ever shown, so the latest toast is null.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Typing into the name field clears its error.
        screen.nameField.setText("C");
        assertNull(screen.nameField.getError());
    }
}
