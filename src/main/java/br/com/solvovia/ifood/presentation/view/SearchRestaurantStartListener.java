/*
 * When the animation it watches ends, it starts two animations together: search_restaurant_start
 * on the card's restaurants container and search_location_end on its location container. It then
 * asks the card to start the restaurant search, without waiting for those animations to finish.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.solvovia.ifood.pizzahut.R;

class SearchRestaurantStartListener implements Animation.AnimationListener {
    final CardSearchingInitial card;

    SearchRestaurantStartListener(CardSearchingInitial card) {
        this.card = card;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation nextAnimation = AnimationUtils.loadAnimation(card.getContext(), R.anim.search_restaurant_start);
        card.mCardSearchingRestaurantsContainer.startAnimation(nextAnimation);
        // Reusing the variable is safe, because the first animation has already been handed to its
        // view.
        nextAnimation = AnimationUtils.loadAnimation(card.getContext(), R.anim.search_location_end);
        card.mCardSearchingLocationContainer.startAnimation(nextAnimation);

        card.startRestaurantSearch();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
