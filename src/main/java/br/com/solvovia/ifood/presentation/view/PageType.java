/*
 * Names the two main-screen pages an address header can be shown for.
 */
package br.com.solvovia.ifood.presentation.view;

/**
 * Main screen page an address header is shown for.
 */
public enum PageType {
    RESTAURANT,
    PROMOTION
}
