/*
 * Handles clicks on promo rows. It reads the row position from the clicked view's tag and takes
 * the promo from the fragment's adapter. It then tracks the click with the discount percentage and
 * restaurant, and opens the promo.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.ifood.webservice.model.menu.PromoItem;

import java.math.BigDecimal;

class PromoItemClickListener implements android.view.View.OnClickListener {
    final PromoListFragment fragment;

    PromoItemClickListener(PromoListFragment promolistfragment) {
        fragment = promolistfragment;
    }

    public void onClick(View view) {
        // The view's tag must be an Integer row position, or the cast fails.
        int position = ((Integer)view.getTag()).intValue();
        PromoItem promoItem = fragment.adapter.getItem(position);
        BigDecimal unitPrice = promoItem.getItemMenu().getUnitPrice();
        BigDecimal unitOriginalPrice = promoItem.getItemMenu().getUnitOriginalPrice();
        // Example: a unit price of 8.00 and an original price of 10.00 give 80 - 100 = -20, so 20
        // is tracked. If either price is missing, 0 is tracked.
        if(unitPrice != null && unitOriginalPrice != null) {
            // discount percentage relative to the original price
            double discount = Math.abs(unitPrice.doubleValue() / unitOriginalPrice.doubleValue() * 100D - 100D);
            TrackingManager.trackPromoClick(String.valueOf(position), Math.round(discount), promoItem.getRestaurant());
        } else {
            TrackingManager.trackPromoClick(String.valueOf(position), 0L, promoItem.getRestaurant());
        }
        fragment.openPromo(promoItem);
    }
}
