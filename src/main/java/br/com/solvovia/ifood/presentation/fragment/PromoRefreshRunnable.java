/*
 * Runnable that tells the hosting MainActivity to show its results and then makes the promo
 * fragment load promos again. The host must be a MainActivity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import br.com.solvovia.ifood.presentation.MainActivity;

class PromoRefreshRunnable implements Runnable {
    final PromoListFragment fragment;

    PromoRefreshRunnable(PromoListFragment promolistfragment) {
        fragment = promolistfragment;
    }

    public void run() {
        ((MainActivity)fragment.getActivity()).showResults();
        fragment.loadPromos();
    }
}
