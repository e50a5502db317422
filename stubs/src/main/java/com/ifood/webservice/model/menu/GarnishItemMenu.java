// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.menu;

import java.io.Serializable;
import java.math.BigDecimal;

public class GarnishItemMenu implements Serializable {

    private String code;
    private String description;
    private String details;
    private BigDecimal unitPrice;

    public GarnishItemMenu() {
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }
}
