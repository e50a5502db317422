// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import java.io.Serializable;
import java.util.List;

public class GarnishOrder implements Serializable {

    private List<GarnishItemOrder> garnishItens;

    public GarnishOrder() {
    }

    public List<GarnishItemOrder> getGarnishItens() {
        return garnishItens;
    }

    public void setGarnishItens(List<GarnishItemOrder> garnishItens) {
        this.garnishItens = garnishItens;
    }
}
