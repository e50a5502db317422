package br.com.solvovia.ifood.presentation.view;

/**
 * Posted task that slides the header's loading icon.
 */
class NowHeaderRefreshRunnable implements Runnable {

  final NowHeaderView view;

  NowHeaderRefreshRunnable(NowHeaderView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.slideLoadingIcon();
  }
}
