/*
 * Once set on TabStrip, it replaces the color array for every tab.
 */
package br.com.solvovia.ifood.presentation.view;

/**
 * Gives the indicator color of each tab.
 */
public interface TabColorizer {
    int getIndicatorColor(int position);
}
