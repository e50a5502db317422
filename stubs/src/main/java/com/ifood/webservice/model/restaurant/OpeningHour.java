// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;
import java.util.Date;

public class OpeningHour implements Serializable {

    private String dayOfWeek;
    private Date openingTime;
    private Date closingTime;

    public OpeningHour() {
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public Date getOpeningTime() {
        return openingTime;
    }

    public Date getClosingTime() {
        return closingTime;
    }
}
