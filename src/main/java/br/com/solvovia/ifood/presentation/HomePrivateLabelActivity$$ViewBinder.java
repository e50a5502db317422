/*
 * Fills the two button fields of HomePrivateLabelActivity from the view tree. bind looks up each
 * required view by id and casts it. The quoted field names appear in the error raised when a view
 * is missing. unbind clears both references.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.RelativeLayout;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife;

public class HomePrivateLabelActivity$$ViewBinder<T extends br.com.solvovia.ifood.presentation.HomePrivateLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_togo, "field 'mBtnTogo'");
    target.mBtnTogo = (RelativeLayout) finder.castView(view, R.id.btn_togo, "field 'mBtnTogo'");
    view = finder.findRequiredView(source, R.id.btn_delivery, "field 'mBtnDelivery'");
    target.mBtnDelivery = (RelativeLayout) finder.castView(view, R.id.btn_delivery, "field 'mBtnDelivery'");
  }

  /**
   * Nulling the fields releases the views held by the activity.
   */
  @Override public void unbind(T target) {
    target.mBtnTogo = null;
    target.mBtnDelivery = null;
  }
}
