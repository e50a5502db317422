// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;

public class FoodType implements Serializable {

    private String description;

    public FoodType() {
    }

    public String getDescription() {
        return description;
    }
}
