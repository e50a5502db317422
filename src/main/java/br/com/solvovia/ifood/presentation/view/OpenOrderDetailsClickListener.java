/*
 * Opens the order details screen for the tracking view's order, passed as the "order" extra; the
 * order is read at click time, so it reflects the view's current value.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.presentation.OrderDetailsActivity;

class OpenOrderDetailsClickListener implements View.OnClickListener {

  final OrderTrackingNowView view;

  OpenOrderDetailsClickListener(OrderTrackingNowView view) {
    this.view = view;
  }

  @Override
  public void onClick(View clickedView) {
    Intent intent = new Intent(view.getContext(), OrderDetailsActivity.class);
    intent.putExtra("order", view.order);
    view.getContext().startActivity(intent);
  }
}
