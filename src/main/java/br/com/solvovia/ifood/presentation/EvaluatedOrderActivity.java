/*
 * Read-only view of a finished evaluation. The Order extra supplies the restaurant name from its
 * first restaurant order, the formatted date and the Evaluation, whose items each become one
 * inflated row. showText hides the comment or reply when it is blank.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.EvaluationItem;

/**
 * Shows the evaluation of the order of extra "order": the grade per criterion, the comment and the
 * restaurant's reply.
 */
public class EvaluatedOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluated_order);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.order_evaluated);
        enableBackNavigation();

        // The extra is required: a missing order or evaluation, or an empty restaurant-order list,
        // throws here.
        Order order = (Order) getIntent().getSerializableExtra("order");
        Evaluation evaluation = order.getEvaluation();
        ((TextView) findViewById(R.id.evaluated_order_restaurant))
                .setText(order.getRestaurantOrder().get(0).getRestaurant().getName());
        ((TextView) findViewById(R.id.evaluated_order_date)).setText(TextFormatter.format(order.getDate()));

        LinearLayout criteriaList = (LinearLayout) findViewById(R.id.evaluated_order_criteria);
        // Each grade fills both the stars and the text, e.g. 4.5 gives four and a half stars and
        // "4.5"; String.format uses the default locale, so the separator can be a comma.
        for (EvaluationItem item : evaluation.getEvaluationItens()) {
            // Inflating with attachToRoot false gives the row the list's layout params without
            // adding it; addView then adds each row once.
            View row = LayoutInflater.from(this).inflate(R.layout.view_evaluation_criteria_row, criteriaList, false);
            ((TextView) row.findViewById(R.id.criteria_title)).setText(item.getEvaluationCriteria().getTitle());
            ((RatingBar) row.findViewById(R.id.criteria_rating)).setRating(item.getGrade().floatValue());
            ((TextView) row.findViewById(R.id.criteria_value)).setText(String.format("%.1f", item.getGrade()));
            criteriaList.addView(row);
        }
        showText(R.id.evaluated_order_comment, evaluation.getComment());
        showText(R.id.evaluated_order_reply, evaluation.getReply());
    }

    private void showText(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        // Blank means null or only whitespace; such a view is hidden, while a non-blank text is
        // set as given, untrimmed.
        if (text == null || text.trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }
}
