/*
 * A callback that takes one OrderStatus per change and returns nothing.
 */
package br.com.solvovia.ifood.utils;

/**
 * Told when an order's status changes.
 */
public interface StatusListener {

    void onStatusChanged(OrderStatus status);
}
