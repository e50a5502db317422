/*
 * Finds the tapped order by position in the fragment's orders list and passes it to
 * openEvaluation, so the list's rows must match that list's order and size.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the evaluation of the tapped pending order.
 */
class EvaluationItemClickListener implements AdapterView.OnItemClickListener {
    final EvaluationsListFragment fragment;

    EvaluationItemClickListener(EvaluationsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openEvaluation(fragment.orders.get(position));
    }
}
