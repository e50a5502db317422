/*
 * Click handler for the status card's details view. It records an analytics event, then opens
 * OrderDetailsActivity with the card's order in the extras.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.OrderDetailsActivity;

/**
 * Opens order details like OrderDetailsClickListener, but records a tracking event first.
 */
class OrderStatusDetailsClickListener implements View.OnClickListener{
    final CardOrderStatus card;

    OrderStatusDetailsClickListener(CardOrderStatus card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        // Recorded before the activity is started.
        TrackingManager.trackEvent("MeuiFood", "StatusPedido", "VerDetalhes");
        Intent intent = new Intent(card.getContext(), OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        // card.order is read at click time, so the card's current order is sent. The details
        // activity reads it under "order".
        bundle.putSerializable("order", card.order);
        intent.putExtras(bundle);
        card.getContext().startActivity(intent);
    }
}
