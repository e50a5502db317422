/*
 * Holder of fields only, package-private, so only code in this package can create and fill it; all
 * fields start null.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Row views of EvaluatedOrdersAdapter.
 */
class EvaluatedOrderViewHolder {
    ImageView logo;
    TextView title;
    TextView date;
    TextView grade;
    RatingBar ratingBar;
    LinearLayout criteriaList;
    TextView responded;
}
