/*
 * Chains animations for the searching card: when the animation it listens to ends, it loads the
 * earth rotation animation and starts it on the card's earth view. The start and repeat callbacks
 * do nothing.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.solvovia.ifood.pizzahut.R;

class EarthRotationAnimationListener implements Animation.AnimationListener {
    final CardSearchingInitial card;

    EarthRotationAnimationListener(CardSearchingInitial card) {
        this.card = card;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A new Animation object is loaded from the resource on each end event, so no animation
        // instance is shared between runs.
        Animation nextAnimation = AnimationUtils.loadAnimation(card.getContext(), R.anim.search_location_earth_rotation);
        card.mCardSearchingLocationEarth.startAnimation(nextAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
