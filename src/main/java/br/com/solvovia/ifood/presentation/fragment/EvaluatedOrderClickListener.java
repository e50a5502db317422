/*
 * Turns a tap on a row of the orders list into opening EvaluatedOrderActivity for the order at
 * that position, passed under the extra key "order".
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.presentation.EvaluatedOrderActivity;

import com.ifood.webservice.model.order.Order;

class EvaluatedOrderClickListener implements AdapterView.OnItemClickListener {
    final OrdersFragment fragment;

    EvaluatedOrderClickListener(OrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is used directly as an index into fragment.orders, so that list
            // must match the adapter's rows one to one.
            Order order = fragment.orders.get(position);

            Intent openEvaluated = new Intent(fragment.getActivity(), EvaluatedOrderActivity.class);
            openEvaluated.putExtra("order", order);
            // Started without a request code, so no result comes back to the fragment.
            fragment.startActivity(openEvaluated);
    }

}
