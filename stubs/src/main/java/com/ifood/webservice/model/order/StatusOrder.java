// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import java.io.Serializable;

public class StatusOrder implements Serializable {

    private String code;

    public StatusOrder() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
