/*
 * Retry button handler. If a request was started earlier, it hides the no-connection layout and
 * executes that same request again; otherwise the click does nothing.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

class PromoRetryClickListener implements android.view.View.OnClickListener {
	final PromoListFragment fragment;

	PromoRetryClickListener(PromoListFragment promolistfragment) {
		fragment = promolistfragment;
	}

	public void onClick(View view) {
		if (fragment.currentRequest != null) {
			fragment.mNoConnectionLayout.setVisibility(View.GONE);
			fragment.currentRequest.execute();
		}
	}
}
