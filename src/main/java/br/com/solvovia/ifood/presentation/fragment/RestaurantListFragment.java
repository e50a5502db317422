package br.com.solvovia.ifood.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.LocationSearchState;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.RestaurantFilterDrawer;
import br.com.solvovia.ifood.presentation.SuggestRestaurantActivity;
import br.com.solvovia.ifood.presentation.adapter.RestaurantAdapter;
import br.com.solvovia.ifood.presentation.view.PageType;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows restaurant search results for the current address. At any time only one of these is
 * visible: the list, the empty view, the no-restaurants view, the empty-search view or the
 * no-connection view. All four swipe layouts share onRefresh.
 */
public class RestaurantListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    static final String TAG = RestaurantListFragment.class.getSimpleName();
    @Bind(R.id.restaurant_list_empty_search_refresh)
    protected SwipeRefreshLayout mEmptySearchView;
    @Bind(R.id.restaurant_list_empty_refresh)
    protected SwipeRefreshLayout mEmptyView;
    @Bind(R.id.restaurant_list_refresh)
    protected SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.restaurant_list)
    protected RecyclerView mRestaurantListRecyclerView;
    @Bind(R.id.restaurant_list_no_restaurant_refresh)
    protected SwipeRefreshLayout mNoRestaurantsView;
    @Bind(R.id.restaurant_list_empty_search_text)
    protected TextView mEmptySearchText;
    @Bind(R.id.empty_state_container)
    protected RelativeLayout mNoConnectionLayout;
    @Bind(R.id.empty_state_no_connection_try_again_button)
    protected Button mTryAgainButton;

    RecyclerView.LayoutManager layoutManager;
    RestaurantAdapter restaurantAdapter;
    RestaurantFilter restaurantFilter;
    ServiceCall restaurantRequest;
    ArrayList<String> cuisineTypes;
    ArrayList<String> paymentTypes;
    /**
     * Set true while a search is in flight. showCurrentState then only hides the progress instead
     * of picking a result view.
     */
    Boolean runningRequest = false;
    /**
     * Chooses between the no-restaurants view and the generic empty view. showCurrentState clears
     * it after every call, so it applies to one render only.
     */
    Boolean noRestaurants = false;
    private Boolean emptySearch = false;
    /**
     * Pages start at 1. Every new search, filter or refresh resets this to 1.
     */
    Integer page = 1;
    /**
     * Stays null until a response carries "quantity" or a saved state holds "max".
     */
    Integer maxCount;
    /**
     * Sent to the filter as its string form, e.g. 0 -> "0".
     */
    Integer sortOrder = 0;

    /**
     * Reused across calls. separateNowRestaurants clears it only when it receives a non-empty
     * list.
     */
    private List<Restaurant> nowRestaurants = new ArrayList<>();

    boolean navigationFlag = false;

    Boolean refreshPending = false;

    @OnClick(R.id.restaurant_list_no_restaurant_suggest)
    protected void onSuggestRestaurantClickListener() {
        startActivity(new Intent(getActivity(), SuggestRestaurantActivity.class));
    }

    /**
     * Also stops every refresh spinner, so a layout hidden mid-pull does not keep spinning.
     * Callers must make exactly one view visible afterwards.
     */
    private void hideAllViews() {
        mEmptyView.setVisibility(View.GONE);
        mNoRestaurantsView.setVisibility(View.GONE);
        mEmptySearchView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        mRestaurantListRecyclerView.setVisibility(View.GONE);
        mNoConnectionLayout.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        mEmptySearchView.setRefreshing(false);
        mNoRestaurantsView.setRefreshing(false);
        mEmptyView.setRefreshing(false);
    }


    /**
     * Called when a fragment is first attached to its activity.
     * <p/>
     * onCreate(Bundle) will be called after this.
     */
    @Override
    public void onAttach(Context context) {
        // Loads only when the stored address has a location id and the activity reports
        // SEARCHING_RESTAURANTS. Otherwise nothing is requested. The cast needs a MainActivity
        // host.
        super.onAttach(context);
        Log.e(TAG, "Fragment attached to activity");
        Address address = AddressManager.getInstance().getAddress();
        //Se não tem um address valido, nao prossegue
        if (address == null || address.getLocation() == null || address.getLocation().getLocationId() == null) {
            Log.e(TAG, "Has invalid address to load");
            return;
        }
        Log.e(TAG, "Has address valid to load");
        LocationSearchState searchState = ((MainActivity) getActivity()).getCurrentState();
        if (searchState != null && searchState.equals(LocationSearchState.SEARCHING_RESTAURANTS)) {
            Log.e(TAG, "Has valid state SEARCHING_RESTAURANTS");
            //Busca lista de restaurantes
            retrieveRestaurantList(address.getLocation().getLocationId());
        } else {
            Log.e(TAG, "Has invalid state");
        }

    }

    /**
     * Called to do initial creation of a fragment.  This is called after
     * {@link #onAttach(Activity)} and before
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * <p/>
     * <p>Note that this can be called while the fragment's activity is
     * still in the process of being created.  As such, you can not rely
     * on things like the activity's content view hierarchy being initialized
     * at this point.  If you want to do work once the activity itself is
     * created, see {@link #onActivityCreated(Bundle)}.
     * <p/>
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        restaurantAdapter = new RestaurantAdapter(this.getActivity());
        cuisineTypes = new ArrayList<>();
        paymentTypes = new ArrayList<>();
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateNavigation();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_restaurant_list, container, false);
        ButterKnife.bind(this, rootView);
        mEmptyView.setOnRefreshListener(this);
        mNoRestaurantsView.setOnRefreshListener(this);
        mEmptySearchView.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // The old adapter is cleared, then the layout manager is set before the adapter is
        // attached again.
        mRestaurantListRecyclerView.setAdapter(null);
        layoutManager = new LinearLayoutManager(getActivity());
        mRestaurantListRecyclerView.setLayoutManager(layoutManager);
        mRestaurantListRecyclerView.setAdapter(restaurantAdapter);
        restaurantAdapter.setCallback(new RestaurantListItemListener(this));
        mRestaurantListRecyclerView.addOnScrollListener(new RestaurantListScrollListener(this));
        // Runs after binding and adapter setup, so the restored items land in the bound list.
        if (savedInstanceState != null) {
            //Grant that saved state is processed
            restoreState(savedInstanceState);
        }
        return rootView;
    }

    /**
     * Rebuilds the restaurant list, filter, page, max count and request flag from the saved state.
     */
    private void restoreState(Bundle savedInstanceState) {
        // Reads keys "restaurantList0", "restaurantList1", ... and stops at the first missing
        // index, the same scheme onSaveInstanceState writes. For keys absent from the bundle the
        // current field value is kept, so the getInt defaults are never used.
        List<Restaurant> list = new ArrayList<>();
        int i = 0;
        while (true) {
            Restaurant restaurant = (Restaurant) savedInstanceState.getSerializable("restaurantList" + i);
            if (restaurant == null) {
                break;
            }
            list.add(restaurant);
            i += 1;
        }
        restaurantAdapter.setRestaurants(list, null);
        // Null when no filter was saved.
        restaurantFilter = (RestaurantFilter) savedInstanceState.getSerializable("filter");
        if (savedInstanceState.containsKey("page")) {
            page = savedInstanceState.getInt("page", 1);
        }
        if (savedInstanceState.containsKey("max")) {
            maxCount = savedInstanceState.getInt("max", 0);
        }
        if (savedInstanceState.containsKey("runningRequest")) {
            runningRequest = savedInstanceState.getBoolean("runningRequest", false);
        }
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it
     * can later be reconstructed in a new instance of its process is
     * restarted.  If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available
     * in the Bundle given to {@link #onCreate(Bundle)},
     * {@link #onCreateView}, and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>This corresponds to {@link Activity#onSaveInstanceState(Bundle)
     * Activity.onSaveInstanceState(Bundle)} and most of the discussion there
     * applies here as well.  Note however: <em>this method may be called
     * at any time before {@link #onDestroy()}</em>.  There are many situations
     * where a fragment may be mostly torn down (such as when placed on the
     * back stack with no UI showing), but its state will not be saved until
     * its owning activity actually needs to save its state.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each restaurant goes under its own indexed key. For example, 3 items give
        // restaurantList0..restaurantList2. The bundle grows with the list.
        int count = restaurantAdapter.getRestaurantCount();
        for (int i = 0; i < count; i += 1) {
            outState.putSerializable("restaurantList" + i, restaurantAdapter.getRestaurant(i));
        }
        // Null page or maxCount is not written, so restore keeps page 1 and maxCount null.
        if (page != null) {
            outState.putInt("page", page);
        }
        if (maxCount != null) {
            outState.putInt("max", maxCount);
        }
        outState.putSerializable("filter", restaurantFilter);
        outState.putBoolean("runningRequest", runningRequest);
    }

    /**
     * Does nothing unless the fragment is attached to a MainActivity.
     */
    public void hideProgress() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).showSearchingRestaurants(false);
        }
    }

    public void showRestaurantList() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).showResultsView(noRestaurants);
            hideAllViews();
            mRestaurantListRecyclerView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast is unchecked. The fragment must be attached to a MainActivity.
     */
    public void showEmptyState() {
        ((MainActivity) getActivity()).showResultsView(false);
        hideAllViews();
        if (noRestaurants) {
            mNoRestaurantsView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptySearch() {
        ((MainActivity) getActivity()).showResultsView(false);
        hideAllViews();
        mEmptySearchView.setVisibility(View.VISIBLE);
        // Wraps the search text in quotes, e.g. pizza -> "pizza". It is empty when there is no
        // filter or no description.
        String search = (restaurantFilter != null && restaurantFilter.getDescriptionName() != null) ? "\"" + restaurantFilter.getDescriptionName() + "\"" : "";
        mEmptySearchText.setText(String.format(getString(R.string.no_results_forsearch), search));
    }

    /**
     * Does not call hideAllViews. Only the list is hidden before the no-connection layout is
     * shown. The retry listener is replaced on every call.
     */
    public void showNoConnection() {
        showRestaurantTab();
        mRestaurantListRecyclerView.setVisibility(View.GONE);
        mNoConnectionLayout.setVisibility(View.VISIBLE);
        mTryAgainButton.setOnClickListener(new TryAgainClickListener(this));

    }

    public void showRestaurantTab() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).showRestaurantTab();
        }
    }

    /**
     * Builds a fresh delivery-only filter for page 1 and leaves restaurantFilter untouched. The
     * tracking mode is null here, unlike requestRestaurants.
     */
    public void retrieveRestaurantList(Long locationId) {
        Log.e(TAG, "retrieveRestaurantList");
        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(locationId);
        filter.setTogo(false);
        filter.setDelivery(true);
        filter.setPage(1);
        ServiceCall call = ((BaseActivity) getActivity()).getWebService().searchRestaurants(filter, "RESPONSE_MODE_LIST", null);
        call.setServiceListener(new RetrieveRestaurantListCallback(this, call));
        call.setResponseListener(new RetrieveRestaurantListResponseCallback(this));
        call.execute();

    }

    /**
     * Priority: a running request, then a non-empty list, then an empty search, then the empty
     * state. Both flags are cleared afterwards whichever branch ran.
     */
    public void showCurrentState() {
        if (runningRequest) {
            hideProgress();
        } else if (restaurantAdapter.getRestaurantCount() > 0) {
            showRestaurantList();
        } else if (emptySearch) {
            showEmptySearch();
        } else {
            showEmptyState();
        }
        emptySearch = false;
        noRestaurants = false;
    }


    /**
     * "00" with data means success. For any other code, the zip-without-results event is tracked
     * when the address has a zip. UI changes are posted with runOnUiThread.
     */
    void parseRestaurantsList(JSONResponse response) {
        Log.e(TAG, "parseRestaurantsList");

        if (isAdded()) {
            // Posts the progress hide only while a pull-to-refresh is active.
            if (getActivity() != null && mRefreshLayout.isRefreshing()) {
                getActivity().runOnUiThread(new HideProgressRunnable(this));
            }
            if (response != null && response.getCode().equals("00") && response.getData() != null) {
                List<Restaurant> restaurants = JsonParser.parseList("list", Restaurant.class, response.getData());
                // isAdded is checked again after parsing, because the fragment may have detached
                // meanwhile.
                if (isAdded()) {
                    getActivity().runOnUiThread(new UpdateRestaurantListRunnable(this, restaurants));
                } else {
                    emptySearch = false;
                    noRestaurants = false;
                }
                if (response.getData().containsKey("quantity")) {
                    // "quantity" is read as a string and converted. Non-numeric text throws
                    // NumberFormatException.
                    maxCount = Integer.valueOf(JsonParser.parseValue("quantity", String.class, response.getData()));
                }
                TrackingManager.trackRestaurantCount(restaurants.size());
                if (restaurants.size() > 0) {
                    Address address = SessionManager.getInstance().getAddress();
                    if (address != null && address.getLocation() != null) {
                        Long cep = address.getLocation().getZipCode();
                        if (cep != null) {
                            TrackingManager.trackZipCodeWithResults(String.valueOf(cep));
                        }
                    }
                }
            } else if (response != null) {
                Address address = SessionManager.getInstance().getAddress();
                if (address != null && address.getLocation() != null) {
                    Long cep = address.getLocation().getZipCode();
                    if (cep != null) {
                        TrackingManager.trackZipCodeWithoutResults(String.valueOf(cep));
                    }
                }
                // "999" switches to the no-connection view.
                if (response.getCode().equals("999")) {
                    getActivity().runOnUiThread(new ShowNoConnectionRunnable(this));
                }
            }
        }
    }

    /**
     * Unlike parseRestaurantsList, this has no null checks on the session address chain. The
     * address, its location and its zip code must all be non-null before tracking.
     */
    void handleRestaurantsResponse(JSONResponse jsonResponse) {
        if (jsonResponse != null && jsonResponse.getCode().equals("00") && jsonResponse.getData() != null) {
            List<Restaurant> restaurants = JsonParser.parseList("list", Restaurant.class, jsonResponse.getData());
            if (isAdded()) {
                getActivity().runOnUiThread(new UpdateRestaurantsRunnable(this, restaurants));
            }
            if (restaurants.size() > 0) {
                TrackingManager.trackZipCodeWithResults(SessionManager.getInstance().getAddress().getLocation().getZipCode().toString());
            }
            if (jsonResponse.getData().containsKey("quantity")) {
                maxCount = Integer.valueOf(JsonParser.parseValue("quantity", String.class, jsonResponse.getData()));
            }
        } else if (jsonResponse != null) {
            TrackingManager.trackZipCodeWithoutResults(SessionManager.getInstance().getAddress().getLocation().getZipCode().toString());
        }
    }

    void openRestaurant(Restaurant restaurant) {
        // A null closed flag counts as closed, so the dialog is shown.
        if ((restaurant.getClosed() != null) && !restaurant.getClosed()) {
            openRestaurantDetails(restaurant);
        } else {
            showClosedRestaurantDialog(restaurant);
        }
    }

    final void openRestaurantDetails(Restaurant restaurant) {
        Intent detailsIntent = new Intent(getActivity(), RestaurantDetailsActivity.class);
        detailsIntent.putExtra("restaurant", restaurant);
        startActivity(detailsIntent);
        // The transition is applied right after startActivity so it animates this launch.
        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_fade);
    }

    /**
     * Sort options and promos refresh only when attached to a MainActivity. resetFilter always
     * runs.
     */
    @Override
    public void onRefresh() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.collapseSearch();
            mainActivity.refreshPromos();
        } else {
            Log.e(TAG, "Activity is invalid, error requesting to refresh promotion list");
        }
        resetFilter();
    }

    /**
     * Clears only the local selections and the sort order. restaurantFilter is unchanged and no
     * request is sent.
     */
    public void clearFilters() {
        cuisineTypes.clear();
        paymentTypes.clear();
        sortOrder = 0;
    }

    /**
     * Requires a session order with an address and location. A null togo counts as delivery.
     * Cuisine, payment and sort selections are kept, while the search text is dropped.
     */
    public void resetFilter() {
        page = 1;
        Order order = SessionManager.getInstance().getOrder();
        Boolean togo = Boolean.TRUE.equals(order.getTogo());
        if (restaurantFilter == null) {
            restaurantFilter = new RestaurantFilter();
        }
        restaurantFilter.setSort(sortOrder.toString());
        restaurantFilter.setTogo(togo);
        restaurantFilter.setDelivery(!togo);
        restaurantFilter.setCuisineTypes(cuisineTypes);
        restaurantFilter.setPaymentType(paymentTypes);
        restaurantFilter.setLocationId(order.getAddress().getLocation().getLocationId());
        restaurantFilter.setPage(1);
        restaurantFilter.setDescriptionName(null);
        requestRestaurants(restaurantFilter);
    }

    /**
     * When all is set, the five card codes are added after the given payment ids, so duplicates
     * are possible. The filter gets cuisineIds as passed. When freeDelivery is false, the fee
     * field is set to null rather than false.
     */
    public void applyFilter(int order, List<String> cuisineIds, List<String> paymentIds, boolean freeDelivery, boolean all) {
        hideProgress();
        cuisineTypes.clear();
        paymentTypes.clear();
        cuisineTypes.addAll(cuisineIds);
        paymentTypes.addAll(paymentIds);
        if (all) {
            paymentTypes.add("DNR");
            paymentTypes.add("VIS");
            paymentTypes.add("AM");
            paymentTypes.add("MC");
            paymentTypes.add("ELO");
        }
        sortOrder = order;
        page = 1;
        if (restaurantFilter == null) {
            restaurantFilter = new RestaurantFilter();
        }
        restaurantFilter.setSort(String.valueOf(order));
        Order currentOrder = SessionManager.getInstance().getOrder();
        Boolean togo = Boolean.TRUE.equals(currentOrder.getTogo());
        restaurantFilter.setPage(1);
        restaurantFilter.setTogo(togo);
        restaurantFilter.setDelivery(!togo);
        restaurantFilter.setCuisineTypes(cuisineIds);
        restaurantFilter.setPaymentType(paymentTypes);
        restaurantFilter.setLocationId(currentOrder.getAddress().getLocation().getLocationId());
        restaurantFilter.setDescriptionName(null);
        if (freeDelivery) {
            restaurantFilter.setFreeDeliveryFee(true);
        } else {
            restaurantFilter.setFreeDeliveryFee(null);
        }
        requestRestaurants(restaurantFilter);
    }

    /**
     * Searches with TRACK_MODE_NOTRACK. The lifecycle listener receives the call object.
     */
    private void requestRestaurants(RestaurantFilter filter) {
        ServiceCall seacher = service.searchRestaurants(filter, "RESPONSE_MODE_LIST", "TRACK_MODE_NOTRACK");
        seacher.setServiceListener(new RestaurantListServiceCallback(this, seacher));
        seacher.setResponseListener(new RestaurantListResponseCallback(this));
        seacher.execute();

    }

    public List<Restaurant> getRestaurants() {
        List<Restaurant> restaurants = new ArrayList<>();
        for (int i = 0; i < restaurantAdapter.getRestaurantCount(); i++) {
            restaurants.add(restaurantAdapter.getRestaurant(i));
        }
        return restaurants;
    }

    public void resetList() {
        page = 1;
        restaurantAdapter.setRestaurants(new ArrayList<Restaurant>(), null);
    }

    /**
     * Returns 0 before onCreate has created the adapter.
     */
    public int getRestaurantCount() {
        return restaurantAdapter != null ? restaurantAdapter.getRestaurantCount() : 0;
    }

    /**
     * Proceeding hands this restaurant to RestaurantDialogCallback.
     */
    public void showClosedRestaurantDialog(Restaurant restaurant) {
        (new SafeMaterialDialogBuilder(getActivity())).title(R.string.dialog_title_restaurantclosed).content(R.string.dialog_message_restaurantclosed).positiveText(R.string.proceed).onPositive(new RestaurantDialogCallback(this, restaurant)).negativeText(R.string.cancel).show();
    }

    /**
     * Mutates the given list. Entries whose company group is "NOW" are removed and passed to the
     * adapter separately. Each company group must be non-null. A null or empty list leaves the
     * previous set in place.
     */
    public void separateNowRestaurants(List<Restaurant> restaurantList) {
        if (restaurantList != null && !restaurantList.isEmpty()) {
            nowRestaurants.clear();
            for (Restaurant r : restaurantList) {
                if (r.getCompanyGroup().equals("NOW")) {
                    nowRestaurants.add(r);
                }
            }
            restaurantList.removeAll(nowRestaurants);
            restaurantAdapter.setOpenRestaurants(nowRestaurants);
        }
    }

    /**
     * The activity must implement RestaurantFilterDrawer. When navigationFlag is true, the drawer
     * is locked.
     */
    public void updateNavigation() {
        if (navigationFlag) {
            ((RestaurantFilterDrawer) getActivity()).lockDrawer();
        } else {
            ((RestaurantFilterDrawer) getActivity()).unlockDrawer();
        }
    }
}
