/*
 * Retries the failed status request on a click, only when the network is up and the adapter has a
 * callback.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

import br.com.solvovia.ifood.utils.NetworkUtils;

class TryAgainClickListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    TryAgainClickListener(final OrderStatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        if (NetworkUtils.isNetworkAvailable(adapter.context) && adapter.callback != null) {
            // TRY_AGAIN shows the waiting layout until the retry sets a new status.
            adapter.setStatus("TRY_AGAIN");
            adapter.callback.retry();
        }
    }
}
