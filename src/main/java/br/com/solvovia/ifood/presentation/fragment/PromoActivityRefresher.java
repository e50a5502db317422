/*
 * Runnable that shows the hosting MainActivity's results and then reloads the promo fragment's
 * list. The host must be a MainActivity or the cast fails.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.MainActivity;

class PromoActivityRefresher implements Runnable {
	final PromoListFragment fragment;

	PromoActivityRefresher(PromoListFragment promolistfragment) {
		fragment = promolistfragment;
	}

	public void run() {
		((MainActivity) fragment.getActivity()).showResults();
		fragment.loadPromos();
	}
}
