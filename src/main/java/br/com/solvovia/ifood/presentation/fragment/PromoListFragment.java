/*
 * Every load path ends in fetchPromos, which may clear the list and then requests promotions for
 * locationId, page and PAGE_SIZE, with PromoListRequestCallback and PromoListResponseHandler
 * attached. onCreateView wires the list and its listeners, and it asks for page 1 only when the
 * current address has a location id. appendPage turns an answer into rows, sets the total in
 * maxCount and sets the visibility of the empty and no-connection views. promoItems is final and
 * shared with PromoListAdapter, so it only changes in place.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.session.AddressManager;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.menu.PromoItem;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Promoted dishes for the current address, paged as the list scrolls. A tap opens the dish in its
 * restaurant's menu.
 */
public class PromoListFragment extends BaseFragment {

    /**
     * Two promotions a page: PromoScrollListener asks for the next page when row 2 * (page - 1) + 1
     * shows.
     */
    static final int PAGE_SIZE = 2;

    ListView mPromoList;
    TextView mEmptyView;
    View mNoConnectionLayout;

    final List<PromoItem> promoItems = new ArrayList<>();
    PromoListAdapter adapter;
    ServiceCall request;
    ServiceCall currentRequest;
    boolean loadingMore = false;
    Integer page = 1;
    /**
     * Total taken from the answer's "quantity" entry; null after resetList until an answer carries
     * one.
     */
    Integer maxCount;
    Long locationId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo_list, container, false);
        mPromoList = (ListView) view.findViewById(R.id.promo_list);
        mEmptyView = (TextView) view.findViewById(R.id.promo_list_empty);
        mNoConnectionLayout = view.findViewById(R.id.promo_list_no_connection);
        adapter = new PromoListAdapter(this);
        mPromoList.setAdapter(adapter);
        mPromoList.setOnScrollListener(new PromoScrollListener(this));
        mEmptyView.setOnClickListener(new PromoListClickListener(this));
        view.findViewById(R.id.promo_list_try_again).setOnClickListener(new PromoRetryClickListener(this));
        Address address = AddressManager.getInstance().getAddress();
        // Without an address, a location or a location id, no request is made here.
        if (address != null && address.getLocation() != null && address.getLocation().getLocationId() != null) {
            loadPromotions(false, address.getLocation().getLocationId());
        }
        return view;
    }

    public void loadPromotions(boolean clear, Long locationId) {
        this.locationId = locationId;
        page = 1;
        fetchPromos(clear);
    }

    /**
     * Page 1 again for the current address.
     */
    public void loadPromos() {
        // The address and its location are dereferenced directly, so a current address with a
        // location is required here, unlike in onCreateView.
        loadPromotions(true, AddressManager.getInstance().getAddress().getLocation().getLocationId());
    }

    public void reload() {
        page = 1;
        fetchPromos(true);
    }

    public void resetList() {
        promoItems.clear();
        maxCount = null;
        // Notifies at once, so the list empties on screen before the new page arrives.
        adapter.notifyDataSetChanged();
    }

    public List<PromoItem> getPromotions() {
        return promoItems;
    }

    /**
     * Asks for the current page; clear empties the list first.
     */
    void fetchPromos(boolean clear) {
        if (clear) {
            resetList();
        }
        request = service.promotions(locationId, page, PAGE_SIZE);
        request.setServiceListener(new PromoListRequestCallback(this));
        request.setResponseListener(new PromoListResponseHandler(this));
        request.execute();
    }

    /**
     * Replaces rather than adds: with three items shown and a two-item "00" answer, the list ends
     * with those two.
     */
    void showFirstPage(JSONResponse response) {
        promoItems.clear();
        appendPage(response);
    }

    void appendPage(JSONResponse response) {
        // An answer that arrives after the fragment is detached is dropped before any view is
        // touched.
        if (!isAdded()) {
            return;
        }
        if ("999".equals(response.getCode())) {
            // With this code only the no-connection layout changes; the list, the empty view and
            // maxCount stay as they were.
            mNoConnectionLayout.setVisibility(View.VISIBLE);
            return;
        }
        mNoConnectionLayout.setVisibility(View.GONE);
        if ("00".equals(response.getCode()) && response.getData() != null) {
            List<PromoItem> items = JsonParser.parseList("list", PromoItem.class, response.getData());
            for (PromoItem item : items) {
                // Each parsed item goes through its own AddPromoItemTask, run synchronously on
                // this thread.
                new AddPromoItemTask(this, item).run();
            }
            if (response.getData().containsKey("quantity")) {
                // The count arrives as a string, and a non-numeric value makes Integer.valueOf
                // throw NumberFormatException.
                maxCount = Integer.valueOf(JsonParser.parseValue("quantity", String.class, response.getData()));
            }
        }
        adapter.notifyDataSetChanged();
        mEmptyView.setVisibility(promoItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void openPromo(PromoItem promoItem) {
        Intent intent = new Intent(getActivity(), RestaurantDetailsActivity.class);
        intent.putExtra("restaurant", promoItem.getRestaurant());
        // The item code must parse as a long, or NumberFormatException is thrown before the
        // activity starts.
        intent.putExtra("extra_promotion_id", Long.parseLong(promoItem.getItemMenu().getCode()));
        startActivity(intent);
        // Android applies overridePendingTransition only right after startActivity or finish,
        // hence this order.
        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_fade);
    }
}
