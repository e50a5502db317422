/*
 * Lists orders the user has already evaluated. Each row shows the logo and name of the restaurant
 * in the order's first restaurant entry, plus the order date. Below that come one row per
 * restaurant-level criterion with its grade, an overall average grade, and a marker when the
 * restaurant replied. getView recycles rows through an EvaluatedOrderViewHolder kept in the view's
 * tag and hands the evaluation part to bindEvaluation, which calls averageGrade for the overall
 * figure.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.EvaluationCriteria;
import com.ifood.webservice.model.restaurant.EvaluationItem;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.List;

public class EvaluatedOrdersAdapter extends ArrayAdapter<Order> {

    /**
     * Fetched once in the constructor and reused to inflate both order rows and the nested
     * criterion rows.
     */
    private LayoutInflater inflater;
    private Context context;

    public EvaluatedOrdersAdapter(Context context, List<Order> evaluatedOrders) {
        // Layout id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(context, 0, evaluatedOrders);
        this.context = context;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluatedOrderViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_evaluated_orders_row, null);

            viewHolder = new EvaluatedOrderViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.evaluated_orders_restaurant_logo);
            viewHolder.title = (TextView) convertView.findViewById(R.id.evaluated_orders_restaurant_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.evaluated_orders_date);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.evaluated_orders_grade);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.evaluated_orders_rating_bar);
            viewHolder.criteriaList = (LinearLayout) convertView.findViewById(R.id.evaluated_orders_criteria_list);
            viewHolder.responded = (TextView) convertView.findViewById(R.id.evaluated_orders_responded);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EvaluatedOrderViewHolder) convertView.getTag();
        }


        Order evaluatedOrder = getItem(position);
        // Only the first restaurant entry of the order is read, so that list must hold at least
        // one element.
        Restaurant restaurant = evaluatedOrder.getRestaurantOrder().get(0).getRestaurant();
        
        //só não tá trabalhando com multi uau 
        

        viewHolder.title.setText(restaurant.getName());
        viewHolder.date.setText(TextFormatter.format(evaluatedOrder.getDate()));
        ImageLoaderHelper.loadRestaurantLogo(context, restaurant.getLogoUrl(), viewHolder.logo);

        bindEvaluation(viewHolder, evaluatedOrder.getEvaluation());

        return convertView;
    }

    private void bindEvaluation(EvaluatedOrderViewHolder viewHolder, Evaluation evaluation) {
        // The container is emptied first because a recycled row still holds the criterion rows of
        // the order it showed before; without this, rows would pile up.
        viewHolder.criteriaList.removeAllViews();

        List<EvaluationItem> criteriasList = evaluation.getEvaluationItens();
        View criteriaRow;

        for (EvaluationItem evaluationItem : criteriasList) {
            EvaluationCriteria evaluationCriteria = evaluationItem.getEvaluationCriteria();
            // Skips criteria whose restaurant flag is null or false, so only restaurant criteria
            // get a row here.
            if (evaluationCriteria.getRestaurant() == null || evaluationCriteria.getRestaurant() == false) {
                continue;
            }
            criteriaRow = inflater.inflate(R.layout.view_evaluation_criteria_row, null);

            TextView criteriaTitle = (TextView) criteriaRow.findViewById(R.id.criteria_title);
            criteriaTitle.setText(evaluationItem.getEvaluationCriteria().getTitle());

            RatingBar criteriaRatingBar = (RatingBar) criteriaRow.findViewById(R.id.criteria_rating);
            TextView criteriaRatingValue = (TextView) criteriaRow.findViewById(R.id.criteria_value);

            criteriaRatingBar.setRating(evaluationItem.getGrade().floatValue());
            // "%.1f" formats with the default locale, so a grade of 4.0 shows as "4.0" or "4,0"
            // depending on the device.
            criteriaRatingValue.setText(String.format("%.1f", evaluationItem.getGrade()));

            viewHolder.criteriaList.addView(criteriaRow);
        }

        // The average is taken over criteria of type "1-5", a different filter from the restaurant
        // flag used for the rows above.
        Double averageGrade = averageGrade(evaluation);

        viewHolder.grade.setText(String.format("%.1f", averageGrade));
        viewHolder.ratingBar.setRating(averageGrade.floatValue());

        // The reply marker shows only when the reply is non-null and not blank after trimming,
        // e.g. a reply of "  " keeps it hidden.
        viewHolder.responded.setVisibility(evaluation.getReply()!=null && !evaluation.getReply().trim().isEmpty()?View.VISIBLE:View.GONE);
    }

    /**
     * Sums the grades of items whose criterion type equals "1-5" and divides by their count, e.g.
     * grades 4 and 5 give 9/2 = 4.5. With no matching item the count stays 0, and the double
     * division yields NaN.
     */
    private Double averageGrade(Evaluation evaluation) {
        Double averageGrade = 0.0;
        int numberOfCriterias = 0;

        for (EvaluationItem item : evaluation.getEvaluationItens()) {
            if (!item.getEvaluationCriteria().getType().equals("1-5")) {
                continue;
            }
            averageGrade += item.getGrade();
            numberOfCriterias += 1;
        }

        averageGrade /= numberOfCriterias;
        return averageGrade;
    }

}
