// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.menu;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ItemMenu implements Serializable {

    private String code;
    private String description;
    private String details;
    private String logoUrl;
    private BigDecimal unitPrice;
    private BigDecimal unitMinPrice;
    private BigDecimal unitOriginalPrice;
    private Boolean needChoices;
    private List<Garnish> choices;

    public ItemMenu() {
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public BigDecimal getUnitMinPrice() {
        return unitMinPrice;
    }

    public BigDecimal getUnitOriginalPrice() {
        return unitOriginalPrice;
    }

    public Boolean getNeedChoices() {
        return needChoices;
    }

    public List<Garnish> getChoices() {
        return choices;
    }
}
