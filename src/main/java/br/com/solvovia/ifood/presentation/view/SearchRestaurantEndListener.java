/*
 * When the animation it watches ends, it runs the search_restaurant_end animation on the whole
 * card and attaches SearchEndHideListener to it, which hides the card when that animation
 * finishes.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.solvovia.ifood.pizzahut.R;

class SearchRestaurantEndListener implements Animation.AnimationListener {
    final CardSearchingInitial card;

    SearchRestaurantEndListener(CardSearchingInitial card) {
        this.card = card;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation nextAnimation = AnimationUtils.loadAnimation(card.getContext(), R.anim.search_restaurant_end);
        card.startAnimation(nextAnimation);
        // The listener is attached right after startAnimation, before any frame of the animation
        // is drawn, so it still gets the end event.
        nextAnimation.setAnimationListener(new SearchEndHideListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
