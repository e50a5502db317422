/*
 * Debounced click handler that forwards a tap to the address-selection card's login request; the
 * butterknife base class drops rapid repeat clicks before doClick.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginClickListener extends DebouncingOnClickListener {

  final CardAddressSelection$$ViewBinder binder;
  final CardAddressSelection selection;

  LoginClickListener(CardAddressSelection$$ViewBinder binder, CardAddressSelection selection) {
    this.binder = binder;
    this.selection = selection;
  }

  @Override
  public void doClick(View view) {
    selection.onRequestToLoginUser();
  }

}
