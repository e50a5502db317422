// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;

public class RestaurantSuggestionVote implements Serializable {

    private Long id;
    private String email;

    public RestaurantSuggestionVote() {
    }

    public RestaurantSuggestionVote(Long id, String email) {
        this.id = id;
        this.email = email;
    }

    public Long getId() {
        return id;
    }
}
