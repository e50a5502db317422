// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.account;

import com.ifood.webservice.model.location.Location;
import java.io.Serializable;

public class Address implements Serializable {

    private Long addressId;
    private Location location;
    private Long streetNumber;
    private String compl;
    private String reference;

    public Address() {
    }

    public Long getAddressId() {
        return addressId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Long getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(Long streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getCompl() {
        return compl;
    }

    public void setCompl(String compl) {
        this.compl = compl;
    }

    public String getReference() {
        return reference;
    }
}
