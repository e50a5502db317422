/*
 * Switches the now header from its loading state to the menu list once the animation ends.
 */
package br.com.solvovia.ifood.presentation.view;

import android.animation.Animator;

class NowHeaderAnimatorListener implements Animator.AnimatorListener {

  final NowHeaderView view;

  NowHeaderAnimatorListener(NowHeaderView view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animator) {
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // Every container is hidden before the menu list is shown, then the loading animator is
    // stopped.
    view.hideAllContainers();
    view.showMenuList();
    view.loadingAnimator.cancel();
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }
}
