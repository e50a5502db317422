// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;

public class EvaluationFilter implements Serializable {

    private Long restaurantId;
    private Boolean visible;
    private Integer page;
    private Integer pageSize;
    private Integer sort;

    public EvaluationFilter() {
    }

    public void setRestaurantId(Long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
