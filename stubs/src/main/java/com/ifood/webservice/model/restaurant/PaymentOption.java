// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;
import java.util.Map;

public class PaymentOption implements Serializable {

    private String code;
    private String description;
    private String gateway;
    private Map<String, Object> gatewayOptions;
    private String creditCardRegex;
    private PaymentType paymentType;

    public PaymentOption() {
    }

    /** Copy of option under the given payment type. */
    public PaymentOption(PaymentOption option, PaymentType type) {
        this.code = option.code;
        this.description = option.description;
        this.gateway = option.gateway;
        this.gatewayOptions = option.gatewayOptions;
        this.creditCardRegex = option.creditCardRegex;
        this.paymentType = type;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getGateway() {
        return gateway;
    }

    public Map<String, Object> getGatewayOptions() {
        return gatewayOptions;
    }

    public String getCreditCardRegex() {
        return creditCardRegex;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }
}
