/*
 * Shows a restaurant's menu and guards the path from a tapped item to the item screen. The menu
 * comes from saved state, then a cache, then a network call. The sorted categories go to the
 * adapter with an empty CategoryMenu placeholder at index 0, while a second list keeps them
 * without it for saving and promotion lookup. Before an item opens, the fragment may ask for a
 * location, or search restaurants at the chosen address to see whether this one delivers there,
 * falling back to franchise units, counter pickup or an address-change dialog. onActivityResult
 * reacts to request codes 0, 1, 2 and 4.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.manager.CacheProvider;
import br.com.solvovia.ifood.manager.CacheType;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.AddItemActivity;
import br.com.solvovia.ifood.presentation.BaseLocationActivity;
import br.com.solvovia.ifood.presentation.AddressAddActivity;
import br.com.solvovia.ifood.presentation.ItemOptionActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.adapter.AddressLocationAdapter;
import br.com.solvovia.ifood.presentation.adapter.CategoryMenuAdapter;
import br.com.solvovia.ifood.presentation.dialog.LocationNotSupportedDialog;
import br.com.solvovia.ifood.presentation.dialog.LocationSelectorDialog;
import br.com.solvovia.ifood.presentation.dialog.LocationTooFarDialog;
import br.com.solvovia.ifood.presentation.view.DialogListener;
import br.com.solvovia.ifood.utils.AddressFormatter;
import br.com.solvovia.ifood.utils.DistanceCalculator;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;
import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.request.ServiceCallResultListener;
import com.ifood.webservice.request.ServiceCallStateListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RestaurantMenuFragment extends BaseFragment {
    static final String TAG = RestaurantMenuFragment.class.getSimpleName();

    /**
     * Set in onCreateView from saved state when there is one, else from the host intent's
     * "restaurant" extra; the cache key, menu load and availability checks all read its id, so it
     * must be set first.
     */
    public Restaurant restaurant;

    @Override
    public void onPause() {
        super.onPause();
        // Only a selector that is currently added is dismissed; one never shown, or already gone,
        // is left alone.
        if ((locationSelectorDialog != null) && (locationSelectorDialog.isAdded())) {
            locationSelectorDialog.dismiss();
        }
    }

    /**
     * Package-visible so MenuItemClickListener can look up the tapped item.
     */
    CategoryMenuAdapter menuAdapter;

    /**
     * Kept so onStop can cancel the menu load and onStart can send it again.
     */
    ServiceCall menuRequest;

    private RecyclerView.LayoutManager layoutManager;

    LinearLayout progressContainer;

    /**
     * menuCategories feeds the adapter and carries the placeholder at index 0. savedCategories
     * holds the same categories without it and is what gets saved to the bundle and searched for a
     * promotion item.
     */
    private List<CategoryMenu> menuCategories;
    private List<CategoryMenu> savedCategories;

    private RecyclerView recyclerView;

    /**
     * Item code to open once the menu is in, read from the "extra_promotion_id" extra. It is -1
     * when the extra is absent and is reset to -1 after one search.
     */
    private long promotionId;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View layout = inflater.inflate(R.layout.fragment_restaurant_menu, container, false);
        Intent intent = getActivity().getIntent();
        promotionId = intent.getLongExtra("extra_promotion_id", -1);

        // Saved state takes precedence over the intent, so a recreated fragment shows the
        // restaurant it had.
        if (savedInstanceState != null) {
            restaurant = (Restaurant) savedInstanceState.getSerializable("restaurant");
        } else {
            restaurant = (Restaurant) getActivity().getIntent().getSerializableExtra("restaurant");
        }
        if ((restaurant != null) && (restaurant.getEvaluation() != null)) {
            TrackingManager.trackRestaurantEvaluation(restaurant.getEvaluation().toString());
        }

        ((RestaurantDetailsActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((RestaurantDetailsActivity) getActivity()).getSupportActionBar().setTitle(restaurant.getName());

        menuCategories = new ArrayList<>();
        savedCategories = new ArrayList<>();
        menuAdapter = new CategoryMenuAdapter(getActivity(), menuCategories, restaurant);


        recyclerView = (RecyclerView) layout.findViewById(R.id.list);
        recyclerView.setAdapter(null);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(menuAdapter);

        menuAdapter.setListener(new MenuItemClickListener(this));

        progressContainer = (LinearLayout) layout.findViewById(R.id.restaurant_menu_progress_container);

        progressContainer.setVisibility(View.GONE);

        // Restore reads keys mCategoryList0, mCategoryList1 and so on, up to the first missing
        // key. With three saved categories it reads 0 to 2 and stops at mCategoryList3. A value of
        // another type is skipped, but the count still moves on.
        if (savedInstanceState != null) {
            int countList = 0;
            boolean hasMoreCategories = true;

            while (hasMoreCategories) {
                Serializable serializedCategory = savedInstanceState.getSerializable("mCategoryList" + countList);
                if (serializedCategory != null) {
                    if (serializedCategory instanceof CategoryMenu) {
                        menuCategories.add((CategoryMenu) serializedCategory);
                    }
                } else {
                    hasMoreCategories = false;
                }
                countList++;
            }
            // savedCategories is filled before the placeholder is inserted, so it never contains
            // it.
            savedCategories.addAll(menuCategories);
            CategoryMenu searchCategory = new CategoryMenu();
            menuCategories.add(0, searchCategory);
            menuAdapter.notifyDataSetChanged();
        } else {
            // With no saved state, the menu cache keyed by restaurant id is tried before the
            // network. On a hit, as on restore, menuRequest stays null, so onStop and onStart skip
            // it.
            Object cached = CacheProvider
                    .getCache(CacheType.RESTAURANT_MENU_LIST)
                    .get("restaurant-menu-list-cache" + restaurant.getId());
            if (cached != null && cached instanceof List) {
                Log.d("CacheManager", "Menu retrieved from cache : restaurant-menu-list-cache" + restaurant.getId());
                List<CategoryMenu> menu = (List<CategoryMenu>) cached;
                menuCategories.addAll(menu);
                CategoryMenu searchCategory = new CategoryMenu();
                savedCategories.addAll(menu);
                menuCategories.add(0, searchCategory);
                // A cache hit has the menu at once, so the promotion item can be opened here; the
                // network path does this in onMenuResponse.
                openPromotionItem();
            } else {
                loadRestaurantMenu(restaurant.getId());
            }
        }

        return layout;
    }

    /**
     * Cleared once the too-far dialog has been shown, so isLocationTooFar returns false from then
     * on and the warning appears at most once per fragment instance.
     */
    private boolean allowTooFarDialog = true;

    LocationTooFarDialog locationTooFarDialog;

    /**
     * Returns true only when all of these hold: the session location is not confirmed, the warning
     * has not yet been shown, the address has a location, and the device is 5 km or more from it.
     * At 4.9 km it returns false, at 5.0 km true. Any exception on the way, such as a missing
     * current location or a coordinate that does not parse, is logged and gives false.
     */
    public boolean isLocationTooFar(Address address) {
        try {
            if (!SessionManager.getInstance().isLocationConfirmed() && allowTooFarDialog) {
                BaseLocationActivity activity = (BaseLocationActivity) getActivity();
                com.ifood.webservice.model.location.Location locationTo = address.getLocation();
                if (locationTo != null) {
                    Location locationFrom = activity.getCurrentLocation();
                    // Server coordinates go through toString and parseDouble, so their text must
                    // be a decimal number; the device side comes from the host activity's current
                    // location.
                    double distance = DistanceCalculator.distanceKm(
                            Double.parseDouble(locationTo.getLat().toString()),
                            Double.parseDouble(locationTo.getLon().toString()),
                            locationFrom.getLatitude(),
                            locationFrom.getLongitude());

                    if (distance >= 5) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Could not calculate location distance by lat lon");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Creates and shows the warning only when none is currently added, so repeated taps do not
     * stack dialogs. Confirming dismisses it and opens the item without the promotion flag.
     */
    public void showTooFarDialog(final ItemMenu item, Address address) {

        if ((locationTooFarDialog == null) || (!locationTooFarDialog.isAdded())) {
            locationTooFarDialog = LocationTooFarDialog.newInstance(address);
            locationTooFarDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationTooFarDialog.dismiss();
                    openItem(item, false);
                }
            });
            locationTooFarDialog.show(getActivity().getFragmentManager(), LocationTooFarDialog.class.getSimpleName());
            allowTooFarDialog = false;
        }
    }

    LocationNotSupportedDialog locationNotSupportedDialog;
    LocationSelectorDialog locationSelectorDialog;

    /**
     * Item that waits for a location choice. askLocationForItem sets it, and
     * onAddressCheckResponse opens it once delivery to the chosen address is confirmed.
     */
    private ItemMenu pendingItem;

    /**
     * Runs the availability check for the address manager's current address, but only when an item
     * is waiting.
     */
    DialogListener locationSelectedListener = new DialogListener() {
        @Override
        public void onPositiveButtonClick() {
            if (pendingItem != null)
                checkRestaurantAvailability(AddressManager.getInstance().getAddress());
        }
    };

    /**
     * Called from the deep-link path of MenuItemClickListener; does nothing once the fragment is
     * detached. The chosen location comes back through locationSelectedListener.
     */
    public void askLocationForItem(ItemMenu item) {

        if (isAdded()) {
            pendingItem = item;

            // A new selector is made on each call, and the field keeps the latest one so onPause
            // can dismiss it.
            locationSelectorDialog = new LocationSelectorDialog();
            locationSelectorDialog.setListener(locationSelectedListener);

            locationSelectorDialog.show(getActivity().getFragmentManager(), LocationSelectorDialog.class.getSimpleName());

            Bundle args = new Bundle();
            args.putSerializable("message", getResources().getString(R.string.home_card_location_selector_message_single_restaurant));

            locationSelectorDialog.setArguments(args);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A menu load that a stop canceled before its answer came is sent again.
        if (menuRequest != null && menuRequest.isCanceled() && menuCategories.isEmpty()) {
            menuRequest.execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling leaves menuRequest set, which is what lets onStart find the call and resend
        // it.
        if (menuRequest != null) {
            menuRequest.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // Each category is saved under its own key, mCategoryList0 upward, in list order, and
        // onCreateView reads them back in the same order. The placeholder is not saved because
        // savedCategories never holds it.
        for (int i = 0; i < savedCategories.size(); i++) {
            outState.putSerializable("mCategoryList" + i, savedCategories.get(i));
        }

        outState.putSerializable("restaurant", restaurant);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the field itself, so callers see later additions.
     */
    public List<CategoryMenu> getSavedCategories() {
        return savedCategories;
    }

    /**
     * A closed restaurant, or one whose state is unknown, opens no item screen. Request code 0 is used for items without choices
     * and 1 for items needing choices. onActivityResult finishes the host when either returns
     * result 90.
     */
    public void openItem(ItemMenu item, boolean isOpenFromPromotion) {
        if (!Boolean.FALSE.equals(restaurant.getClosed())) {
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        } else {
            // The item and a new order built from it both travel to the next screen, together with
            // the promotion flag.
            ItemOrder itemOrder = new ItemOrder(item);

            Bundle bundle = new Bundle();
            bundle.putSerializable("ITEM_MENU", item);
            bundle.putSerializable("ITEM_ORDER", itemOrder);
            bundle.putBoolean("isOpenFromPromotion", isOpenFromPromotion);

            Intent it;

            if (!item.getNeedChoices()) {
                it = new Intent(getActivity(), AddItemActivity.class);
                it.putExtras(bundle);
                it.putExtra("restaurant", restaurant);
                startActivityForResult(it, 0);
                getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_fade);

            } else {
                it = new Intent(getActivity(), ItemOptionActivity.class);
                it.putExtras(bundle);
                it.putExtra("restaurant", restaurant);
                startActivityForResult(it, 1);
                getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_fade);
            }

            // This second call replaces the animation set just above, so an item opened from a
            // promotion appears without a transition.
            if (isOpenFromPromotion) {
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Fetches the menu for the restaurant id and keeps the call in menuRequest. Only a reply that
     * is a JSONResponse reaches onMenuResponse. A failure passes null, which leaves the menu as it
     * is but still runs the promotion lookup. Array replies and cancels are ignored.
     */
    private void loadRestaurantMenu(long idRestaurant) {
        Log.d(TAG, "getRestaurantMenu() id: " + idRestaurant);
        menuRequest = service.getRestaurantMenu(idRestaurant);
        menuRequest.setStateListener(new ServiceCallStateListener() {
            @Override
            public void onProgress(ServiceCall request, int progressPct, int totalBytesSoFar,
                                   int totalBytesExpected) {
            }
        });
        menuRequest.setResultListener(new ServiceCallResultListener() {
            @Override
            public void onSuccess(ServiceCall request, JSONArray response) {
            }

            @Override
            public void onSuccess(ServiceCall request, JSONObject response) {
                if ((response != null) && (response instanceof JSONResponse)) {
                    JSONResponse jsonResponse = (JSONResponse) response;
                    onMenuResponse(jsonResponse);
                }
            }

            @Override
            public void onFailure(ServiceCall request, int statusCode, Throwable exception,
                                  String errorMessage) {
                onMenuResponse(null);
            }

            @Override
            public void onCancel(ServiceCall request) {
            }
        });
        menuRequest.execute();
    }

    /**
     * Code "00" marks success. On success the categories are sorted, replace the adapter's list,
     * are added to savedCategories and cached under the restaurant id, and item counts are sent to
     * tracking.
     */
    public void onMenuResponse(JSONResponse jsonResponse) {
        if ((jsonResponse != null) && jsonResponse.getCode().equals("00")) {


            // parseList reads the "menu" array from the response data; a null result leaves the
            // menu unchanged.
            List<CategoryMenu> categories =
                    JsonParser.parseList("menu", CategoryMenu.class, jsonResponse.getData());
            if (categories != null) {
                sortCategories(categories);

                // clear also drops any earlier placeholder; a new one is inserted at index 0 after
                // counting.
                menuCategories.clear();
                menuCategories.addAll(categories);
                savedCategories.addAll(categories);
                menuAdapter.notifyDataSetChanged();
                // The cache holds the very list that was sorted, so the cache path in onCreateView
                // gets the sorted order back.
                CacheProvider
                        .getCache(CacheType.RESTAURANT_MENU_LIST)
                        .put("restaurant-menu-list-cache" + restaurant.getId(), categories);

                int numberOfItems = 0;
                int numberOfItemsWithLogoUrl = 0;
                // Counting runs before the placeholder is added, so only real categories are
                // counted. An item counts as having an image when its logo URL is neither null nor
                // empty. Example: two categories of 3 and 2 items, one with a logo, send 5 and 1.
                for (CategoryMenu category : menuCategories) {
                    numberOfItems += category.getItens().size();
                    for (ItemMenu item : category.getItens()) {
                        if (item.getLogoUrl() != null && !"".equals(item.getLogoUrl())) {
                            numberOfItemsWithLogoUrl++;
                        }
                    }
                }
                String itemsQTD = String.valueOf(numberOfItems);
                String itemsWithImages = String.valueOf(numberOfItemsWithLogoUrl);

                CategoryMenu searchCategory = new CategoryMenu();
                menuCategories.add(0, searchCategory);


                TrackingManager.trackMenuItemCount(itemsQTD);
                TrackingManager.trackMenuItemWithImageCount(itemsWithImages);
            }
        }
        // Runs on every outcome, including failure. With no categories it does nothing and keeps
        // promotionId for a later call.
        openPromotionItem();
    }

    private void openPromotionItem() {
        // The search stops at the first item whose code equals the id as decimal text; for
        // example, 123 matches "123". The labeled break leaves both loops. promotionId is reset
        // even when nothing matches, so the item opens at most once.
        if (promotionId > 0 && savedCategories != null && savedCategories.size() > 0) {
            search:
            for (CategoryMenu category : savedCategories) {
                for (ItemMenu item : category.getItens()) {
                    if (item.getCode().equals(String.valueOf(promotionId))) {
                        openItem(item, true);
                        break search;
                    }
                }
            }
            promotionId = -1;
        }
    }

    /**
     * Orders categories ascending by getOrder, so orders 3, 1, 2 become 1, 2, 3. Collections.sort
     * is stable, so equal orders keep the server's sequence.
     */
    private static void sortCategories(List<CategoryMenu> categories) {
        Collections.sort(categories, new Comparator<CategoryMenu>() {
            @Override
            public int compare(CategoryMenu lhs, CategoryMenu rhs) {
                return lhs.getOrder().compareTo(rhs.getOrder());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 90 from either item screen finishes the host activity. Request codes 2 and 4 with
        // RESULT_OK carry an "address" extra that goes through the availability check; a missing
        // address is ignored.
        if ((requestCode == 0 || requestCode == 1) && (resultCode == 90)) {
            getActivity().finish();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            Log.e(TAG, "onActivityResult: RequestCode.ADDRESS_LIST, OK");

            Address address = (Address) data.getSerializableExtra("address");

            if (address != null) {
                checkRestaurantAvailability(address);
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: RequestCode.ADD_ADDRESS, OK");

            Address address = (Address) data.getSerializableExtra("address");

            if (address != null) {
                checkRestaurantAvailability(address);
            }
        }
    }

    /**
     * Asks the service for addresses near the given coordinates, with 0.2 as the third argument. A
     * non-"00" code, an empty list or a failure shows the no-address dialog. Exactly one address
     * goes straight to the street-number dialog, and two or more go to a pick list.
     */
    private void loadAddressesByGps(Location location) {
        Log.e(TAG, "requestLocationListByGPS");
        final ServiceCall request = getService()
                .requestLocationList(
                        location.getLatitude(),
                        location.getLongitude(),
                        0.2d);
        request.setStateListener(new ServiceCallStateListener() {
            @Override
            public void onProgress(ServiceCall request, int progressPct,
                                   int totalBytesSoFar, int totalBytesExpected) {
            }
        });
        request.setResultListener(new ServiceCallResultListener() {
            @Override
            public void onSuccess(ServiceCall request, JSONArray response) {
            }

            @Override
            public void onSuccess(ServiceCall request, JSONObject response) {
                if ((response != null) && (response instanceof JSONResponse)) {
                    JSONResponse jsonResponse = (JSONResponse) response;
                    List<Address> addresses = null;
                    if ("00".equals(jsonResponse.getCode())) {
                        addresses = JsonParser.parseList("addresses", Address.class, jsonResponse.getData());
                    }
                    if (addresses == null || addresses.isEmpty()) {
                        showNoAddressDialog();
                    } else if (addresses.size() == 1) {
                        showAddressNumberDialog(addresses.get(0));
                    } else {
                        showAddressList(addresses);
                    }
                }
            }

            @Override
            public void onFailure(ServiceCall request, int statusCode, Throwable exception,
                                  String errorMessage) {
                showNoAddressDialog();
            }

            @Override
            public void onCancel(ServiceCall request) {
            }
        });
        request.execute();
    }

    /**
     * Shows nearby addresses in a list dialog; AddressSelectionListener then opens the
     * street-number dialog for the pick. It does nothing when the fragment is detached or the host
     * activity reports it is not active.
     */
    private void showAddressList(final List<Address> addresses) {
        if (isAdded() && getActivity() != null) {
            RestaurantDetailsActivity activity = (RestaurantDetailsActivity) getActivity();
            if (activity.isActive()) {
                new SafeMaterialDialogBuilder(getActivity())
                        .title(R.string.address_dialog_address_near)
                        .adapter(new AddressLocationAdapter(getActivity(), R.layout.view_item_address_location_row, addresses), new AddressSelectionListener(this, addresses))
                        .show();
            }
        }
    }

    /**
     * Builds the street-number dialog. Title and details come from AddressFormatter, the field
     * accepts digits only, and the keyboard is asked to show. OK goes to AddressNumberOkListener,
     * which sets the number and runs the availability check; cancel only closes the dialog.
     */
    void showAddressNumberDialog(Address address) {
        if (isAdded() && getActivity() != null) {
            RestaurantDetailsActivity activity = (RestaurantDetailsActivity) getActivity();
            if (activity.isActive()) {
                Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
                dialog.setContentView(R.layout.dialog_address_number);
                dialog.setTitle(null);
                TextView addressTitle = (TextView) dialog.findViewById(R.id.address_title);
                addressTitle.setText(AddressFormatter.formatAddressLine(address));
                TextView addressMessage = (TextView) dialog.findViewById(R.id.address_message);
                addressMessage.setText(AddressFormatter.formatAddressDetails(address));
                EditText addressNumber = (EditText) dialog.findViewById(R.id.address_number);
                addressNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button okButton = (Button) dialog.findViewById(R.id.ok);
                okButton.setOnClickListener(new AddressNumberOkListener(this, addressNumber, address, dialog));
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();
            }
        }
    }

    /**
     * Informational dialog with a single OK button and no follow-up action.
     */
    public void showNoAddressDialog() {
        if (isAdded() && getActivity() != null) {
            RestaurantDetailsActivity activity = (RestaurantDetailsActivity) getActivity();
            if (activity.isActive()) {
                new SafeMaterialDialogBuilder(getActivity())
                        .title(R.string.address_dialog_noaddress_found_title)
                        .content(R.string.address_dialog_noaddress_found_message)
                        .negativeText(R.string.ok)
                        .show();
            }
        }
    }

    /**
     * Offers to open location settings; proceeding goes through LocationSettingsListener with
     * request code 9.
     */
    final void showLocationRequiredDialog() {
        if (isAdded() && getActivity() != null) {
            RestaurantDetailsActivity activity = (RestaurantDetailsActivity) getActivity();
            if (activity.isActive()) {
                new SafeMaterialDialogBuilder(getActivity())
                        .title(getString(R.string.dialog_title_location))
                        .content(getString(R.string.dialog_message_location_required))
                        .positiveText(R.string.proceed)
                        .onPositive(new LocationSettingsListener(this))
                        .negativeText(R.string.cancel)
                        .show();
            }
        }
    }

    /**
     * Searches restaurants at the address's location id, restricted to this restaurant id, first
     * page only, in minimal response mode without tracking. The address must carry a location. A
     * JSONResponse success, or a failure passed as null, goes to onAddressCheckResponse.
     */
    final void checkRestaurantAvailability(Address address) {

        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(address.getLocation().getLocationId());
        filter.setPage(1);
        filter.setRestaurantId(restaurant.getId());

        final ServiceCall request = getService().searchRestaurants(filter, "RESPONSE_MODE_MINIMAL", "TRACK_MODE_NOTRACK");
        request.setStateListener(new ServiceCallStateListener() {
            @Override
            public void onProgress(ServiceCall request, int progressPct,
                                   int totalBytesSoFar, int totalBytesExpected) {
                // Progress only logs when the call is canceled; otherwise it is ignored.
                if (request == null || request.isCanceled()) {
                    Log.e(RestaurantMenuFragment.TAG, "==== SOLICITAÇÃO CANCELADA ====");
                    return;
                }

            }
        });
        request.setResultListener(new ServiceCallResultListener() {
            @Override
            public void onSuccess(ServiceCall request, JSONArray response) {
            }

            @Override
            public void onSuccess(ServiceCall request, JSONObject response) {

                if ((response != null) && (response instanceof JSONResponse)) {
                    onAddressCheckResponse((JSONResponse) response, address);
                }
            }

            @Override
            public void onFailure(ServiceCall request, int statusCode, Throwable exception,
                                  String errorMessage) {
                onAddressCheckResponse(null, address);
            }

            @Override
            public void onCancel(ServiceCall request) {
            }
        });
        request.execute();
    }

    /**
     * Decides where a tapped item goes for the chosen address. If this restaurant's id is in the
     * result, the address is stored in the address manager. Then, with delivery, the session gets
     * the address and restaurant and the pending item opens. Without delivery, a group id triggers
     * a franchise search that allows counter pickup; failing that, counter pickup shows the
     * counter dialog; otherwise the change-address dialog shows. Any other outcome searches
     * franchises without counter pickup, or shows the change-address dialog when there is no group
     * id.
     */
    private void onAddressCheckResponse(JSONResponse jsonResponse, Address address) {
        boolean isFind = false;
        if (jsonResponse != null && jsonResponse.getCode().equals("00") && jsonResponse.getData() != null) {
            List<Restaurant> restaurants = JsonParser.parseList("list", Restaurant.class, jsonResponse.getData());
            if (restaurants != null && !restaurants.isEmpty()) {

                // The loop variable shadows the field, so the field is reached through
                // this.restaurant here; after the loop, restaurant is the field again.
                for (Restaurant restaurant : restaurants) {
                    if (restaurant.getId().equals(this.restaurant.getId())) {
                        isFind = true;
                        AddressManager.getInstance().setAddress(address, true);
                        // A null delivery or pickup flag counts as false.
                        if (this.restaurant.getSupportsDelivery() != null
                                && this.restaurant.getSupportsDelivery()) {
                            SessionManager.getInstance().setAddress(address);
                            SessionManager.getInstance().setRestaurant(this.restaurant);
                            openItem(pendingItem, false);
                        } else if (this.restaurant.getGroupId() != null) {
                            searchFranchiseRestaurants(address, false);
                        } else if (this.restaurant.getSupportsTogo() != null
                                && this.restaurant.getSupportsTogo()) {
                            showRetrieveFromCounterDialog(address);
                        } else {
                            showChangeAddressDialog(address);
                        }
                        // Only the first match is acted on.
                        break;
                    }
                }

                // A non-empty result without this restaurant is handled as a result without it.
                if (!isFind) {
                    if (restaurant.getGroupId() != null) {
                        searchFranchiseRestaurants(address, true);
                    } else {
                        showChangeAddressDialog(address);
                    }
                }
            } else {
                // se não possui o id, busca franquias
                if (restaurant.getGroupId() != null) {
                    searchFranchiseRestaurants(address, true);
                } else {
                    showChangeAddressDialog(address);
                }
            }
        } else {
            // se não possui o id, busca franquias
            if (restaurant.getGroupId() != null) {
                searchFranchiseRestaurants(address, true);
            } else {
                showChangeAddressDialog(address);
            }
        }
    }

    // OPTION 1 - Sem o groupId mas suporta togo
    private void showRetrieveFromCounterDialog(Address address) {
        // Dialog type 1 offers counter pickup and other options. Confirming reruns the
        // availability check with the address manager's current address, so the result flows back
        // into onAddressCheckResponse.
        locationNotSupportedDialog = LocationNotSupportedDialog.newInstance(
                address,
                restaurant.getName(),
                getResources().getString(R.string.restaurant_menu_retrive_from_counter),
                getResources().getString(R.string.restaurant_menu_other_options),
                1,
                new ConfirmAddressDialogListener(this) {
                    @Override
                    public void onPositiveButtonClick() {
                        checkRestaurantAvailability(AddressManager.getInstance().getAddress());
                    }
                });

        locationNotSupportedDialog.show(getActivity().getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());

    }

    // OPTION 2 - Se a franquia for a mesma
    private void showSameFranchiseDialog(Address address, Restaurant suggestion) {
        if (isAdded() && getActivity() != null) {
            RestaurantDetailsActivity activity = (RestaurantDetailsActivity) getActivity();
            if (activity.isActive()) {
                // Type 2 names the suggested unit of the same franchise next to this restaurant;
                // confirming rechecks availability with the address manager's address.
                locationNotSupportedDialog = LocationNotSupportedDialog.newInstance(
                        address,
                        restaurant.getName(),
                        suggestion.getName(),
                        getResources().getString(R.string.restaurant_menu_same_franchise),
                        getResources().getString(R.string.restaurant_menu_other_options),
                        2,
                        new ConfirmAddressDialogListener(this) {
                            @Override
                            public void onPositiveButtonClick() {
                                checkRestaurantAvailability(AddressManager.getInstance().getAddress());
                            }
                        });
                locationNotSupportedDialog.show(getActivity().getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());
            }
        }
    }

    // OPTION 3 - caso tenha o groupId e ele suporta togo
    private void showCounterOrFranchiseDialog(Address address, Restaurant suggestion) {
        if (isAdded() && getActivity() != null) {
            RestaurantDetailsActivity activity = (RestaurantDetailsActivity) getActivity();
            if (activity.isActive()) {
                // Type 3 offers both counter pickup and the suggested franchise unit; confirming
                // rechecks the same way as types 1 and 2.
                locationNotSupportedDialog = LocationNotSupportedDialog.newInstance(
                        address,
                        restaurant.getName(),
                        suggestion.getName(),
                        getResources().getString(R.string.restaurant_menu_retrive_from_counter),
                        getResources().getString(R.string.restaurant_menu_same_franchise),
                        getResources().getString(R.string.restaurant_menu_other_options),
                        3,
                        new ConfirmAddressDialogListener(this) {
                            @Override
                            public void onPositiveButtonClick() {
                                checkRestaurantAvailability(AddressManager.getInstance().getAddress());
                            }
                        });
                locationNotSupportedDialog.show(getActivity().getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());
            }
        }
    }

    // OPTION 4 - não possui groupId e nao suporta togo
    private void showChangeAddressDialog(Address address) {
        if (isAdded() && getActivity() != null) {
            RestaurantDetailsActivity activity = (RestaurantDetailsActivity) getActivity();
            if (activity.isActive()) {
                // Dialog type 4. Confirming starts AddressAddActivity with request code 4, the
                // same code onActivityResult handles for an added address.
                locationNotSupportedDialog = LocationNotSupportedDialog.newInstance(
                        address,
                        restaurant.getName(),
                        getResources().getString(R.string.restaurant_menu_other_options),
                        getResources().getString(R.string.restaurant_menu_change_address),
                        4,
                        new ConfirmAddressDialogListener(this) {
                            @Override
                            public void onPositiveButtonClick() {
                                Intent it = new Intent(getActivity(), AddressAddActivity.class);
                                startActivityForResult(it, 4);
                            }
                        });
                locationNotSupportedDialog.show(getActivity().getFragmentManager(), LocationNotSupportedDialog.class.getSimpleName());

            }
        }
    }

    // Recupera restaurantes franquias
    private void searchFranchiseRestaurants(Address address, boolean withoutCounter) {

        // Same search as checkRestaurantAvailability, but by group id instead of restaurant id and
        // with a null response mode, so units of the franchise at that location come back.
        // withoutCounter is true when this restaurant was not found at the address, and then
        // counter pickup is not offered.
        RestaurantFilter filter = new RestaurantFilter();
        filter.setLocationId(address.getLocation().getLocationId());
        filter.setPage(1);
        filter.setGroupId(restaurant.getGroupId());

        final ServiceCall request = getService().searchRestaurants(filter, null, "TRACK_MODE_NOTRACK");
        request.setStateListener(new ServiceCallStateListener() {
            @Override
            public void onProgress(ServiceCall request, int progressPct,
                                   int totalBytesSoFar, int totalBytesExpected) {
                if (request == null || request.isCanceled()) {
                    Log.e(RestaurantMenuFragment.TAG, "==== SOLICITAÇÃO CANCELADA ====");
                    return;
                }

            }
        });
        request.setResultListener(new ServiceCallResultListener() {
            @Override
            public void onSuccess(ServiceCall request, JSONArray response) {
            }

            @Override
            public void onSuccess(ServiceCall request, JSONObject response) {

                if ((response != null) && (response instanceof JSONResponse)) {
                    onFranchiseSearchResponse((JSONResponse) response, address, withoutCounter);
                }
            }

            @Override
            public void onFailure(ServiceCall request, int statusCode, Throwable exception,
                                  String errorMessage) {
                onFranchiseSearchResponse(null, address, withoutCounter);
            }

            @Override
            public void onCancel(ServiceCall request) {
            }
        });
        request.execute();
    }

    /**
     * Picks a dialog from the franchise search. The first unit other than this restaurant becomes
     * the suggestion: type 3 when counter pickup is allowed and this restaurant supports it, else
     * type 2. With no other unit, or an empty or failed reply, the counter dialog shows under the
     * same condition, else the change-address dialog. Example: this restaurant has id 10, results
     * are [10, 12], withoutCounter is false and pickup is supported; 10 is skipped and type 3
     * suggests 12.
     */
    final void onFranchiseSearchResponse(JSONResponse jsonResponse, Address address, boolean withoutCounter) {
        boolean dialogLaunched = false;
        if (jsonResponse != null && jsonResponse.getCode().equals("00") && jsonResponse.getData() != null) {
            List<Restaurant> restaurants = JsonParser.parseList("list", Restaurant.class, jsonResponse.getData());
            if (restaurants != null && !restaurants.isEmpty()) {
                // primeiro verifica se há suporte para outra unidade da mesma franquia
                for (Restaurant restaurant : restaurants) {
                    // ignora o restaurante atual se tiver no resultado...
                    if (restaurant.getId().equals(this.restaurant.getId())) {
                        continue;
                    }
                    // Set before showing so the fallback below is skipped; only the first other
                    // unit is used.
                    dialogLaunched = true;

                    if (!withoutCounter && this.restaurant.getSupportsTogo() != null && this.restaurant.getSupportsTogo()) {
                        showCounterOrFranchiseDialog(address, restaurant);
                    } else {
                        showSameFranchiseDialog(address, restaurant);
                    }

                    break;
                }

                // se não há suporte para outra unidade
                if (!dialogLaunched) {

                    // Se há suporte para comida no balcão
                    if (!withoutCounter && restaurant.getSupportsTogo() != null && restaurant.getSupportsTogo()) {
                        showRetrieveFromCounterDialog(address);
                    } else {
                        showChangeAddressDialog(address);
                    }
                }
            } else {
                // Se não há restaurantes desta franquia e restaurante atual tem balcão de retirada
                if (!withoutCounter && restaurant.getSupportsTogo() != null && restaurant.getSupportsTogo()) {
                    showRetrieveFromCounterDialog(address);
                } else {
                    showChangeAddressDialog(address);
                }
            }
        } else {
            // Se não há restaurantes desta franquia e restaurante atual tem balcão de retirada
            if (!withoutCounter && restaurant.getSupportsTogo() != null && restaurant.getSupportsTogo()) {
                showRetrieveFromCounterDialog(address);
            } else {
                showChangeAddressDialog(address);
            }
        }
    }

}
