// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderFilter implements Serializable {

    private Long orderNumber;
    private Integer daysQty;
    private Boolean evaluated;
    private List<StatusOrder> requiredStatus;
    private List<StatusOrder> forbiddenStatus;

    public OrderFilter() {
    }

    public void setOrderNumber(Long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setDaysQty(Integer daysQty) {
        this.daysQty = daysQty;
    }

    public void setEvaluated(Boolean evaluated) {
        this.evaluated = evaluated;
    }

    public void setRequiredStatus(List<StatusOrder> requiredStatus) {
        this.requiredStatus = requiredStatus;
    }

    public void setForbiddenStatus(List<StatusOrder> forbiddenStatus) {
        this.forbiddenStatus = forbiddenStatus;
    }
}
