// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.menu;

import java.io.Serializable;
import java.util.List;

public class Garnish implements Serializable {

    private String name;
    private Integer min;
    private Integer max;
    private List<GarnishItemMenu> garnishItens;

    public Garnish() {
    }

    public String getName() {
        return name;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public List<GarnishItemMenu> getGarnishItens() {
        return garnishItens;
    }
}
