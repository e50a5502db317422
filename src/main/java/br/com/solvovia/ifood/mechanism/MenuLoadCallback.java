/*
 * Both methods are called on the thread of the Handler given to RequestManager. They get the
 * restaurant that was passed to request, so a caller can tell concurrent requests apart.
 */
package br.com.solvovia.ifood.mechanism;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.List;

/**
 * Told when RequestManager has a restaurant's menu, or could not get it.
 */
public interface MenuLoadCallback {

    void onMenuLoaded(List<CategoryMenu> categories, Restaurant restaurant);

    void onMenuError(Restaurant restaurant);
}
