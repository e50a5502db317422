/*
 * Rebuilds the drawer's payment rows from paymentOptions: each option adds its description as a
 * name and an unselected entry, then the filter adapter redraws the list.
 */
package br.com.solvovia.ifood.presentation;

class PaymentListUpdater implements Runnable {

    final RestaurantFilterDrawer owner;

    PaymentListUpdater(RestaurantFilterDrawer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Selections are cleared first so index i lines up with paymentOptions.get(i) in the click
        // listener.
        owner.paymentSelections.clear();

        for (int i = 0; i < owner.paymentOptions.size(); i++) {
            owner.paymentNames.add(owner.paymentOptions.get(i).getDescription());
            owner.paymentSelections.add(false);
        }

        owner.filterAdapter.notifyDataSetChanged();
    }
}
