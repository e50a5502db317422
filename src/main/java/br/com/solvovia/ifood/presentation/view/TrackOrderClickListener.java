/*
 * Logs an analytics event for the tracking button and then asks the card to show order tracking,
 * in that order.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class TrackOrderClickListener implements View.OnClickListener{
    final CardOrderStatus card;

    TrackOrderClickListener(CardOrderStatus cardorderstatus) {
        card = cardorderstatus;
    }

    @Override
    public void onClick(View view) {
        TrackingManager.trackEvent("MeuiFood", "StatusPedido", "Acompanhar");
        card.showTracking();
    }
}
