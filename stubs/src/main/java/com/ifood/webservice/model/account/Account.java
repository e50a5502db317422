// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.account;

import java.io.Serializable;

public class Account implements Serializable {

    private String name;
    private String email;
    private String facebookId;

    public Account() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }
}
