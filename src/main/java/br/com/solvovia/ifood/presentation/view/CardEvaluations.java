/*
 * Card in the user area that builds one row for each order it receives. Each row shows the
 * restaurant logo, the restaurant name and the order date, and a tap passes that order to the
 * evaluation listener. The card starts hidden and is shown only when setOrders gets a list that is
 * not empty.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;

import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.List;

/**
 * User-area card listing the delivered orders still to evaluate; a tap hands the order to the
 * evaluation listener.
 */
public class CardEvaluations extends RestaurantCardView {

    private final LinearLayout rows;
    /**
     * This must be set before a row is tapped, because the click handler calls it without a null
     * check.
     */
    private OrderListener evaluationListener;

    public CardEvaluations(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_user_area, this, true);
        ((TextView) findViewById(R.id.user_area_card_title)).setText(R.string.user_area_card_evaluations_title);
        rows = (LinearLayout) findViewById(R.id.user_area_card_rows);
        setVisibility(GONE);
    }

    public void setEvaluationListener(OrderListener evaluationListener) {
        this.evaluationListener = evaluationListener;
    }

    public void setOrders(List<Order> orders) {
        // Old rows are removed first, so every call rebuilds the card from the given list alone.
        rows.removeAllViews();
        for (final Order order : orders) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.view_evaluations_pending_row, rows, false);
            // Only the first restaurant order of each order is shown, so every order needs at
            // least one.
            Restaurant restaurant = order.getRestaurantOrder().get(0).getRestaurant();
            ImageLoaderHelper.loadRestaurantLogo(getContext(), restaurant.getLogoUrl(),
                    (ImageView) row.findViewById(R.id.evaluation_pending_restaurant_logo));
            ((TextView) row.findViewById(R.id.evaluation_pending_restaurant_title)).setText(restaurant.getName());
            ((TextView) row.findViewById(R.id.evaluation_pending_date)).setText(describeOrderDate(order));
            // Each row's handler captures its own order, so a tap reports the order of that row.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    evaluationListener.onOrderSelected(order);
                }
            });
            rows.addView(row);
        }
        // An empty list hides the whole card, title included.
        setVisibility(orders.isEmpty() ? GONE : VISIBLE);
    }
}
