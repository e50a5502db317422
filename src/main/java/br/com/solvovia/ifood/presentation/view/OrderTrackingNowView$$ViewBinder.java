/*
 * Binds the details button and the map readjust button of an OrderTrackingNowView by id, casting
 * each to its field's type, and clears both fields on unbind.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class OrderTrackingNowView$$ViewBinder<T extends OrderTrackingNowView> implements ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type stops binding with the quoted field name; if the
   * details button fails, mReadjustMapButton stays unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_order_status_now_header_details_button, "field 'mDetailsButton'");
    target.mDetailsButton = finder.castView(view, R.id.view_order_status_now_header_details_button, "field 'mDetailsButton'");
    view = finder.findRequiredView(source, R.id.readjust_map_button, "field 'mReadjustMapButton'");
    target.mReadjustMapButton = finder.castView(view, R.id.readjust_map_button, "field 'mReadjustMapButton'");
  }

  @Override public void unbind(T target) {
    target.mDetailsButton = null;
    target.mReadjustMapButton = null;
  }
}
