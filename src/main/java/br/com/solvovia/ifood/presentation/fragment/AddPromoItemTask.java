/*
 * Appends one PromoItem to the fragment's promoItems list, but only when run is called, so the add
 * can be handed to a handler or executor.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.ifood.webservice.model.menu.PromoItem;

class AddPromoItemTask implements Runnable {
    final PromoListFragment fragment;
    final PromoItem item;

    AddPromoItemTask(PromoListFragment fragment, PromoItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        fragment.promoItems.add(item);
    }
}
