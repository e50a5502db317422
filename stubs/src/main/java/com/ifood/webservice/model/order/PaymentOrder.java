// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import com.ifood.webservice.model.restaurant.PaymentOption;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class PaymentOrder implements Serializable {

    private PaymentOption paymentOption;
    private CreditCardOrder creditCardOrder;
    private BigDecimal value;
    private BigDecimal deliveryFee;
    private BigDecimal change;
    private Map<String, String> additionalParameters;

    public PaymentOrder() {
    }

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    public void setCreditCardOrder(CreditCardOrder creditCardOrder) {
        this.creditCardOrder = creditCardOrder;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public void setDeliveryFee(BigDecimal deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public BigDecimal getChange() {
        return change;
    }

    public void setChange(BigDecimal change) {
        this.change = change;
    }

    public Map<String, String> getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(Map<String, String> additionalParameters) {
        this.additionalParameters = additionalParameters;
    }
}
