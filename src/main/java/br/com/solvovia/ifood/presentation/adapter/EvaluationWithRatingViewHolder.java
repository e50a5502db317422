/*
 * Adds views for a right-hand column, so a compact row can show a second evaluation's customer,
 * date and rating beside the first.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class EvaluationWithRatingViewHolder extends EvaluationViewHolder{
    TextView rightName;
    TextView rightDate;
    ImageView rightImage;
    RatingBar rightRatingBar;
    TextView rightGrade;
    LinearLayout rightLayout;
}
