/*
 * Callback through which a card hands back the order the user picked.
 */
package br.com.solvovia.ifood.presentation.view;

import com.ifood.webservice.model.order.Order;

/**
 * An order picked on a card.
 */
public interface OrderListener {
    void onOrderSelected(Order order);
}
