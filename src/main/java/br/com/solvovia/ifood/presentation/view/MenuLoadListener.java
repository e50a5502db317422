/*
 * Collects per-restaurant menu load results into the header view's shared map and item list, and
 * asks the view after each success or failure whether every load has finished.
 */
package br.com.solvovia.ifood.presentation.view;

import br.com.solvovia.ifood.mechanism.MenuLoadCallback;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.ArrayList;
import java.util.List;

class MenuLoadListener implements MenuLoadCallback {

  final NowHeaderView view;

  MenuLoadListener(NowHeaderView view) {
    this.view = view;
  }

  @Override
  public void onMenuLoaded(List<CategoryMenu> categories, Restaurant restaurant) {
    // Only the first category's items are added to the flat item list, so categories must be
    // non-empty, as get(0) throws on an empty list.
    view.items.addAll(categories.get(0).getItens());
    view.menusByRestaurant.put(restaurant, categories);
    view.checkAllLoaded();
  }

  @Override
  public void onMenuError(Restaurant restaurant) {
    // A failure still records an entry, with no categories, before the completion check.
    view.menusByRestaurant.put(restaurant, new ArrayList<CategoryMenu>());
    view.checkAllLoaded();
  }
}
