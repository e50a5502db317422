/*
 * Runnable that calls slideLoadingIcon on the NOW header it holds, so the slide can be posted to
 * run later.
 */
package br.com.solvovia.ifood.presentation.view;

/**
 * Posted task that slides the header's loading icon.
 */
class NowHeaderSlideRunnable implements Runnable {

  final NowHeaderView view;

  NowHeaderSlideRunnable(NowHeaderView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.slideLoadingIcon();
  }
}
