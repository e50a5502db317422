/*
 * The order states passed to StatusListener; declaration order gives each constant its ordinal.
 */
package br.com.solvovia.ifood.utils;

/**
 * The states an order goes through, as shown to the user (the values of StatusOrderState).
 */
public enum OrderStatus {
    WAITING,
    APPROVED,
    CANCELED,
    NO_ORDER,
    REQUESTING,
    AGENDED,
    PREPARING,
    SENDING,
    ARRIVED,
    APPROVED_NOW
}
