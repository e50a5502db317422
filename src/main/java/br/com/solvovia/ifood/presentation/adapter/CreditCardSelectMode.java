/*
 * Enum of the two tap modes, with no fields or behavior of its own.
 */
package br.com.solvovia.ifood.presentation.adapter;

/**
 * What a tap on a saved card does in CreditCardAdapter: select it, or remove it.
 */
public enum CreditCardSelectMode {
    ITEM_SELECT,
    ITEM_REMOVE
}
