/*
 * Package-private holder of fields only, with no logic; every field is null until it is assigned.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The views of one CreditCardAdapter row, kept as the row's tag.
 */
class CreditCardViewHolder {
    ImageView deleteButton;
    RadioButton radioButton;
    TextView titleText;
    ImageView thumbnail;
}
