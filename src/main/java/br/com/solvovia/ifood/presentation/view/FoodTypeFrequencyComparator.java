/*
 * Sorts food types by the descending count of their description in a given map.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.restaurant.FoodType;

import java.util.Comparator;
import java.util.Map;

/**
 * Most frequent food type (by description count) first.
 */
class FoodTypeFrequencyComparator implements Comparator<FoodType> {
    final Map<String, Integer> counts;

    FoodTypeFrequencyComparator(Map<String, Integer> counts) {
        this.counts = counts;
    }

    @Override
    public int compare(FoodType first, FoodType second) {
        // Comparing second against first gives descending order. For example, counts 5 and 2 put
        // the 5 first. Every description must be in the map.
        return counts.get(second.getDescription()).compareTo(counts.get(first.getDescription()));
    }
}
