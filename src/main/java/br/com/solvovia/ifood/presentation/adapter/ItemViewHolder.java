/*
 * Keeps the views of one cart row so that ItemOrderAdapter looks them up only when the row is
 * inflated.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    TextView nameView;
    TextView optionsView;
    TextView obsView;
    TextView priceView;
    TextView quantityView;
    ImageView addButton;
    ImageView subButton;
    View separator;
    View container;
}
