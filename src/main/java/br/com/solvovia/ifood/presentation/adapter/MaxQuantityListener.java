/*
 * Click handler that only shows a short max_qty_reached toast with the application context. It
 * changes no quantity and no adapter state.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.pizzahut.R;

class MaxQuantityListener implements View.OnClickListener {

    final GarnishOptionAdapter parent;

    MaxQuantityListener(GarnishOptionAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(IfoodApplication.getAppContext(), R.string.max_qty_reached, Toast.LENGTH_SHORT).show();
    }
}
