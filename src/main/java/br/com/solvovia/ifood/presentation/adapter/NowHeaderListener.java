/*
 * Passes the now header's show and hide events to the adapter's callback as
 * onNowStateChanged(true) and onNowStateChanged(false).
 */
package br.com.solvovia.ifood.presentation.adapter;

import br.com.solvovia.ifood.presentation.view.HeaderActionListener;

class NowHeaderListener implements HeaderActionListener {
	final RestaurantAdapter adapter;

	NowHeaderListener(RestaurantAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onShow() {
		adapter.callback.onNowStateChanged(true);
	}

	@Override
	public void onHide() {
		adapter.callback.onNowStateChanged(false);
	}
}
