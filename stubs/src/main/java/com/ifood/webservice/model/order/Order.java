// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.restaurant.Evaluation;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Order implements Serializable {

    private Long number;
    private Date date;
    private Date deliveryDate;
    private Address address;
    private Boolean togo;
    private List<RestaurantOrder> restaurantOrder;
    private List<PaymentOrder> payment;
    private BigDecimal deliveryFee;
    private Integer expectedDeliveryTime;
    private BigDecimal discount;
    private BigDecimal credit;
    private String campaignCode;
    private String cpf;
    private String browser;
    private String source;
    private String version;
    private Evaluation evaluation;

    public Order() {
    }

    /** Empties the order: no items, address, payment, fee or other data are kept. */
    public void clear() {
        number = null;
        date = null;
        deliveryDate = null;
        address = null;
        togo = null;
        restaurantOrder = null;
        payment = null;
        deliveryFee = null;
        expectedDeliveryTime = null;
        discount = null;
        credit = null;
        campaignCode = null;
        cpf = null;
        browser = null;
        source = null;
        version = null;
        evaluation = null;
    }

    /** True while no restaurant order holds an item. */
    public boolean isEmpty() {
        if (restaurantOrder != null) {
            for (RestaurantOrder restaurant : restaurantOrder) {
                if (restaurant.getItens() != null && !restaurant.getItens().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Sum of the item lines of every restaurant order, computed on each call (zero when empty). */
    public BigDecimal getTotalOrderValue() {
        BigDecimal total = BigDecimal.ZERO;
        if (restaurantOrder != null) {
            for (RestaurantOrder restaurant : restaurantOrder) {
                if (restaurant.getItens() == null) {
                    continue;
                }
                for (ItemOrder item : restaurant.getItens()) {
                    total = total.add(item.getTotalValue());
                }
            }
        }
        return total;
    }

    public Long getNumber() {
        return number;
    }

    public Date getDate() {
        return date;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Boolean getTogo() {
        return togo;
    }

    public void setTogo(Boolean togo) {
        this.togo = togo;
    }

    public List<RestaurantOrder> getRestaurantOrder() {
        return restaurantOrder;
    }

    public void setRestaurantOrder(List<RestaurantOrder> restaurantOrder) {
        this.restaurantOrder = restaurantOrder;
    }

    public List<PaymentOrder> getPayment() {
        return payment;
    }

    public void setPayment(List<PaymentOrder> payment) {
        this.payment = payment;
    }

    public BigDecimal getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(BigDecimal deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public Integer getExpectedDeliveryTime() {
        return expectedDeliveryTime;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public BigDecimal getCredit() {
        return credit;
    }

    public String getCampaignCode() {
        return campaignCode;
    }

    public void setCampaignCode(String campaignCode) {
        this.campaignCode = campaignCode;
    }

    public String getCPF() {
        return cpf;
    }

    public void setCPF(String cpf) {
        this.cpf = cpf;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }
}
