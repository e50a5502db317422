/*
 * Turns a click into an ACTION_DIAL intent carrying the phone number of the first restaurant in
 * the activity's order.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the restaurant's phone number of the order shown.
 */
class PhoneCallListener implements View.OnClickListener {

    final OrderDetailsActivity activity;

    PhoneCallListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the first restaurant order is read, so the order needs at least one entry for
        // get(0).
        String phone = activity.order.getRestaurantOrder().get(0).getRestaurant().getPhoneIf();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and places no call; the URI is
        // "tel:" followed by the number as stored.
        intent.setData(Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
