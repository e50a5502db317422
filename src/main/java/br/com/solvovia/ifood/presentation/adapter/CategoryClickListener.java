/*
 * Callback for a tapped menu row, given the tapped view and its adapter position.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

public interface CategoryClickListener {
    public void onItemClick(View view,int position);
}
