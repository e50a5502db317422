// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.menu;

import com.ifood.webservice.model.restaurant.Restaurant;
import java.io.Serializable;

public class PromoItem implements Serializable {

    private ItemMenu itemMenu;
    private Restaurant restaurant;

    public PromoItem() {
    }

    public ItemMenu getItemMenu() {
        return itemMenu;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }
}
