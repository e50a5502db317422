/*
 * Opens a dish preview or the menu panel from the now header, once menu results exist, and logs a
 * discovery event on every click.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.PreviewOrderNowActivity;

import com.ifood.webservice.model.restaurant.Restaurant;

class OpenPreviewClickListener implements View.OnClickListener {

  final NowHeaderView view;

  OpenPreviewClickListener(NowHeaderView view) {
    this.view = view;
  }

  @Override
  public void onClick(View clickedView) {
    // Nothing opens until at least one menu result, success or error, is recorded; the analytics
    // event below is logged either way.
    if (view.menusByRestaurant != null && !view.menusByRestaurant.isEmpty()) {
      if (view.singleItem) {
        // Only one dish available: open its preview directly, from the restaurant whose menu loaded
        Restaurant restaurant = null;
        // With several restaurants holding non-empty menus, the last one in key-set iteration
        // order is chosen; if every menu is empty, restaurant stays null.
        for (Restaurant loaded : view.menusByRestaurant.keySet())
          if (!view.menusByRestaurant.get(loaded).isEmpty()) restaurant = loaded;
        Intent intent = new Intent(view.getContext(), PreviewOrderNowActivity.class);
        intent.putExtra("restaurant", restaurant);
        // The dish is the first collected item and the category is the first one in the chosen
        // restaurant's menu.
        intent.putExtra("item_menu", view.items.get(0));
        intent.putExtra("category-menu", view.menusByRestaurant.get(restaurant).get(0));
        view.getContext().startActivity(intent);
      }

      // The menu panel is shown whether or not a preview was opened.
      view.showMenu();
    }

    TrackingManager.trackNowEvent("Descobriu");
  }
}
