// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;

public class Cuisine implements Serializable {

    private String code;
    private String name;

    public Cuisine() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
