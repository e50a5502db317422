/*
 * Rebuilds the drawer's cuisine rows from its cuisines list: each cuisine adds its getName value
 * and an unselected entry, then the filter adapter redraws the list.
 */
package br.com.solvovia.ifood.presentation;

class CuisineListUpdater implements Runnable {

    final RestaurantFilterDrawer owner;

    CuisineListUpdater(RestaurantFilterDrawer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Selections are cleared first so index i lines up with cuisines.get(i) in the click
        // listener.
        owner.cuisineSelections.clear();

        for (int i = 0; i < owner.cuisines.size(); i++) {
            owner.cuisineNames.add(owner.cuisines.get(i).getName());
            owner.cuisineSelections.add(false);
        }

        owner.filterAdapter.notifyDataSetChanged();
    }
}
