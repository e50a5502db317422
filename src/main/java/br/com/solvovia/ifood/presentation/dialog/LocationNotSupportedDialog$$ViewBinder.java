/*
 * Binds the six LocationNotSupportedDialog views to its fields. Three of them also get click
 * listeners built from this binder and the target. The description strings name the dialog's
 * onClickTopButton, onClickBottomButton and onClickMiddleButton methods for those three.
 * findRequiredView fails when an id is absent from the inflated layout, and castView converts each
 * view to its field type.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class LocationNotSupportedDialog$$ViewBinder<T extends LocationNotSupportedDialog> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location_not_supported_address, "field 'mNotSupportedAddress'");
    target.mNotSupportedAddress = finder.castView(view, R.id.location_not_supported_address, "field 'mNotSupportedAddress'");
    view = finder.findRequiredView(source, R.id.location_not_supported_message, "field 'mNotSupportedMessage'");
    target.mNotSupportedMessage = finder.castView(view, R.id.location_not_supported_message, "field 'mNotSupportedMessage'");
    view = finder.findRequiredView(source, R.id.location_not_supported_edit, "field 'mtopButton' and method 'onClickTopButton'");
    target.mtopButton = finder.castView(view, R.id.location_not_supported_edit, "field 'mtopButton'");
    // The listener goes on the same view object just stored in mtopButton, so the field and the
    // clickable view are one.
    view.setOnClickListener(
      new TopButtonClickListener(this, target)
      );
    view = finder.findRequiredView(source, R.id.old_address, "field 'mOldAddress'");
    target.mOldAddress = finder.castView(view, R.id.old_address, "field 'mOldAddress'");
    view = finder.findRequiredView(source, R.id.location_not_supported_search, "field 'mBottomButton' and method 'onClickBottomButton'");
    target.mBottomButton = finder.castView(view, R.id.location_not_supported_search, "field 'mBottomButton'");
    view.setOnClickListener(
      new BottomButtonClickListener(this, target)
      );
    view = finder.findRequiredView(source, R.id.middle_button, "field 'mMiddleButton' and method 'onClickMiddleButton'");
    target.mMiddleButton = finder.castView(view, R.id.middle_button, "field 'mMiddleButton'");
    view.setOnClickListener(
      new MiddleButtonClickListener(this, target)
      );
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mNotSupportedAddress = null;
    target.mNotSupportedMessage = null;
    target.mtopButton = null;
    target.mOldAddress = null;
    target.mBottomButton = null;
    target.mMiddleButton = null;
  }
}
