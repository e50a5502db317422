/*
 * Runs a three-step search card. showLocationSearch shows the location part and spins the earth.
 * showRestaurantSearch swaps to the restaurant part, either at once or after another rotation.
 * finishSearch animates the restaurant part out. The swap always happens in startRestaurantSearch,
 * which also stops the earth. Each animation's end is handled by a listener class that is handed
 * this card.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * First-start card: a turning earth while the device location is searched, then the restaurant
 * search, then it animates away once results are in.
 */
public class CardSearchingInitial extends LinearLayout {

    final View mCardSearchingLocationContainer;
    final View mCardSearchingLocationEarth;
    final View mCardSearchingRestaurantsContainer;

    public CardSearchingInitial(Context context) {
        this(context, null);
    }

    public CardSearchingInitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_card_searching_initial, this, true);
        mCardSearchingLocationContainer = findViewById(R.id.card_searching_location_container);
        mCardSearchingLocationEarth = findViewById(R.id.card_searching_location_earth);
        mCardSearchingRestaurantsContainer = findViewById(R.id.card_searching_restaurants_container);
    }

    public void showLocationSearch() {
        mCardSearchingLocationContainer.setVisibility(View.VISIBLE);
        mCardSearchingRestaurantsContainer.setVisibility(View.GONE);
        // A fresh Animation is loaded each time. Starting it replaces whatever animation the earth
        // was running.
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.search_location_earth_rotation);
        rotation.setAnimationListener(new EarthRotationAnimationListener(this));
        mCardSearchingLocationEarth.startAnimation(rotation);
    }

    /**
     * Animated, the earth ends its turn before the restaurant search shows.
     */
    public void showRestaurantSearch(boolean animate) {
        if (animate) {
            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.search_location_earth_rotation);
            // The swap is left to SearchRestaurantStartListener instead of being done here.
            rotation.setAnimationListener(new SearchRestaurantStartListener(this));
            mCardSearchingLocationEarth.startAnimation(rotation);
        } else {
            // Without animation, the swap happens immediately.
            startRestaurantSearch();
        }
    }

    void startRestaurantSearch() {
        // Stopped first, so no rotation stays attached to the earth once its container is gone.
        mCardSearchingLocationEarth.clearAnimation();
        mCardSearchingLocationContainer.setVisibility(View.GONE);
        mCardSearchingRestaurantsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The restaurant search fades out, then the card slides away and hides.
     */
    public void finishSearch() {
        // Only the restaurant part is animated here. Anything after that is left to
        // SearchRestaurantEndListener.
        Animation end = AnimationUtils.loadAnimation(getContext(), R.anim.search_location_end);
        end.setAnimationListener(new SearchRestaurantEndListener(this));
        mCardSearchingRestaurantsContainer.startAnimation(end);
    }
}
