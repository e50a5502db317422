// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;

public class EvaluationCriteria implements Serializable {

    private String title;
    private String type;
    private Boolean restaurant;

    public EvaluationCriteria() {
    }

    public EvaluationCriteria(String title, String type, Boolean restaurant) {
        this.title = title;
        this.type = type;
        this.restaurant = restaurant;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Boolean getRestaurant() {
        return restaurant;
    }
}
