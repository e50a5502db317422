/*
 * Opens the phone dialer with the first restaurant's number when the status row's call button is
 * clicked. The number is read through the adapter's order and formatted by TextFormatter. Nothing
 * happens if the device has no phone radio, or if any step yields null or an empty number.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import br.com.solvovia.ifood.utils.TextFormatter;


class CallRestaurantClickListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    CallRestaurantClickListener(final OrderStatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        final TelephonyManager telManager = (TelephonyManager) adapter.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE marks a device without a phone radio, such as a Wi-Fi-only tablet; then
        // the click does nothing.
        final boolean canPlaceCalls = telManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        if (canPlaceCalls) {
            // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
            // permission is needed.
            final Intent intent = new Intent(Intent.ACTION_DIAL);
            // Each link of the chain is checked before use, and only the first restaurant order is
            // consulted.
            if (adapter.order != null && adapter.order.getRestaurantOrder() != null
                    && adapter.order.getRestaurantOrder().get(0) != null
                    && adapter.order.getRestaurantOrder().get(0).getRestaurant() != null
                    && adapter.order.getRestaurantOrder().get(0).getRestaurant().getPhoneIf() != null) {
                final String phone = TextFormatter
                        .formatPhone(adapter.order.getRestaurantOrder().get(0).getRestaurant().getPhoneIf());
                if (phone != null && !phone.isEmpty()) {
                    intent.setData(Uri.parse("tel:" + phone));
                    adapter.context.startActivity(intent);
                }
            }
        }
    }
}
