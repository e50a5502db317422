/*
 * Forwards a click to the drawer's applyFilters, passing the drawer's current sort type, cuisine
 * and payment code lists, promotion flag and the two quick-filter flags.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

class ApplyFilterClickListener implements View.OnClickListener {

    final RestaurantFilterDrawer owner;

    ApplyFilterClickListener(RestaurantFilterDrawer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The fields are read at click time, so the values sent are whatever the item-click
        // listeners last wrote.
        owner.applyFilters(owner.selectedSortType,
                owner.selectedCuisineCodes,
                owner.selectedPaymentCodes,
                owner.promotionEnabled,
                owner.freeDeliverySelected,
                owner.onlinePaymentSelected);
    }
}
