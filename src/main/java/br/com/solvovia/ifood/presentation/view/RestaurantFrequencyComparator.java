/*
 * Sorts restaurants by the descending count of their name in a given map.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.Comparator;
import java.util.Map;

/**
 * Most ordered restaurant (by name count) first.
 */
class RestaurantFrequencyComparator implements Comparator<Restaurant> {
    final Map<String, Integer> counts;

    RestaurantFrequencyComparator(Map<String, Integer> counts) {
        this.counts = counts;
    }

    @Override
    public int compare(Restaurant first, Restaurant second) {
        // For example, counts {A:3, B:1} put A first. Ties return 0, so a stable sort keeps their
        // order. Every name must be in the map.
        return counts.get(second.getName()).compareTo(counts.get(first.getName()));
    }
}
