/*
 * Opens OrderDetailsActivity from the card's context and passes the card's order as a serializable
 * extra.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.solvovia.ifood.presentation.OrderDetailsActivity;

class OrderDetailsClickListener implements View.OnClickListener {
    final CardOrderStatus card;

    OrderDetailsClickListener(CardOrderStatus cardOrderStatus) {
        this.card = cardOrderStatus;
    }

    @Override
    public void onClick(View view) {
        // The card's order field is read when the click happens, not when the listener is built,
        // so any later change to it is what gets passed.
        Intent intent = new Intent(this.card.getContext(), OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same "order" key that OrderStatusDetailsClickListener uses.
        bundle.putSerializable("order", this.card.order);
        intent.putExtras(bundle);
        this.card.getContext().startActivity(intent);
    }
}
