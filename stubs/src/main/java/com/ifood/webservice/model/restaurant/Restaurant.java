// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import com.ifood.webservice.model.account.Address;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Restaurant implements Serializable {

    private Long id;
    private String name;
    private String description;
    private String logoUrl;
    private String companyGroup;
    private Integer groupId;
    private Address address;
    private String phoneIf;
    private FoodType mainFoodType;
    private BigDecimal avgPrice;
    private BigDecimal deliveryFee;
    private BigDecimal minimunOrder;
    private Integer deliveryTime;
    private BigDecimal distance;
    private BigDecimal evaluation;
    private Boolean closed;
    private Boolean recent;
    private Boolean supportsDelivery;
    private Boolean supportsTogo;
    private Boolean supportsOrderTracking;
    private Boolean acceptOnlinePayment;
    private String locale;
    private String timezone;
    private List<OpeningHour> openingHours;
    private List<PaymentType> paymentTypes;

    public Restaurant() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCompanyGroup() {
        return companyGroup;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public Address getAddress() {
        return address;
    }

    public String getPhoneIf() {
        return phoneIf;
    }

    public FoodType getMainFoodType() {
        return mainFoodType;
    }

    public BigDecimal getAvgPrice() {
        return avgPrice;
    }

    public BigDecimal getDeliveryFee() {
        return deliveryFee;
    }

    public BigDecimal getMinimunOrder() {
        return minimunOrder;
    }

    public Integer getDeliveryTime() {
        return deliveryTime;
    }

    public BigDecimal getDistance() {
        return distance;
    }

    public BigDecimal getEvaluation() {
        return evaluation;
    }

    public Boolean getClosed() {
        return closed;
    }

    public Boolean getRecent() {
        return recent;
    }

    public Boolean getSupportsDelivery() {
        return supportsDelivery;
    }

    public Boolean getSupportsTogo() {
        return supportsTogo;
    }

    public Boolean getSupportsOrderTracking() {
        return supportsOrderTracking;
    }

    public Boolean getAcceptOnlinePayment() {
        return acceptOnlinePayment;
    }

    public String getLocale() {
        return locale;
    }

    public String getTimezone() {
        return timezone;
    }

    public List<OpeningHour> getOpeningHours() {
        return openingHours;
    }

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }
}
