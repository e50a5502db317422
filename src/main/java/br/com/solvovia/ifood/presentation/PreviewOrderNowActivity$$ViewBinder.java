/*
 * Connects the ten view fields of PreviewOrderNowActivity to views in its layout through
 * ButterKnife's Finder, and clears them again. bind looks up each id in source and casts the view
 * to the field's type. unbind sets the same ten fields to null, so the activity must not use them
 * after that call.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PreviewOrderNowActivity$$ViewBinder<T extends br.com.solvovia.ifood.presentation.PreviewOrderNowActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * layout, and castView fails the same way when a view has the wrong type. One bad layout
   * therefore stops the whole bind rather than leaving a null field.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // view is reused as a scratch variable for each lookup before its cast.
    view = finder.findRequiredView(source, R.id.preview_order_now_header_img, "field 'mItemImage'");
    target.mItemImage = finder.castView(view, R.id.preview_order_now_header_img, "field 'mItemImage'");
    view = finder.findRequiredView(source, R.id.preview_order_now_item_description, "field 'mItemDescription'");
    target.mItemDescription = finder.castView(view, R.id.preview_order_now_item_description, "field 'mItemDescription'");
    view = finder.findRequiredView(source, R.id.preview_order_now_item_details, "field 'mItemDetails'");
    target.mItemDetails = finder.castView(view, R.id.preview_order_now_item_details, "field 'mItemDetails'");
    view = finder.findRequiredView(source, R.id.preview_order_now_restaurant_label, "field 'mRestaurantLabel'");
    target.mRestaurantLabel = finder.castView(view, R.id.preview_order_now_restaurant_label, "field 'mRestaurantLabel'");
    view = finder.findRequiredView(source, R.id.btn_item_sub, "field 'mButtonSubItem'");
    target.mButtonSubItem = finder.castView(view, R.id.btn_item_sub, "field 'mButtonSubItem'");
    view = finder.findRequiredView(source, R.id.btn_item_add, "field 'mButtonAddItem'");
    target.mButtonAddItem = finder.castView(view, R.id.btn_item_add, "field 'mButtonAddItem'");
    view = finder.findRequiredView(source, R.id.qty_items_field, "field 'mItemQnty'");
    target.mItemQnty = finder.castView(view, R.id.qty_items_field, "field 'mItemQnty'");
    view = finder.findRequiredView(source, R.id.preview_order_now_total_amount, "field 'mOrderTotal'");
    target.mOrderTotal = finder.castView(view, R.id.preview_order_now_total_amount, "field 'mOrderTotal'");
    view = finder.findRequiredView(source, R.id.preview_order_now_estimate_time, "field 'mRestaurantDeliveryTime'");
    target.mRestaurantDeliveryTime = finder.castView(view, R.id.preview_order_now_estimate_time, "field 'mRestaurantDeliveryTime'");
    view = finder.findRequiredView(source, R.id.preview_order_now_button_next, "field 'mNextButton'");
    target.mNextButton = finder.castView(view, R.id.preview_order_now_button_next, "field 'mNextButton'");
  }

  /**
   * Clears every field that bind set, in the same order, dropping the activity's references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.mItemImage = null;
    target.mItemDescription = null;
    target.mItemDetails = null;
    target.mRestaurantLabel = null;
    target.mButtonSubItem = null;
    target.mButtonAddItem = null;
    target.mItemQnty = null;
    target.mOrderTotal = null;
    target.mRestaurantDeliveryTime = null;
    target.mNextButton = null;
  }
}
