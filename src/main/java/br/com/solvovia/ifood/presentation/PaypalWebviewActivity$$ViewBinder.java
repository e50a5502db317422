/*
 * ButterKnife binder: bind finds the required paypal_webview view in the source and casts it into
 * the activity's mPaypalWebview field, and unbind sets that field back to null.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PaypalWebviewActivity$$ViewBinder<T extends PaypalWebviewActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.paypal_webview, "field 'mPaypalWebview'");
    target.mPaypalWebview = finder.castView(view, R.id.paypal_webview, "field 'mPaypalWebview'");
  }

  @Override public void unbind(T target) {
    target.mPaypalWebview = null;
  }
}
