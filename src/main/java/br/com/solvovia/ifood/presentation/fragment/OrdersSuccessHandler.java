package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ResponseListener;

import java.util.List;

class OrdersSuccessHandler extends ResponseListener {
    final OrdersFragment fragment;

    OrdersSuccessHandler(OrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Progress is hidden and the list shown before the code check, even when the response is
        // null or its code is not "00". Before onCreateView they do not exist yet, and it hides
        // the spinner.
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.ordersList.setVisibility(View.VISIBLE);
        }

        if (response != null && "00".equals(response.getCode())) {
            List<Order> orders = JsonParser.parseList("orderList", Order.class, response.getData());

            fragment.showOrders(orders);

            // Orders are replaced only when the result has entries. An empty result keeps the
            // previous contents of orders and sets emptyState.
            if (orders.size() > 0) {
                if (fragment.emptyLayout != null) {
                    fragment.emptyLayout.setVisibility(View.GONE);
                }
                fragment.orders.clear();
                fragment.orders.addAll(orders);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.emptyState = true;
                // The null check covers a response that arrives before the views exist; emptyState
                // still records the empty result.
                if (fragment.emptyLayout != null && fragment.emptyText != null) {
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
