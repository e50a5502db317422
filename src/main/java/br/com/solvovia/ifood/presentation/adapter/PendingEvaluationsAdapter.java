/*
 * Lists orders still awaiting evaluation. Each row shows the name and logo of the restaurant in
 * the order's first restaurant entry, plus the order date. Rows are recycled through a
 * PendingEvaluationViewHolder kept in the view's tag.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.List;

public class PendingEvaluationsAdapter extends ArrayAdapter<Order> {

    Context context;

    public PendingEvaluationsAdapter(Context context, List<Order> pendingEvaluations) {
        // Layout id 0 is passed because getView inflates its own row layout.
        super(context, 0, pendingEvaluations);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on every call, including calls for recycled rows that don't use
        // it.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PendingEvaluationViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_evaluations_pending_row, null);

            viewHolder = new PendingEvaluationViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.evaluation_pending_restaurant_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.evaluation_pending_date);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.evaluation_pending_restaurant_logo);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PendingEvaluationViewHolder) convertView.getTag();
        }


        Order pendingEvaluation = getItem(position);
        // Only the first restaurant entry of the order is read, so that list must hold at least
        // one element.
        Restaurant restaurant = pendingEvaluation.getRestaurantOrder().get(0).getRestaurant();
        //só vai mostrar o primeiro? uau

        viewHolder.title.setText(restaurant.getName());
        viewHolder.date.setText(TextFormatter.format(pendingEvaluation.getDate()));
        ImageLoaderHelper.loadRestaurantLogo(getContext(), restaurant.getLogoUrl(), viewHolder.logo);

        return convertView;
    }
}
