/*
 * Card view with shared helpers for the cards built on it. It builds an API agent for the session
 * account and counts orders, restaurants or food types by name before sorting them with frequency
 * comparators. It also fills in a restaurant row, turns an order's items and age into text, and
 * warns when an order's restaurant is closed. The helpers keep no state between calls. They use
 * only the view's context, which they need to start activities, read strings and show dialogs.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.agent.ApiAgent;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.FoodType;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestaurantCardView extends LinearLayout {

    public RestaurantCardView(Context context) {
        super(context);
    }

    public RestaurantCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RestaurantCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * A new agent is made on every call. An account is set only for a logged-in session, otherwise
     * the agent has none.
     */
    public ApiAgent getAgent() {
        ApiAgent agent = new ApiAgent(IfoodApplication.getInstance());

        if (IfoodApplication.getSession().isLoggedIn()) {
            Account account = IfoodApplication.getSession().getAccount();
            // Fall back to the default account when there is no account or it has no e-mail
            if ((account != null && account.getEmail() == null) || account == null) {
                account = IfoodApplication.getSession().getDefaultAccount();

            }

            agent.setAccount(account);
        }
        return agent;
    }

    /**
     * Keeps the first Restaurant object seen for each name. Each name is counted as its number of
     * occurrences minus one, so one order gives 0 and three give 2, and the comparator sorts using
     * that map. Null or empty input returns an empty list.
     */
    public ArrayList<Restaurant> sortRestaurantsByFrequency(List<Order> orders) {


        ArrayList<Restaurant> list = new ArrayList<Restaurant>();
        if (orders != null && !orders.isEmpty()) {
            final Map<String, Integer> counts = new HashMap<String, Integer>();
            for (Order order : orders) {
                // Only the first restaurant order of each Order is looked at, and restaurants that
                // share a name are treated as one.
                Restaurant restaurant = order.getRestaurantOrder().get(0).getRestaurant();
                Integer value = counts.get(restaurant.getName());
                if (value == null) {
                    list.add(restaurant);
                    counts.put(restaurant.getName(), 0);
                } else {
                    counts.put(restaurant.getName(), ++value);
                }
            }

            Collections.sort(list, new RestaurantFrequencyComparator(counts));

        }

        return list;

    }

    /**
     * Works like sortRestaurantsByFrequency, but keeps the first Order seen for each restaurant
     * name instead of the restaurant itself.
     */
    public ArrayList<Order> sortOrdersByFrequency(List<Order> orders) {

        ArrayList<Order> list = new ArrayList<Order>();
        if (orders != null && !orders.isEmpty()) {
            final Map<String, Integer> counts = new HashMap<String, Integer>();
            for (Order order : orders) {
                Restaurant restaurant = order.getRestaurantOrder().get(0).getRestaurant();
                Integer value = counts.get(restaurant.getName());
                if (value == null) {
                    list.add(order);
                    counts.put(restaurant.getName(), 0);
                } else {
                    counts.put(restaurant.getName(), ++value);
                }

                // The list is sorted again after each order is counted, so the last pass uses the
                // full counts.
                Collections.sort(list, new OrderFrequencyComparator(counts));

            }

        }

        return list;

    }

    public void openRestaurantDetails(Restaurant restaurant) {
        Intent intent = new Intent(getContext(), RestaurantDetailsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("restaurant", restaurant);
        intent.putExtras(b);
        getContext().startActivity(intent);

    }

    /**
     * Groups restaurants by the description of their main food type. For example, three
     * restaurants whose types read "Pizza", "Pizza" and "Sushi" give two FoodType entries with
     * counts 1 and 0, which the comparator then orders.
     */
    public ArrayList<FoodType> sortFoodTypesByFrequency(List<Restaurant> restaurants) {

        ArrayList<FoodType> list = new ArrayList<FoodType>();
        if (restaurants != null && !restaurants.isEmpty()) {
            final Map<String, Integer> counts = new HashMap<String, Integer>();
            for (Restaurant restaurant : restaurants) {
                FoodType foodType = restaurant.getMainFoodType();

                Integer value = counts.get(foodType.getDescription());
                if (value == null) {
                    list.add(foodType);
                    counts.put(foodType.getDescription(), 0);
                } else {
                    counts.put(foodType.getDescription(), ++value);
                }
            }

            Collections.sort(list, new FoodTypeFrequencyComparator(counts));

        }

        return list;

    }

    /**
     * Fills a restaurant row. Every listed id must exist inside row, since lookups go through row
     * and not through this view. When listener is null, a RestaurantClickListener for this view
     * and restaurant is set instead.
     */
    public void bindRestaurantView(View row, Restaurant restaurant, OnClickListener listener) {


        ImageView imageViewLogo = (ImageView) row
                .findViewById(R.id.restaurant_logo);
        ImageView imageViewMoto = (ImageView) row
                .findViewById(R.id.ic_moto);

        TextView textViewName = (TextView) row
                .findViewById(R.id.restaurant_title);
        TextView textViewCategory = (TextView) row
                .findViewById(R.id.restaurant_category);
        TextView textViewRating = (TextView) row
                .findViewById(R.id.restaurant_item_rating);
        ImageView imageViewRestaurantRating = (ImageView) row
                .findViewById(R.id.restaurant_item_rating_image);
        TextView textViewWait = (TextView) row
                .findViewById(R.id.restaurant_wait);
        TextView textViewDistance = (TextView) row
                .findViewById(R.id.restaurant_distance);
        TextView textViewCost = (TextView) row
                .findViewById(R.id.restaurant_cost);
        TextView textViewCostOff = (TextView) row
                .findViewById(R.id.restaurant_cost_off);

        LinearLayout freeDeliveryLayout = (LinearLayout) row.findViewById(R.id.free_delivery);

        // compareTo ignores scale, so a fee of 0.00 also counts as free. A null fee hides the
        // banner.
        if (restaurant.getDeliveryFee() != null && restaurant.getDeliveryFee().compareTo(BigDecimal.ZERO) == 0) {
            freeDeliveryLayout.setVisibility(View.VISIBLE);
        } else {
            freeDeliveryLayout.setVisibility(View.GONE);
        }


        // Load logo
        ImageLoaderHelper.loadRestaurantLogo(getContext(), restaurant.getLogoUrl(), imageViewLogo);
        // Title
        textViewName.setText(restaurant.getName());
        // FOODType
        if (restaurant.getMainFoodType() != null) {
            if (restaurant.getMainFoodType().getDescription() != null) {
                textViewCategory.setText(TextFormatter.formatText(restaurant.getMainFoodType().getDescription()));
            } else textViewCategory.setText("");
        } else textViewCategory.setText("");


        // Distance; -1 marks an unknown one
        if (restaurant.getDistance() == null || restaurant.getDistance().equals("") || restaurant.getDistance().compareTo(new BigDecimal(-1)) == 0) {
            textViewDistance.setText("");
            imageViewMoto.setVisibility(View.INVISIBLE);
        } else {
            imageViewMoto.setVisibility(View.VISIBLE);
            // For example, a distance of 2.36 becomes "2.4Km". Because no locale is passed, the
            // decimal separator follows the device's default locale.
            textViewDistance.setText(String.format("%.1fKm", restaurant.getDistance().floatValue()));
        }


        // The range is built as the delivery time plus 15, so 30 shows "30-45min".
        textViewWait.setText(restaurant.getDeliveryTime() + "-" + (restaurant.getDeliveryTime() + 15) + "min");

        // AvgPrice

        if (restaurant.getAvgPrice() != null) {

            Double value = restaurant.getAvgPrice().doubleValue();

            final String strOn, strOff;

            // The active and faded symbols always add up to five. For example, an average of 35
            // falls in the second band and gives "$$" active and "$$$" faded. Each bound is
            // inclusive, so exactly 30 still gives "$".
            if (value <= 30) {
                strOn = "$";
                strOff = "$$$$";
            } else if (value <= 40) {
                strOn = "$$";
                strOff = "$$$";
            } else if (value <= 60) {
                strOn = "$$$";
                strOff = "$$";
            } else if (value <= 80) {
                strOn = "$$$$";
                strOff = "$";
            } else {
                strOn = "$$$$$";
                strOff = "";
            }

            textViewCost.setText(strOn);
            textViewCostOff.setText(strOff);

            textViewCost.setVisibility(View.VISIBLE);

        } else {

            // With no average price, all five symbols are shown faded.
            textViewCost.setVisibility(View.INVISIBLE);
            textViewCostOff.setText("$$$$$");

        }


        // Rating
        BigDecimal rating = restaurant.getEvaluation();
        boolean recentRestaurant = Boolean.TRUE.equals(restaurant.getRecent());

        if (recentRestaurant || rating == null) {
            textViewRating.setVisibility(View.GONE);
            imageViewRestaurantRating.setImageResource(R.drawable.ic_restaurant_recent);
        } else {
            // The evaluation is divided by 20, so 90 is shown as "4.5".
            textViewRating.setText(String.format("%.1f", rating.doubleValue() / 20.0));
            textViewRating.setVisibility(View.VISIBLE);
            imageViewRestaurantRating.setImageResource(R.drawable.ic_restaurant_rating);
        }

        row.setOnClickListener(listener == null ? new RestaurantClickListener(this, restaurant) : listener);

    }


    /**
     * Joins the item descriptions of the first restaurant order with ", ", so A, B and C give "A,
     * B, C". i counts the items already written, so no separator follows the last one. An empty
     * item list gives "".
     */
    public String describeItems(Order order) {

        int i = 0;
        String result = "";
        for (ItemOrder item : order.getRestaurantOrder().get(0).getItens()) {
            if (order.getRestaurantOrder().get(0).getItens().size() == i + 1) {
                result += item.getDescription();
            } else {
                result += item.getDescription() + ", ";
                i++;
            }
        }

        return result;
    }


    public String describeOrderDate(Order order) {

        Date orderDate = order.getDate();
        Date now = new Date();

        long diff = now.getTime() - orderDate.getTime();

        // Whole days are found by integer division of the milliseconds, so 47 hours counts as 1
        // and 49 hours as 2.
        long days = diff / (24 * 60 * 60 * 1000);

        // Within the last day, the same day of the week means the order was placed today
        boolean sameDay = isSameDayOfWeek(orderDate, now);

        // Only two or more full days use the "days ago" text. Anything younger is either "a day
        // ago", when the weekday differs, or "today".
        if (days > 1) {
            return getContext().getString(R.string.order_time_days_ago, days);
        } else if (days <= 1 && !sameDay) {
            return getContext().getString(R.string.order_time_day_ago);
        } else {
            return getContext().getString(R.string.order_time_today);
        }

    }


    /**
     * Compares only the day of the week in the default time zone, so two dates exactly seven days
     * apart also match.
     */
    public boolean isSameDayOfWeek(Date dateOne, Date dateTwo) {

        Calendar calOne = Calendar.getInstance();
        Calendar calTwo = Calendar.getInstance();
        calOne.setTime(dateOne);
        calTwo.setTime(dateTwo);
        return (calOne.get(Calendar.DAY_OF_WEEK) == calTwo.get(Calendar.DAY_OF_WEEK));


    }

    /**
     * Looks only at the restaurant of the first restaurant order. It returns false when that
     * restaurant is explicitly open. Otherwise it shows a warning dialog with errorMessage and
     * returns true.
     */
    public Boolean warnIfRestaurantClosed(Order order, String errorMessage) {

        // An unknown closed state is treated as closed
        if (order.getRestaurantOrder().get(0).getRestaurant().getClosed() != null && !order.getRestaurantOrder().get(0).getRestaurant().getClosed()) {
            return false;
        } else {
            new SafeMaterialDialogBuilder(getContext()).title(getContext().getString(R.string.warning))
                    .content(errorMessage).positiveText(getContext().getString(R.string.ack)).show();

            return true;
        }
    }

}
