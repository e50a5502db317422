/*
 * Lets the user search restaurants by name near the current order's address, and change that
 * address. Each text change sends a list request filtered by the order's location and to-go flag,
 * cancelling the previous request. The reply fills the results adapter or shows the empty-results
 * view. Picking a restaurant opens RestaurantDetailsActivity, with a confirmation first when it is
 * not marked open. Picking a new address restarts MainActivity with a fresh order, or, when the
 * order is not empty, first asks the server whether the session restaurant delivers there.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.SearchManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.RestaurantAdapter;
import br.com.solvovia.ifood.presentation.adapter.RestaurantListener;
import br.com.solvovia.ifood.presentation.dialog.AddressDialogListener;
import br.com.solvovia.ifood.presentation.dialog.LocationNotSupportedDialog;
import br.com.solvovia.ifood.presentation.dialog.LocationSelectorDialog;
import br.com.solvovia.ifood.presentation.view.CardAddressHeaderView;
import br.com.solvovia.ifood.presentation.view.DialogListener;
import br.com.solvovia.ifood.presentation.view.PageType;
import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;
import com.ifood.webservice.request.ServiceCall;

import java.util.List;

/**
 * Activity to provide a search interface to the user.
 */
public class RestaurantSearchActivity
        extends BaseActivity {

    /**
     * Replaced with a new instance each time showAddressDialog runs.
     */
    LocationSelectorDialog addressDialog;
	/**
	 * Held so the listener built in showLocationNotSupported can dismiss the dialog it belongs to.
	 */
	LocationNotSupportedDialog locationDialog;
	@Bind(R.id.search_toolbar)
    protected Toolbar mToolbar;

    @Bind(R.id.restaurant_results_list)
    protected RecyclerView mResultsList;

    /**
     * Restaurants parsed from the most recent successful search reply.
     */
    List<Restaurant> results;
    RestaurantAdapter resultsAdapter;
    /**
     * The search request most recently started, kept so the next keystroke can cancel it.
     */
    ServiceCall searchCall;

    @Bind(R.id.restaurant_search_view)
    protected SearchView mSearchView;

    @Bind(R.id.search_address_header)
    protected CardAddressHeaderView mAddressHeader;

    @Bind(R.id.restaurant_search_empty_list_layout)
    protected ViewGroup mEmptySearchLayout;

    @Bind(R.id.restaurant_search_empty_search_text)
    protected TextView mEmptySearchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Window.requestFeature throws once content has
        // been set.
        setupTransitions();

        setContentView(R.layout.activity_restaurant_search);

        // Fills every @Bind field through the generated binder; setupToolbar and setupResultsList
        // below dereference those fields, so they must come after this.
        ButterKnife.bind(this);

        setupToolbar();
        setupResultsList();

        // Passing 0 for both disables the default window animation for this opening.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The search listeners are reinstalled on every resume, not only once in onCreate.
        setupSearchView();

        // AddressManager's address wins and the session address is the fallback; with neither, the
        // header is not bound and keeps its layout visibility.
        Address address = AddressManager.getInstance().getAddress();
        if (address == null) {
            address = SessionManager.getInstance().getAddress();
        }

        if (address != null) {
            mAddressHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressDialog();
                }
            });
            mAddressHeader.bind(address, PageType.RESTAURANT);
            mAddressHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // only change the status bar color if the API version is >= 21 (material design)
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_dark_white));
        }
    }

    private void setupTransitions() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Explicitly specify to perform fade at entering
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Fade());
            getWindow().setSharedElementsUseOverlay(false);
        }
    }

    final void showAddressDialog() {
        addressDialog = new LocationSelectorDialog();
        addressDialog.setListener(new DialogListener() {
            @Override
            public void onAddressSelected(Address address, int position) {
                RestaurantSearchActivity.this.onAddressSelected(address);
            }
        });

        // Shown through the framework fragment manager, not the support one.
        addressDialog.show(getFragmentManager(), "AddressDialog");
    }

    /**
     * With a non-empty order, the session restaurant's availability at the new address is checked
     * first; with an empty order, MainActivity opens at once.
     */
    private void onAddressSelected(Address address) {
        // Hide keyboard
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        if (!SessionManager.getInstance().getOrder().isEmpty()) {
            checkRestaurantAvailability(SessionManager.getInstance().getRestaurant().getId(), address);
        } else {
            startMainWithAddress(address);
        }
    }

    /**
     * Asks for a single page of delivery restaurants at the address's location, restricted to the
     * given restaurant id. Availability is judged from the reply code alone: "00" proceeds and any
     * other reply opens the not-supported dialog, while the error path only shows the response
     * messages.
     */
    private void checkRestaurantAvailability(Long restaurantId, final Address address) {
        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(address.getLocation().getLocationId());
        filter.setTogo(false);
        filter.setDelivery(true);
        filter.setPage(1);
        filter.setRestaurantId(restaurantId);

        ServiceCall service = getWebService().listRestaurants(filter, "RESPONSE_MODE_MINIMAL", "TRACK_MODE_NOTRACK");
        service.setErrorListener(new ServiceCall.ErrorListener() {
            @Override
            public void onError(JSONResponse response) {
                showMessages(response.getMessages());
            }
        });
        service.setSuccessListener(new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                if (response != null && "00".equals(response.getCode())) {
                    startMainWithAddress(address);
                } else {
                    showLocationNotSupported(address);
                }
            }
        });
        service.execute();
    }

	/**
	 * The top button only dismisses and the middle one does nothing. The bottom one proceeds with
	 * the address the user picked, not with the address passed to the callback.
	 */
	private void showLocationNotSupported(final Address userAddress) {
		locationDialog = LocationNotSupportedDialog.newInstance(
				userAddress,
				SessionManager.getInstance().getRestaurant().getName(),
				0,
				new AddressDialogListener() {
					@Override
					public void onTopButtonClick() {
						locationDialog.dismiss();
					}
					@Override
					public void onMiddleButtonClick() {
					}
					@Override
					public void onBottomButtonClick(Address address) {
						startMainWithAddress(userAddress);
					}
				});

		locationDialog.show(getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());
	}

	/**
	 * Replaces the session order with a new empty one, so any items are dropped. It then stores
	 * the address, starts MainActivity with it as the "address" extra and closes this screen.
	 */
	private void startMainWithAddress(Address address) {
		SessionManager.getInstance().setOrder(new Order());
		SessionManager.getInstance().setAddress(address);

		Intent intent = new Intent(this, MainActivity.class);

		intent.putExtra("address", address);

		startActivity(intent);
		finish();
	}

    private void searchRestaurants(final String name) {
        final RestaurantFilter filter = new RestaurantFilter();
        Order order = SessionManager.getInstance().getOrder();

        // Boolean.TRUE.equals treats a null to-go flag as false, so a null flag searches for
        // delivery: togo false, delivery true.
        Boolean isOrderTogo = Boolean.TRUE.equals(order.getTogo());
        Address address = order.getAddress();

        // Without a location id on the order's address, nothing is sent and the previous results
        // stay on screen.
        if (address != null && address.getLocation() != null && address.getLocation().getLocationId() != null) {
            filter.setTogo(isOrderTogo);
            filter.setDelivery(!isOrderTogo);

            filter.setLocationId(address.getLocation().getLocationId());
            filter.setPage(null);
            filter.setDescriptionName(name);

            ServiceCall service = getWebService().listRestaurants(filter, "RESPONSE_MODE_LIST", "TRACK_MODE_NOTRACK");

            service.setErrorListener(new ServiceCall.ErrorListener() {
                @Override
                public void onError(JSONResponse response) {
                    showMessages(response.getMessages());
                }
            });
            service.setSuccessListener(new ServiceCall.SuccessListener() {
                @Override
                public void onSuccess(JSONResponse response) {
                    // A null reply or any code other than "00" leaves the list and the empty view
                    // unchanged.
                    if (response == null || !"00".equals(response.getCode())) {
                        return;
                    }
                    results = JsonParser.parseList("list", Restaurant.class, response.getData());
                    resultsAdapter.setRestaurants(results, name);

                    // Example: typing "xyz" with no matches shows the empty layout with "xyz" as
                    // its text; a later non-empty reply hides it again.
                    boolean empty = results == null || results.isEmpty();
                    mEmptySearchLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                    if (empty) {
                        mEmptySearchText.setText(name);
                    }
                }
            });
            // A reply to an older query is dropped, so it cannot overwrite the current one.
            if (searchCall != null) searchCall.cancel();
            searchCall = service;
            service.execute();
        }
    }

    private void setupResultsList() {
        resultsAdapter = new RestaurantAdapter(this);
        mResultsList.setAdapter(resultsAdapter);
        mResultsList.setLayoutManager(new LinearLayoutManager(this));

        resultsAdapter.setCallback(new RestaurantListener() {
            @Override
            public void onNowStateChanged(boolean visible) {
            }
            @Override
            public void onRestaurantClick(Restaurant restaurant, int position) {
                Order currentOrder = SessionManager.getInstance().getOrder();

                // Clicks are ignored unless the session order has an address with a location.
                if (currentOrder != null && restaurant != null &&
                        currentOrder.getAddress() != null &&
                            currentOrder.getAddress().getLocation() != null) {

                    // A null closed flag counts as closed, so only an explicit false opens the
                    // details directly; anything else goes through the confirmation dialog.
                    if (restaurant.getClosed() != null && !restaurant.getClosed()) {
                        openRestaurantDetails(restaurant);
                    }
                    else {
                        showRestaurantClosedDialog(restaurant);
                    }
                }
            }
        });
    }

    /**
     * Passes the restaurant under "restaurant", the extra RestaurantDetailsActivity reads in
     * onCreate. This screen then finishes, so back from the details does not return here.
     */
    private void openRestaurantDetails(Restaurant restaurant) {
        Intent intent = new Intent(this, RestaurantDetailsActivity.class);
        intent.putExtra("restaurant", restaurant);

        startActivity(intent);

        overridePendingTransition(R.anim.open_next, R.anim.close_fade);

        finish();
    }

    /**
     * Proceed opens the details anyway; cancel only closes the dialog.
     */
    public void showRestaurantClosedDialog(final Restaurant restaurant) {
        new SafeMaterialDialogBuilder(this).title(R.string.dialog_title_restaurantclosed)
                .content(R.string.dialog_message_restaurantclosed)
                .positiveText(R.string.proceed)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        openRestaurantDetails(restaurant);
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Runs on each resume; setIconified(false) shows the box already expanded.
     */
    private void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setIconified(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchRestaurants(newText);
                return false;
            }
        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            // Returning true stops the SearchView's default close handling, and that happens only
            // when a location exists, after rerunning the search with no name. With no address it
            // returns false at once; with an address lacking a location it opens the address
            // picker and lets the close go ahead.
            @Override
            public boolean onClose() {
                Address address = AddressManager.getInstance().getAddress();
                if (address == null) {
                    address = SessionManager.getInstance().getAddress();
                }

                if (address == null) {
                    return false;
                }

                if (address.getLocation() != null) {
                    searchRestaurants(null);
                    return true;
                } else {
                    showAddressDialog();
                    return false;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 4 with OK is expected to carry an "address" extra, which is
        // handled like a dialog selection; request code 1 with OK just closes this screen.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                Address selectedAddress = (Address) data.getSerializableExtra("address");
                if(selectedAddress != null) {
                    onAddressSelected(selectedAddress);
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // finishAfterTransition plays the return transition where the platform supports
                // it, and otherwise just finishes.
                ActivityCompat.finishAfterTransition(this);
                retValue = Boolean.TRUE;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the home button.
        ActivityCompat.finishAfterTransition(this);
    }

}
