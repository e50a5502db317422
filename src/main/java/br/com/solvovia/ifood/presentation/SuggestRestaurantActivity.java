/*
 * Lets a user browse restaurant suggestions for the city and state of the session address, load
 * further pages, vote on them and send a new suggestion. loadSuggestions builds a filter from the
 * search text and the page counter and sends it through the web service, with listener objects
 * attached for the reply. loadVotes fetches the votes tied to an email. renderSuggestions rebuilds
 * every row from the suggestions list and marks a row as voted when its id appears in votes. The
 * first load is triggered from onPrepareOptionsMenu while initialLoaded is false. Votes are
 * reloaded on a resume that follows a pause while logged in.
 */
package br.com.solvovia.ifood.presentation;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.location.Location;
import com.ifood.webservice.model.restaurant.RestaurantSuggestion;
import com.ifood.webservice.model.restaurant.RestaurantSuggestionFilter;
import com.ifood.webservice.model.restaurant.RestaurantSuggestionVote;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuggestRestaurantActivity extends BaseActivity {
    MenuItem searchMenuItem;

    SearchView searchView;

    EditText emailField;

    EditText nameField;

    EditText phoneField;

    Button sendButton;

    private LinearLayout suggestionListContainer;

    LinearLayout suggestionContainer;

    TextView loadMoreText;

    TextView notFoundText;

    Integer selectedId;

    List<RestaurantSuggestion> suggestions;

    List<RestaurantSuggestionVote> votes;

    /**
     * Starts false in the constructor.
     */
    Boolean loading;

    /**
     * Number of suggestions requested per page. It is fixed at 12 here.
     */
    Long pageSize;

    /**
     * Next page to request, starting at 1. loadSuggestions increments it on each call.
     */
    Integer page;

    /**
     * Starts false, so the first onResume after creation does not load votes. Only a resume that
     * follows a pause does.
     */
    private Boolean reloadVotes = false;

    Boolean enabled = true;

    Boolean initialLoaded = false;

    Boolean hasSuggestions;

    Integer suggestionCount;

    public SuggestRestaurantActivity(){
        loading = false;
        pageSize = 12L;
        page = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_restaurant);

        emailField = (EditText) findViewById(R.id.text_email);
        nameField = (EditText) findViewById(R.id.text_restaurant_name);
        phoneField = (EditText) findViewById(R.id.text_restaurant_phone);
        sendButton = (Button) findViewById(R.id.send);
        suggestionListContainer = (LinearLayout) findViewById(R.id.linear_layout_list_suggestions);
        suggestionContainer = (LinearLayout) findViewById(R.id.linear_layout_suggestion);
        loadMoreText = (TextView) findViewById(R.id.suggestion_load_more);
        notFoundText = (TextView) findViewById(R.id.restaurant_not_found);

        // A logged-in account with an email gets the field filled in lowercase and then hidden.
        // The hidden field still holds the text, so validateFields passes for it.
        if (getSession().isLoggedIn()) {
            Account account = getSession().getAccount();
            if (account != null && account.getEmail() != null) {
                emailField.setText(getSession().getAccount().getEmail().toLowerCase(Locale.getDefault()));
                emailField.setVisibility(View.GONE);
            }
        }

        // Attached after the email prefill, so that prefill does not reach the name watcher.
        nameField.addTextChangedListener(new SuggestNameTextWatcher(this));

        suggestions = new ArrayList<>();
        loadMoreText.setOnClickListener(new SuggestMoreClickListener(this));
        loadMoreText.setOnTouchListener(new SuggestMoreTouchListener(this));
        sendButton.setOnClickListener(new SuggestSubmitClickListener(this));

        boolean fromUserArea = getIntent().getBooleanExtra("fromUserArea", false);

        setupToolbar();

        if (fromUserArea) {
            enableBackNavigation();
        } else {
            enableDrawerMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_suggestion, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        searchMenuItem = menu.findItem(R.id.action_menu_search);

        // The search view comes from the menu item's action view and is set up with the searchable
        // info declared for this activity.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setLongClickable(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setFocusable(true);
        searchView.setOnQueryTextListener(new SuggestQueryListener(this));
        searchView.setOnSearchClickListener(new SuggestFocusClickListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu can run many times. The guard means a load with a null name happens
        // on each call until initialLoaded becomes true.
        if (!initialLoaded) {
            loadSuggestions(null);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart(){
        super.onStart();

        TrackingManager.trackScreen(this, "SugestaoRestaurante");
    }

    final void loadVotes(String email) {
        // A vote with a null id and only an email serves as the query for all votes made with that
        // email.
        RestaurantSuggestionVote vote = new RestaurantSuggestionVote(null, email);
        ServiceCall call = getWebService().findSuggestionVotes(vote);

        call.setServiceListener(new VotesRequestCallback(this, call));
        call.setResponseListener(new VotesResponseHandler(this));
        call.execute();
    }

    void renderSuggestions() {
        LayoutInflater inflater = getLayoutInflater();

        // Every call clears all rows and inflates them again, so rows always match the current
        // suggestions and votes lists.
        suggestionListContainer.removeAllViews();

        for (int i = 0; i < suggestions.size(); i++) {
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wrapper.setLayoutParams(params);
            // Each row sits in its own horizontal wrapper that fills the width. The row's width of
            // 0 and weight of 1 make it take all of that width.
            wrapper.setGravity(Gravity.BOTTOM);

            View suggestionRow = createSuggestionRow(inflater, suggestions.get(i));
            wrapper.addView(suggestionRow);

            suggestionListContainer.addView(wrapper);
        }
    }

    private View createSuggestionRow(LayoutInflater inflater, RestaurantSuggestion suggestion) {
        // Inflated with a null parent, which is why layout params are set explicitly just below.
        View row = inflater.inflate(R.layout.view_suggestion_row, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0F;
        row.setLayoutParams(params);

        SuggestionViewHolder holder = new SuggestionViewHolder();
        holder.votedLabel = (TextView) row.findViewById(R.id.suggestion_row_send_vote);
        holder.votePluralView = (TextView) row.findViewById(R.id.suggestion_row_vote_label);
        holder.votedIcon = (ImageView) row.findViewById(R.id.suggestion_row_sent);
        holder.voteCountView = (TextView) row.findViewById(R.id.suggestion_row_vote_quantity);
        holder.titleView = (TextView) row.findViewById(R.id.text_neighborhood);
        holder.subtitleView = (TextView) row.findViewById(R.id.text_restaurant_name);

        // A null entry draws a placeholder row. Its views are INVISIBLE, so they keep their space,
        // except the voted icon, which is GONE.
        if (suggestion == null) {
            holder.votedLabel.setVisibility(View.INVISIBLE);
            holder.votePluralView.setVisibility(View.INVISIBLE);
            holder.voteCountView.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.subtitleView.setVisibility(View.INVISIBLE);
            holder.votedIcon.setVisibility(View.GONE);
        } else {
            holder.votedIcon.setVisibility(View.GONE);
            holder.votedLabel.setVisibility(View.VISIBLE);
            holder.votedLabel.setOnClickListener(new VoteClickListener(this, suggestion, holder));

            if (votes != null) {
                // A matching vote id swaps the vote button for the voted icon. When votes is null
                // every row shows the button.
                for (RestaurantSuggestionVote vote : votes) {
                    if (suggestion.getId().equals(vote.getId())) {
                        holder.votedLabel.setVisibility(View.GONE);
                        holder.votedIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (suggestion.getNeighbourhood() == null) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                // The neighbourhood is lowercased before it is passed to TextFormatter.
                holder.titleView.setText(TextFormatter.formatText(suggestion.getNeighbourhood().toLowerCase(Locale.getDefault())));
            }
            holder.subtitleView.setText(suggestion.getName());
            holder.voteCountView.setText(suggestion.getVoteCount().toString());
            // The plural form is chosen from the vote count, so a count of 1 and a count of 5 can
            // get different labels.
            holder.votePluralView.setText(getResources().getQuantityText(R.plurals.suggest_restaurant_votes, suggestion.getVoteCount().intValue()));
        }

        return row;
    }

    final void loadSuggestions(String query) {
        // The address is read from the SessionManager singleton rather than from getSession().
        Address address = br.com.solvovia.ifood.session.SessionManager.getInstance().getAddress();
        // Without an address location nothing is requested. The list is emptied and the page
        // counter is left unchanged.
        if ((address != null) && (address.getLocation() != null)) {
            Location location = address.getLocation();
            RestaurantSuggestion suggestion = new RestaurantSuggestion();
            suggestion.setState(location.getState());
            suggestion.setCity(location.getCity());
            suggestion.setName(query);
            // The status and sort values are passed through exactly as they appear here.
            suggestion.setStatus("APR");

            RestaurantSuggestionFilter filter = new RestaurantSuggestionFilter();

            // Post-increment: this request uses the current page and the next call asks for the
            // following one (1, then 2). A new search string resets the page first
            // (SuggestQueryListener).
            Integer currentPage = this.page;
            this.page = this.page + 1;
            filter.setPage(currentPage);
            filter.setPageSize(pageSize);
            filter.setRestaurantSuggestion(suggestion);
            filter.setSort(2);

            ServiceCall call = getWebService().findRestaurantSuggestions(filter);

            call.setServiceListener(new SuggestRestaurantRequestCallback(this, call));
            call.setResponseListener(new SuggestRestaurantSearchHandler(this, query));
            call.execute();
        } else {
            this.notFoundText.setText(R.string.suggest_restaurant_title);
            this.loadMoreText.setVisibility(View.GONE);
            this.suggestionContainer.setVisibility(View.GONE);

            // Clearing before rendering leaves the list container empty.
            suggestions.clear();
            renderSuggestions();
        }
    }

    final boolean validateFields() {
        // Both fields are checked every time, so both errors can appear at once. Only the empty
        // string fails, so a name of "  " passes.
        boolean retorno = true;
        //Remover os erros anteriores da tela
        nameField.setError(null);
        emailField.setError(null);

        //Verificar se o campo não foi preenchido
        if(nameField.getText() == null || "".equals(nameField.getText().toString())) {
            nameField.setError(String.format(getString(R.string.error_fieldrequired),nameField.getHint()));

            retorno = false;
        }

        if(emailField.getText() == null || "".equals(emailField.getText().toString())) {
            emailField.setError(String.format(getString(R.string.error_fieldrequired),emailField.getHint()));
            retorno = false;
        }

        return retorno;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause. Any later resume while logged in reloads the votes of the account
        // email.
        reloadVotes = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(getSession().isLoggedIn() && reloadVotes) {
            // The email is read again from the session account, which may have changed while the
            // screen was paused.
            loadVotes(getSession().getAccount().getEmail());
            reloadVotes = false;
        }

        if (drawerMenu != null) {
            // Marks this screen's entry in the drawer when a drawer is present.
            drawerMenu.selectItem("key_menu_suggest_restaurants");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0,0);
    }

}
