/*
 * Shows a group's to-go restaurants in a list and lets the user open one of them. onCreate binds
 * the views, attaches an adapter backed by the restaurants field and starts an asynchronous to-go
 * search for the configured group. showRestaurants takes a search response, hides the progress bar
 * and swaps the parsed restaurants into the adapter. handleRestaurantClick opens an open
 * restaurant at once and asks for confirmation through a dialog for any other.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.RestaurantToGoAdapter;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;

import java.util.ArrayList;
import java.util.List;

public class SearchToGoPrivateLabelActivity extends BaseActivity {

    private ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();
    RestaurantToGoAdapter adapter;
    @Bind(R.id.restaurant_togo_list)
    protected ListView mRestaurantListView;
    @Bind(R.id.restaurant_togo_list_progress)
    protected ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_togo_pl);
        // Binding must come before any use of mRestaurantListView or mProgress, which stay null
        // until then.
        ButterKnife.bind(this);
        setupToolbar();
        // The adapter is attached before the search starts, so it is already in place whenever a
        // response arrives.
        adapter = new RestaurantToGoAdapter(this, restaurants);
        mRestaurantListView.setAdapter(adapter);
        loadTogoRestaurants();
        mRestaurantListView.setOnItemClickListener(new RestaurantItemClickListener(this));
    }

    final void handleRestaurantClick(Restaurant restaurant) {

        // A null closed flag counts as closed: null or true shows the dialog, and only an explicit
        // false opens the restaurant directly.
        if (restaurant.getClosed() != null && !restaurant.getClosed())
            openMainWithRestaurant(restaurant);
        else {
            showClosedRestaurantDialog(restaurant);
        }
    }

    public void showClosedRestaurantDialog(Restaurant restaurant) {
        new SafeMaterialDialogBuilder(SearchToGoPrivateLabelActivity.this).title(R.string.dialog_title_restaurantclosed).content(R.string.dialog_message_restaurantclosed)
                .positiveText(R.string.proceed).callback(new ClosedRestaurantConfirmListener(this, restaurant)).negativeText(R.string.cancel).show();
    }

    public void openMainWithRestaurant(Restaurant restaurant) {
        // The session order is marked as to-go and the restaurant's own address becomes the
        // current one before the main screen starts.
        SessionManager.getInstance().getOrder().setTogo(true);
        AddressManager.getInstance().setAddress(restaurant.getAddress(), true);
        Intent i = new Intent(this, MainPrivateLabelActivity.class);
        i.putExtra("address", restaurant.getAddress());
        i.putExtra("restaurantId", restaurant.getId());
        startActivity(i);
    }

    private void loadTogoRestaurants() {
        RestaurantFilter restaurantFilter = new RestaurantFilter();
        restaurantFilter.setTogo(true);
        // The group id comes from a string resource and must parse as an int, otherwise
        // Integer.parseInt throws NumberFormatException here.
        restaurantFilter.setGroupId(Integer.parseInt(getResources().getString(R.string.group_ID)));
        ServiceCall restaurantSearchCall = getWebService().searchRestaurants(restaurantFilter, null, "TRACK_MODE_NOTRACK");
        restaurantSearchCall.setSuccessListener(new RestaurantSearchSuccessListener(this));
        restaurantSearchCall.setErrorListener(new RestaurantSearchErrorListener(this));
        restaurantSearchCall.execute();
    }

    void showRestaurants(JSONResponse response) {
        // The progress bar is hidden for every response, including null or failed ones; the list
        // becomes visible only when a non-empty list was parsed.
        mProgress.setVisibility(View.GONE);

        if (response != null) {
            if (response.getCode().equals("00")) {
                if (response.getData() != null) {
                    // This local list shadows the restaurants field; the adapter receives the
                    // parsed items through replaceRestaurants.
                    List<Restaurant> restaurants = JsonParser.parseList("list", Restaurant.class, response.getData());
                    if (restaurants != null && !restaurants.isEmpty()) {
                        adapter.replaceRestaurants(restaurants);
                        adapter.notifyDataSetChanged();
                        mRestaurantListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            // The toolbar's home button closes this screen.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

}
