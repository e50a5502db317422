/*
 * Click listener for the card's "more" control. It records a tracking event, then starts
 * PreviousOrdersActivity from the card's context with the boolean extra fromUserArea set to true.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.PreviousOrdersActivity;

class ShowMoreOrdersListener implements View.OnClickListener {
    final CardPreviousOrders cardView;

    ShowMoreOrdersListener(CardPreviousOrders cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        TrackingManager.trackEvent("MeuiFood", "Pdds", "Mais");

        Intent intent = new Intent(cardView.getContext(), PreviousOrdersActivity.class);
        intent.putExtra("fromUserArea", true);
        cardView.getContext().startActivity(intent);
    }
}
