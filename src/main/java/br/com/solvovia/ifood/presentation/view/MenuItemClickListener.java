/*
 * Opens the order preview screen for one dish row in the now header, after logging an analytics
 * event.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.PreviewOrderNowActivity;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.restaurant.Restaurant;

class MenuItemClickListener implements View.OnClickListener {

  final NowHeaderView view;
  final Restaurant restaurant;
  final ItemMenu itemMenu;
  final CategoryMenu categoryMenu;

  MenuItemClickListener(NowHeaderView view, Restaurant restaurant, ItemMenu itemMenu, CategoryMenu categoryMenu) {
    this.view = view;
    this.restaurant = restaurant;
    this.itemMenu = itemMenu;
    this.categoryMenu = categoryMenu;
  }

  @Override
  public void onClick(View clickedView) {
    TrackingManager.trackNowEvent("SelecionaPrato");
    // The restaurant, dish and category travel as extras under the keys "restaurant", "item_menu"
    // and "category-menu", which the preview activity must read with the same names.
    Intent intent = new Intent(view.getContext(), PreviewOrderNowActivity.class);
    intent.putExtra("restaurant", restaurant);
    intent.putExtra("item_menu", itemMenu);
    intent.putExtra("category-menu", categoryMenu);
    // The captured restaurant, dish and category are the ones given when the listener was built,
    // not looked up again at click time.
    view.getContext().startActivity(intent);
  }
}
