/*
 * Stores only the row view, as a final field, so subclasses reach their child views through
 * itemView.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

/**
 * Base of the menu list row holders: keeps the row view it was built from.
 */
public class MenuRowHolder {
    public final View itemView;

    public MenuRowHolder(View itemView) {
        this.itemView = itemView;
    }
}
