// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.location;

import java.io.Serializable;
import java.math.BigDecimal;

public class Location implements Serializable {

    private Long locationId;
    private String address;
    private String district;
    private String city;
    private String state;
    private Long zipCode;
    private BigDecimal lat;
    private BigDecimal lon;
    private Boolean requireCompl;

    public Location() {
    }

    public Long getLocationId() {
        return locationId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public Long getZipCode() {
        return zipCode;
    }

    public BigDecimal getLat() {
        return lat;
    }

    public BigDecimal getLon() {
        return lon;
    }

    public Boolean getRequireCompl() {
        return requireCompl;
    }
}
