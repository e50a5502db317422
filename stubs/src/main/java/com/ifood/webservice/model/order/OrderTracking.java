// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderTracking implements Serializable {

    private BigDecimal latitude;
    private BigDecimal longitude;

    public OrderTracking() {
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }
}
