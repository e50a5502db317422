/*
 * Ten order states; StatusOrderStateMap gives every one except NO_ORDER a switch case.
 */
package br.com.solvovia.ifood.presentation;

enum StatusOrderState {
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
