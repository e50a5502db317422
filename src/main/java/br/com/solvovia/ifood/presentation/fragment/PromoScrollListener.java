/*
 * Scroll listener that pages the promo list. Once maxCount is known and the trigger row of the
 * current page scrolls into view, it increments the page and fetches it. It also tracks the event
 * with the session address's zip code.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.widget.AbsListView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.session.SessionManager;

class PromoScrollListener implements android.widget.AbsListView.OnScrollListener {
	final PromoListFragment fragment;

	PromoScrollListener(PromoListFragment promolistfragment) {
		fragment = promolistfragment;
	}

	public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.maxCount != null) {
			int triggerRow;
			if (fragment.page.intValue() != 1) {
				// Page 1 uses row 1; page 3, for example, uses row 2 * PAGE_SIZE + 1.
				triggerRow = (fragment.page.intValue() - 1) * PromoListFragment.PAGE_SIZE + 1;
			} else {
				triggerRow = 1;
			}
			// All of these must hold: no load is running, the trigger row is inside the visible
			// range, the list holds no more than trigger + 1 items, trigger + 1 is within
			// maxCount, and there are fewer items than maxCount.
			if (!fragment.loadingMore && firstVisibleItem <= triggerRow && triggerRow <= firstVisibleItem + visibleItemCount && 1 + triggerRow >= fragment.promoItems
					.size() && 1 + triggerRow <= fragment.maxCount.intValue()
					&& fragment.promoItems.size() < fragment.maxCount.intValue()) {
				fragment.page = Integer.valueOf(1 + fragment.page.intValue());
				fragment.fetchPromos(false);
				TrackingManager.trackPromoListPage(SessionManager.getInstance().getAddress()
						.getLocation().getZipCode().toString());
			}
		}
	}

	public void onScrollStateChanged(AbsListView abslistview, int i) {
	}
}
