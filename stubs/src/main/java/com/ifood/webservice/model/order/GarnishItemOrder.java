// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import com.ifood.webservice.model.menu.GarnishItemMenu;
import java.io.Serializable;
import java.math.BigDecimal;

public class GarnishItemOrder implements Serializable {

    private String code;
    private String description;
    private String details;
    private BigDecimal unitPrice;
    private BigDecimal qty;

    public GarnishItemOrder() {
    }

    /** Order entry for one option of a choice group; its quantity starts unset. */
    public GarnishItemOrder(GarnishItemMenu option) {
        this.code = option.getCode();
        this.description = option.getDescription();
        this.details = option.getDetails();
        this.unitPrice = option.getUnitPrice();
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

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
