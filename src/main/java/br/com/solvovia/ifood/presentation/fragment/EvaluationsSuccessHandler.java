/*
 * Applies the pending-evaluations response to EvaluationsListFragment. It first swaps the spinner
 * for the list, then on code "00" parses the orderList entries into the fragment's shared orders
 * list. When the parsed list is empty, it instead clears the list, sets emptyState and shows the
 * empty message. Views that are still null are skipped, and the flag lets onCreateView show the
 * message later.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.parser.JsonParser;
import com.ifood.webservice.request.ResponseListener;

import java.util.List;

class EvaluationsSuccessHandler extends ResponseListener {
    final EvaluationsListFragment fragment;

    EvaluationsSuccessHandler(EvaluationsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // The loading views change before the code check, even when the response is null or its
        // code is not "00". Before onCreateView they do not exist yet, and it hides the spinner.
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.evaluationsList.setVisibility(View.VISIBLE);
        }

        if (response != null && "00".equals(response.getCode())) {
            List<Order> orders = JsonParser.parseList("orderList", Order.class,
                response.getData());

            // Clearing, adding all and then notifying keeps the adapter in step with the same list
            // object it was built with.
            if (orders.size() > 0) {
                fragment.orders.clear();
                fragment.orders.addAll(orders);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.orders.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.emptyState = true;
                // Both views are checked because they exist only after onCreateView; until then
                // emptyState alone records the empty result.
                if(fragment.emptyLayout != null && fragment.emptyText != null) {
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.emptyText.setText(R.string.pending_evaluation_no_evaluations);
                }
            }
        }

    }
}
