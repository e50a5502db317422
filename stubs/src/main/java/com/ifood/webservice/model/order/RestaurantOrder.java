// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import com.ifood.webservice.model.restaurant.Restaurant;
import java.io.Serializable;
import java.util.List;

public class RestaurantOrder implements Serializable {

    private Restaurant restaurant;
    private List<ItemOrder> itens;
    private List<StatusOrder> status;

    public RestaurantOrder() {
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public List<ItemOrder> getItens() {
        return itens;
    }

    public void setItens(List<ItemOrder> itens) {
        this.itens = itens;
    }

    public List<StatusOrder> getStatus() {
        return status;
    }
}
