/*
 * Caches the title, date and logo views of a pending-evaluation row.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PendingEvaluationViewHolder{
    TextView title;
    TextView date;
    ImageView logo;
}
