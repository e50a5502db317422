/*
 * Builds an order evaluation: one rating row is inflated per title in the evaluation_criteria
 * array, and its RatingBar is kept in ratingBars at the same index as its title. Sending checks
 * every bar, builds the Evaluation with the trimmed comment and posts it for the order's number.
 * On success the evaluation goes back to the caller and the screen closes.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.EvaluationCriteria;
import com.ifood.webservice.model.restaurant.EvaluationItem;
import com.ifood.webservice.request.ServiceCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates the order of extra "order": a 1-5 grade per criterion and a comment, sent to the
 * server; returns RESULT_OK with the evaluation under "order-evaluation".
 */
public class EvaluationOrderActivity extends BaseActivity {

    private Order order;
    /**
     * Filled only in onCreate, in criteria order, so ratingBars.get(i) always belongs to
     * criteria[i].
     */
    private final List<RatingBar> ratingBars = new ArrayList<RatingBar>();
    private String[] criteria;
    private EditText commentField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_order);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.title_evaluation_order);
        enableBackNavigation();

        order = (Order) getIntent().getSerializableExtra("order");
        ((TextView) findViewById(R.id.evaluation_order_restaurant))
                .setText(order.getRestaurantOrder().get(0).getRestaurant().getName());

        LinearLayout criteriaList = (LinearLayout) findViewById(R.id.evaluation_order_criteria);
        criteria = getResources().getStringArray(R.array.evaluation_criteria);
        for (String title : criteria) {
            View row = LayoutInflater.from(this).inflate(R.layout.view_evaluation_order_criteria_row, criteriaList, false);
            ((TextView) row.findViewById(R.id.evaluation_order_criteria_title)).setText(title);
            ratingBars.add((RatingBar) row.findViewById(R.id.evaluation_order_criteria_rating));
            criteriaList.addView(row);
        }
        commentField = (EditText) findViewById(R.id.evaluation_order_comment);
        findViewById(R.id.evaluation_order_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEvaluation();
            }
        });
    }

    private void sendEvaluation() {
        List<EvaluationItem> items = new ArrayList<EvaluationItem>();
        for (int i = 0; i < criteria.length; i++) {
            // A bar still at 0 has not been rated, and the first such criterion stops the send
            // with its title in the message; e.g. if the second of three is unrated, one item is
            // built, then dropped, and nothing is sent.
            if (ratingBars.get(i).getRating() == 0) {
                showMessages(getString(R.string.evaluation_order_grade_required, criteria[i]));
                return;
            }
            // Each item carries the title, the scale label "1-5" and true, with the float rating
            // widened to double, e.g. 4.0f becomes 4.0.
            items.add(new EvaluationItem(new EvaluationCriteria(criteria[i], "1-5", true),
                    (double) ratingBars.get(i).getRating()));
        }
        final Evaluation evaluation = new Evaluation();
        evaluation.setOrderNumber(order.getNumber());
        evaluation.setEvaluationItens(items);
        // A comment that is empty after trimming is still sent, as an empty string.
        evaluation.setComment(commentField.getText().toString().trim());

        // The order number goes both into the call and inside the evaluation itself.
        ServiceCall serviceCall = getWebService().evaluateOrder(order.getNumber(), evaluation);
        sendWithLoading(serviceCall, new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                Intent data = new Intent();
                // The evaluation built here is returned, not anything parsed from the response, so
                // the caller gets exactly what was sent.
                data.putExtra("order-evaluation", evaluation);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
