/*
 * Sorts orders by the descending count of their first restaurant's name in a given map.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.order.Order;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders from the most ordered restaurant (by name count) first.
 */
class OrderFrequencyComparator implements Comparator<Order> {
    final Map<String, Integer> counts;

    OrderFrequencyComparator(Map<String, Integer> counts) {
        this.counts = counts;
    }

    @Override
    public int compare(Order first, Order second) {
        // The reversed arguments give descending order. Each order needs a restaurant order whose
        // name is in the map.
        return counts.get(second.getRestaurantOrder().get(0).getRestaurant().getName())
                .compareTo(counts.get(first.getRestaurantOrder().get(0).getRestaurant().getName()));
    }
}
