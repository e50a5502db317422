/*
 * Caches a filter row's views; getView hides either the radio button or the checkbox.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

class FilterViewHolder{
    RadioButton radioButton;
    CheckBox checkBox;
    LinearLayout rowContainer;
    TextView nameText;
}
