// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;

public class RestaurantSuggestionFilter implements Serializable {

    private RestaurantSuggestion restaurantSuggestion;
    private Integer page;
    private Long pageSize;
    private Integer sort;

    public RestaurantSuggestionFilter() {
    }

    public void setRestaurantSuggestion(RestaurantSuggestion restaurantSuggestion) {
        this.restaurantSuggestion = restaurantSuggestion;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
