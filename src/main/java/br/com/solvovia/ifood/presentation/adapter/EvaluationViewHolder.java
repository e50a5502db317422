/*
 * Caches the child views of an evaluation row for reuse; the comment and reply fields are filled
 * only for rows built from the comment layout.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EvaluationViewHolder{
    TextView date;
    TextView grade;
    TextView username;
    TextView comment;
    TextView reply;
    TextView replyDate;
    ImageView userImage;
    RatingBar ratingBar;
    RelativeLayout replyLayout;
}
