/*
 * Binds the five InfoDialog views from an inflated layout to the dialog's fields, and releases
 * them again. findRequiredView fails when the id is missing from the source, quoting the field
 * name in its message. castView converts the view to the field's declared type. unbind sets every
 * field to null so the dialog no longer holds the views.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class InfoDialog$$ViewBinder<T extends InfoDialog> implements ViewBinder<T> {
  /**
   * ButterKnife.bind(this, dialogView) in InfoDialog.onCreateDialog reaches this method, with the
   * inflated dialog view as source.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_info_text, "field 'mInfoText'");
    target.mInfoText = finder.castView(view, R.id.dialog_info_text, "field 'mInfoText'");
    view = finder.findRequiredView(source, R.id.dialog_info_button, "field 'mInfoButton'");
    target.mInfoButton = finder.castView(view, R.id.dialog_info_button, "field 'mInfoButton'");
    view = finder.findRequiredView(source, R.id.dialog_info_title_container, "field 'mInfoTitleContainer'");
    target.mInfoTitleContainer = finder.castView(view, R.id.dialog_info_title_container, "field 'mInfoTitleContainer'");
    view = finder.findRequiredView(source, R.id.dialog_info_title_background, "field 'mInfoTitleBackground'");
    target.mInfoTitleBackground = finder.castView(view, R.id.dialog_info_title_background, "field 'mInfoTitleBackground'");
    view = finder.findRequiredView(source, R.id.dialog_info_title, "field 'mInfoTitle'");
    target.mInfoTitle = finder.castView(view, R.id.dialog_info_title, "field 'mInfoTitle'");
  }

  @Override public void unbind(T target) {
    target.mInfoText = null;
    target.mInfoButton = null;
    target.mInfoTitleContainer = null;
    target.mInfoTitleBackground = null;
    target.mInfoTitle = null;
  }
}
