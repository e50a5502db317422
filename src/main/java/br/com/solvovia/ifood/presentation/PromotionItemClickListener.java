/*
 * Handles taps in the drawer's promotion list. The tapped row, offset by one leading row, is
 * toggled in promotionAdapter, the list redraws, and promotionEnabled is set from promotion row 0.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

class PromotionItemClickListener implements AdapterView.OnItemClickListener {

    final RestaurantFilterDrawer owner;

    PromotionItemClickListener(RestaurantFilterDrawer owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        onPromotionItemClicked(position);
    }

    private void onPromotionItemClicked(int position) {
        // Position 1 maps to index 0, and the false flag matches the one used for the delivery and
        // sort toggles.
        owner.promotionAdapter.toggleSelection(position - 1, false, owner.promotionSelections);
        owner.promotionAdapter.notifyDataSetChanged();

        // promotionEnabled becomes false when row 0 is selected and true otherwise; with no rows
        // it is left unchanged.
        for (int i = 0; i < owner.promotionSelections.size(); i++) {
            if (owner.promotionSelections.get(0)) {
                owner.promotionEnabled = false;
            } else {
                owner.promotionEnabled = true;
            }
        }
    }
}
