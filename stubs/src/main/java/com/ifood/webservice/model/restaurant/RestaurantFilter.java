// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;
import java.util.List;

public class RestaurantFilter implements Serializable {

    private Long locationId;
    private Long restaurantId;
    private Integer groupId;
    private String descriptionName;
    private String city;
    private String state;
    private Boolean delivery;
    private Boolean togo;
    private Boolean freeDeliveryFee;
    private List<String> cuisineTypes;
    private List<String> paymentType;
    private String sort;
    private Integer page;

    public RestaurantFilter() {
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setRestaurantId(Long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getDescriptionName() {
        return descriptionName;
    }

    public void setDescriptionName(String descriptionName) {
        this.descriptionName = descriptionName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDelivery(Boolean delivery) {
        this.delivery = delivery;
    }

    public void setTogo(Boolean togo) {
        this.togo = togo;
    }

    public void setFreeDeliveryFee(Boolean freeDeliveryFee) {
        this.freeDeliveryFee = freeDeliveryFee;
    }

    public void setCuisineTypes(List<String> cuisineTypes) {
        this.cuisineTypes = cuisineTypes;
    }

    public void setPaymentType(List<String> paymentType) {
        this.paymentType = paymentType;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
