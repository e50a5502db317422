/*
 * Routes taps in the drawer's single filter list to five sections (quick, delivery, sort, cuisine
 * and payment), laid out in that order with one extra row ahead of each section. Each handler
 * turns the list position into an index within its section, toggles that index through
 * filterAdapter, redraws the list, and then rewrites the matching drawer state from the selection
 * list. These drawer fields are what ApplyFilterClickListener later sends to applyFilters. The
 * delivery choice is the exception: it goes straight to the session's search filter.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.session.SessionManager;

class FilterListItemClickListener implements AdapterView.OnItemClickListener {

    final RestaurantFilterDrawer owner;

    FilterListItemClickListener(RestaurantFilterDrawer owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Each bound adds the sizes of the sections so far plus one row per section. With 2 quick
        // and 2 delivery rows, positions 0 to 2 are quick and 3 to 5 are delivery, and position 4
        // maps to delivery index 4 - 2 - 2 = 0.
        if (position < owner.quickNames.size() + 1) {
            onQuickItemClicked(position);
        } else if (position < owner.quickNames.size() + owner.deliveryNames.size() + 2) {
            onDeliveryItemClicked(position);
        } else if (position < owner.quickNames.size() + owner.deliveryNames.size() + owner.sortTypeValues.size() + 3) {
            onSortItemClicked(position);
        } else if (position < owner.quickNames.size() + owner.deliveryNames.size() + owner.sortTypeValues.size() + owner.cuisineNames.size() + 4) {
            onCuisineItemClicked(position);
        } else if (position < owner.quickNames.size() + owner.deliveryNames.size() + owner.sortTypeValues.size() + owner.cuisineNames.size() + owner.paymentNames.size() + 5) {
            onPaymentItemClicked(position);
        }
    }

    /**
     * Quick rows 0 and 1 drive freeDeliverySelected and onlinePaymentSelected, so at least two
     * quick entries are expected.
     */
    private void onQuickItemClicked(int position) {
        // Subtracting 1 skips the row ahead of the section, so position 1 is quick index 0. The
        // true flag is also passed for cuisine and payment, while delivery and sort pass false.
        owner.filterAdapter.toggleSelection(position - 1, true, owner.quickSelections);
        owner.filterAdapter.notifyDataSetChanged();

        // Both flags are recomputed from scratch on every quick tap rather than flipped.
        owner.freeDeliverySelected = false;
        owner.onlinePaymentSelected = false;
        if (owner.quickSelections.get(0)) {
            owner.freeDeliverySelected = true;
        }

        if (owner.quickSelections.get(1)) {
            owner.onlinePaymentSelected = true;
        }
    }

    private void onDeliveryItemClicked(int position) {
        owner.filterAdapter.toggleSelection(position - owner.quickNames.size() - 2, false, owner.deliverySelections);
        owner.filterAdapter.notifyDataSetChanged();

        // Only delivery row 0 is examined: togo becomes false when that row is selected and true
        // otherwise, and an empty delivery list leaves togo unchanged.
        for (int i = 0; i < owner.deliverySelections.size(); i++) {
            if (owner.deliverySelections.get(0)) {
                SessionManager.getInstance().getSearchFilter().setTogo(false);
            } else {
                SessionManager.getInstance().getSearchFilter().setTogo(true);
            }
        }
    }

    private void onSortItemClicked(int position) {
        owner.filterAdapter.toggleSelection(position - owner.quickNames.size() - owner.deliveryNames.size() - 3, false, owner.sortSelections);
        owner.filterAdapter.notifyDataSetChanged();

        // If several sort rows are selected, the last one wins; if none is selected,
        // selectedSortType keeps its previous value.
        for (int i = 0; i < owner.sortSelections.size(); i++) {
            if (owner.sortSelections.get(i)) {
                owner.selectedSortType = owner.sortTypeValues.get(i);
            }
        }
    }

    private void onCuisineItemClicked(int position) {
        owner.filterAdapter.toggleSelection(position - owner.quickNames.size() - owner.deliveryNames.size() - owner.sortTypeValues.size() - 4, true, owner.cuisineSelections);
        owner.filterAdapter.notifyDataSetChanged();

        // The code list is cleared and rebuilt so it holds exactly the selected cuisines in list
        // order, with row i mapped to cuisines.get(i).
        owner.selectedCuisineCodes.clear();

        for (int i = 0; i < owner.cuisineSelections.size(); i++) {
            if (owner.cuisineSelections.get(i)) {
                owner.selectedCuisineCodes.add(owner.cuisines.get(i).getCode());
            }
        }
    }

    private void onPaymentItemClicked(int position) {
        owner.filterAdapter.toggleSelection(position - owner.quickNames.size() - owner.deliveryNames.size() - owner.sortTypeValues.size() - owner.cuisineNames.size() - 5, true, owner.paymentSelections);
        owner.filterAdapter.notifyDataSetChanged();

        // Payments are rebuilt the same way, with selected row i mapped to
        // paymentOptions.get(i).getCode().
        owner.selectedPaymentCodes.clear();

        for (int i = 0; i < owner.paymentSelections.size(); i++) {
            if (owner.paymentSelections.get(i)) {
                owner.selectedPaymentCodes.add(owner.paymentOptions.get(i).getCode());
            }
        }
    }
}
