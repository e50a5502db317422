/*
 * Reacts to an order being chosen by logging a tracking event and opening EvaluationOrderActivity
 * for it, passing the order under the extra key "order".
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.EvaluationOrderActivity;
import br.com.solvovia.ifood.presentation.view.OrderListener;

import com.ifood.webservice.model.order.Order;

class EvaluateOrderListener implements OrderListener {
    final UserAreaFragment fragment;

    EvaluateOrderListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrderSelected(Order order) {
                TrackingManager.trackEvent("MeuApp", "Avali", "0");

                Intent evaluateOrder = new Intent(fragment.getActivity(), EvaluationOrderActivity.class);

                evaluateOrder.putExtra("order", order);
                // The host activity starts the screen, not the fragment, so the result with code
                // 11 goes to the activity's onActivityResult, not the fragment's.
                fragment.getActivity().startActivityForResult(evaluateOrder, 11);
    }

}
