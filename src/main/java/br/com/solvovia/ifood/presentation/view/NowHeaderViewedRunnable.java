/*
 * Logs that the now header was seen, then puts the header into its loading state.
 */
package br.com.solvovia.ifood.presentation.view;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

class NowHeaderViewedRunnable implements Runnable {

  final NowHeaderView view;

  NowHeaderViewedRunnable(NowHeaderView view) {
    this.view = view;
  }

  @Override
  public void run() {
    TrackingManager.trackNowEvent("Viu");
    view.showLoading();
  }
}
