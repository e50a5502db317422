/*
 * Binds the views of a CardAddressSelection to its fields by resource id and wires the login row
 * to the target's login handler. unbind clears those fields again.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CardAddressSelection$$ViewBinder<T extends CardAddressSelection> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout. The quoted text names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.card_address_selection_message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.card_address_selection_message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.card_address_selection_addresses, "field 'mAddresses'");
    target.mAddresses = finder.castView(view, R.id.card_address_selection_addresses, "field 'mAddresses'");
    view = finder.findRequiredView(source, R.id.card_address_selection_all, "field 'mAllAddresses'");
    target.mAllAddresses = finder.castView(view, R.id.card_address_selection_all, "field 'mAllAddresses'");
    view = finder.findRequiredView(source, R.id.card_address_selection_location, "field 'mLocationOption'");
    target.mLocationOption = finder.castView(view, R.id.card_address_selection_location, "field 'mLocationOption'");
    view = finder.findRequiredView(source, R.id.card_address_selection_add, "field 'mAddOption'");
    target.mAddOption = finder.castView(view, R.id.card_address_selection_add, "field 'mAddOption'");
    view = finder.findRequiredView(source, R.id.card_address_selection_login, "field 'mLoginOption' and method 'onRequestToLoginUser'");
    target.mLoginOption = finder.castView(view, R.id.card_address_selection_login, "field 'mLoginOption'");
    // The login row is the only view whose click is wired here. LoginClickListener gets both this
    // binder and the target.
    view.setOnClickListener(new LoginClickListener(this, target));
  }

  /**
   * unbind only nulls the fields. The click listener stays on the login view.
   */
  @Override public void unbind(T target) {
    target.mMessage = null;
    target.mAddresses = null;
    target.mAllAddresses = null;
    target.mLocationOption = null;
    target.mAddOption = null;
    target.mLoginOption = null;
  }
}
