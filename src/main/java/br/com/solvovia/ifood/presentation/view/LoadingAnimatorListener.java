/*
 * Resets the NOW header's loading icon to no rotation when its animator is cancelled.
 */
package br.com.solvovia.ifood.presentation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The NOW loading spin runs until the header shows its menu, which cancels it; the icon is then
 * set upright again.
 */
class LoadingAnimatorListener extends AnimatorListenerAdapter {

    final NowHeaderView view;

    LoadingAnimatorListener(NowHeaderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Only cancel is handled. A normal end leaves the rotation as it is.
        view.mLoadingIcon.setRotation(0);
    }
}
