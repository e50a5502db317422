/*
 * Header view for a restaurant's details. It inflates its layout into itself and finds its child
 * views once. bindRestaurant then fills them from a Restaurant: the logo, food type, rating,
 * delivery time, price tier, distance and, only when fromUserArea is true, the feature labels.
 * bindRestaurant does not reset its views first, so each view changes only in the branches that
 * touch it.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.restaurant.Restaurant;

import java.math.BigDecimal;

public class RestaurantDetailsHeaderView extends LinearLayout {

    private static final String LOG_TAG = RestaurantDetailsHeaderView.class.getSimpleName();
    private ImageView logoView;
    private RatingBar ratingBar;
    private TextView ratingText, foodTypeText;
    private TextView onlinePaymentText;
    private TextView foodTrackText;
    private TextView diskCookText;
    private LinearLayout extraFeaturesContainer;
    private ImageView clockIcon;
    private TextView waitText, costText, costOffText;
    private ImageView motoIcon;
    private TextView distanceText;


    public RestaurantDetailsHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public RestaurantDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RestaurantDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search its children.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mLayout = inflater.inflate(R.layout.view_restaurant_details_header, this);

        logoView = (ImageView) mLayout.findViewById(R.id.restaurant_details_header_logo);
        ratingBar = (RatingBar) mLayout.findViewById(R.id.restaurant_details_rating_bar);
        ratingText = (TextView) mLayout.findViewById(R.id.restaurant_details_rating);
        foodTypeText = (TextView) mLayout.findViewById(R.id.restaurant_details_header_food_type);
        onlinePaymentText = (TextView) mLayout.findViewById(R.id.restaurant_details_header_payment_online);
        foodTrackText = (TextView) mLayout.findViewById(R.id.restaurant_details_header_food_track);
        diskCookText = (TextView) mLayout.findViewById(R.id.restaurant_details_header_disk_cook);
        extraFeaturesContainer = (LinearLayout) mLayout.findViewById(R.id.restaurant_details_extra_features_container);


        clockIcon = (ImageView) mLayout.findViewById(R.id.ic_clock);
        waitText = (TextView) mLayout.findViewById(R.id.restaurant_wait);
        costText = (TextView) mLayout.findViewById(R.id.restaurant_cost);
        costOffText = (TextView) mLayout.findViewById(R.id.restaurant_cost_off);
        distanceText = (TextView) mLayout.findViewById(R.id.restaurant_distance);
        motoIcon = (ImageView) mLayout.findViewById(R.id.ic_moto);

        // mLayout is this view itself, as returned by the attaching inflate.
        mLayout.setClickable(false);
    }

    /**
     * The restaurant must not be null. When fromUserArea is true, getCompanyGroup must not be null
     * either, because equals is called on it.
     */
    public void bindRestaurant(Restaurant restaurant, boolean fromUserArea) {
        ImageLoaderHelper.loadRestaurantLogo(getContext(), restaurant.getLogoUrl(), logoView);
        // When there is no description, the food type text keeps whatever it held before.
        if (restaurant.getMainFoodType() != null && restaurant.getMainFoodType().getDescription() != null) {
            foodTypeText.setText(TextFormatter.formatText(restaurant.getMainFoodType().getDescription().toLowerCase().trim()));
        }
        // intValue truncates, so an evaluation of 0.5 counts as 0 and hides the rating.
        if(restaurant.getEvaluation() != null && restaurant.getEvaluation().intValue() > 0) {
            // evaluation is on a 0-100 scale, the rating bar on 0-5
            BigDecimal evaluation = restaurant.getEvaluation().divide(new BigDecimal(20), 1, BigDecimal.ROUND_HALF_UP);
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setRating(evaluation.floatValue());
            ratingText.setText(String.format("%.1f", evaluation.doubleValue()));
            ratingText.setVisibility(VISIBLE);
        }else{
            ratingBar.setVisibility(GONE);
            ratingText.setVisibility(GONE);
        }

        clockIcon.setVisibility(VISIBLE);
        waitText.setVisibility(VISIBLE);

        // With a numeric delivery time of 30, the text is "30-45min".
        String waitString = restaurant.getDeliveryTime() + "-"+(restaurant.getDeliveryTime() + 15) + "min";
        waitText.setText(waitString);


        if(restaurant.getAvgPrice() != null) {
            Double avgPrice = restaurant.getAvgPrice().doubleValue();
            String price = "";
            String priceoff = "";
            // The two strings together always hold five signs. For example, an average of 35 gives
            // "$$" and "$$$", and anything above 80 gives five signs and an empty remainder.
            if(avgPrice <= 30.0) {
                price = "$";
                priceoff =  "$$$$";
            }else if(avgPrice <= 40.0){
                price = "$$";
                priceoff =  "$$$";
            }else if(avgPrice <= 60.0){
                price = "$$$";
                priceoff = "$$";
            }else if(avgPrice <= 80.0){
                price = "$$$$";
                priceoff =  "$";
            }else{
                price = "$$$$$";
                priceoff =  "";
            }

            costText.setText(price);
            costOffText.setText(priceoff);
            costText.setVisibility(VISIBLE);
        }
        else{
            // INVISIBLE keeps the price view's space, while the remainder view shows all five
            // signs.
            costText.setVisibility(INVISIBLE);
            costOffText.setText("$$$$$");
        }

        // -1 marks an unknown distance.
        if(restaurant.getDistance() != null && !restaurant.getDistance().equals("") && restaurant.getDistance().compareTo(new BigDecimal(-1)) != 0) {
            distanceText.setText(String.format("%.1fKm", restaurant.getDistance().floatValue()));
        }else{
            // Only the icon is hidden here, and the distance text is left as it was.
            motoIcon.setVisibility(INVISIBLE);
        }

        // The container is made visible when any one of the three features applies.
        if(fromUserArea) {
            if (Boolean.TRUE.equals(restaurant.getAcceptOnlinePayment())) {
                extraFeaturesContainer.setVisibility(VISIBLE);
                onlinePaymentText.setVisibility(VISIBLE);
            } else {
                onlinePaymentText.setVisibility(GONE);
            }
            if (restaurant.getCompanyGroup().equals("CES") || restaurant.getCompanyGroup().equals("CER")) {
                extraFeaturesContainer.setVisibility(VISIBLE);
                diskCookText.setVisibility(VISIBLE);
            } else {
                diskCookText.setVisibility(GONE);
            }
            if (Boolean.TRUE.equals(restaurant.getSupportsOrderTracking())) {
                extraFeaturesContainer.setVisibility(VISIBLE);
                foodTrackText.setVisibility(VISIBLE);
            } else {
                foodTrackText.setVisibility(GONE);
            }
        }else{
            extraFeaturesContainer.setVisibility(GONE);
        }
    }

}
