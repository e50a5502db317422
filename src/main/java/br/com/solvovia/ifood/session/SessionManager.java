/*
 * Keeps the shopping state in memory for the life of the process through one shared instance;
 * nothing here is written to storage. The screens set the order, restaurant and address, and
 * isOrderValid combines them. The logged-in user is read from the application's session, and
 * location confirmation comes from AddressManager. clear and logout reset progressively more of
 * the state.
 */
package br.com.solvovia.ifood.session;

import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;
import com.ifood.webservice.model.restaurant.RestaurantFilter;

import br.com.solvovia.ifood.IfoodApplication;

/**
 * The shopping session: the order (cart), its restaurant, the delivery address and the search
 * filter of the restaurant list.
 */
public class SessionManager {

    private static SessionManager instance;

    private Order order;
    private Restaurant restaurant;
    private Address address;
    /**
     * Starts non-null and is replaced, not set to null, by clear.
     */
    private RestaurantFilter searchFilter = new RestaurantFilter();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public boolean hasRestaurant() {
        return restaurant != null;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * The delivery address of the session, which is also the current order's.
     */
    public void setAddress(Address address) {
        this.address = address;
        // The address is pushed into an order that already exists; an order passed to setOrder
        // afterwards keeps whatever address it carries.
        if (order != null) {
            order.setAddress(address);
        }
    }

    public RestaurantFilter getSearchFilter() {
        return searchFilter;
    }

    /**
     * The logged-in user, or null.
     */
    public Account getUser() {
        return IfoodApplication.getSession().getAccount();
    }

    public boolean hasItemsInCart() {
        return order != null && !order.isEmpty();
    }

    /**
     * An order can be priced and sent when it has items from a restaurant and is either taken
     * away or has a delivery address.
     */
    public boolean isOrderValid() {
        // hasItemsInCart runs first, so order is non-null when getTogo is read;
        // Boolean.TRUE.equals treats a null togo as false.
        return hasItemsInCart() && restaurant != null
                && (Boolean.TRUE.equals(order.getTogo()) || order.getAddress() != null);
    }

    /**
     * True when the device's position confirms the address: it was found from that position, so
     * the user is there. A chosen address may be far from the user.
     */
    public boolean isLocationConfirmed() {
        return AddressManager.getInstance().isFromDevicePosition();
    }

    /**
     * Empties the cart.
     */
    public void clearOrder() {
        // The cart becomes a fresh Order instead of null, so later calls such as setAddress have
        // an order to update.
        order = new Order();
    }

    /**
     * Empties the cart and forgets the restaurant and the search filter.
     */
    public void clear() {
        clearOrder();
        restaurant = null;
        searchFilter = new RestaurantFilter();
    }

    /**
     * Ends the shopping session: as clear(), and the delivery address is dropped too.
     */
    public void logout() {
        clear();
        // Only the session's address is dropped; the address held by AddressManager and its stored
        // copy are untouched.
        address = null;
    }
}
