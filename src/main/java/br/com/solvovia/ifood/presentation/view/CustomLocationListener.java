/*
 * Callback for a location choice, typed by the kind of item that can be selected.
 */
package br.com.solvovia.ifood.presentation.view;

/**
 * Answer of a location choice: confirmed as is, or another item selected.
 */
public interface CustomLocationListener<T> {
    void onConfirm();

    void onSelected(T item);
}
