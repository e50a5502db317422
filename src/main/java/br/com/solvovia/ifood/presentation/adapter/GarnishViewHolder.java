package br.com.solvovia.ifood.presentation.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Wrapper para a view de item de Garnish, para evitar ficar fazendo findViewById toda hora.
 */
class GarnishViewHolder {
    RadioButton radioButton;
    TextView quantityView;
    TextView nameView;
    TextView priceView;
    TextView descriptionView;
    LinearLayout container;
    /**
     * Enabled only while the option's quantity is above zero. The increment and decrement
     * listeners update it.
     */
    ImageView subButton;
    ImageView addButton;
}
