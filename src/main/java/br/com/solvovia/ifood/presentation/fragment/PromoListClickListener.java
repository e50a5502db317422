/*
 * Click handler that asks the host activity to show its address dialog; the cast means the
 * fragment must sit in a MainActivity.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

import br.com.solvovia.ifood.presentation.MainActivity;

class PromoListClickListener implements View.OnClickListener {
    final PromoListFragment fragment;

    PromoListClickListener(PromoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).showAddressDialog();

    }

}
