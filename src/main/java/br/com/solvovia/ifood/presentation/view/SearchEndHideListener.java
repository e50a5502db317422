/*
 * Last step of the search card's animation chain. SearchRestaurantEndListener attaches it to the
 * card's end animation, and it reaches the card through that listener's field. The start and
 * repeat callbacks do nothing.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;
import android.view.animation.Animation;

class SearchEndHideListener implements Animation.AnimationListener {
    final SearchRestaurantEndListener parentListener;

    SearchEndHideListener(SearchRestaurantEndListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hides the card held by the parent listener once the end animation finishes.
        parentListener.card.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
