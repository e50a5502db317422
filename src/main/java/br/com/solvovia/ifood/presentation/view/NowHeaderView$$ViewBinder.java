/*
 * Binds the eleven views of a NowHeaderView to its fields: bind looks up each id in the given
 * source, casts the view to the field's type and stores it, and unbind sets the same eleven fields
 * back to null.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class NowHeaderView$$ViewBinder<T extends NowHeaderView> implements ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails, reporting the quoted field description,
   * when the id is absent from source. castView converts the found view to the field's declared
   * type, so a view of another type also fails here. Because every lookup is required, the first
   * failure stops binding and the fields after it stay unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The string argument only labels the error by naming the field whose view could not be bound.
    view = finder.findRequiredView(source, R.id.view_now_row_onboarding_container, "field 'mOnBoardingLayoutContainer'");
    target.mOnBoardingLayoutContainer = finder.castView(view, R.id.view_now_row_onboarding_container, "field 'mOnBoardingLayoutContainer'");
    view = finder.findRequiredView(source, R.id.view_now_row_menu_container, "field 'mMenuLayoutContainer'");
    target.mMenuLayoutContainer = finder.castView(view, R.id.view_now_row_menu_container, "field 'mMenuLayoutContainer'");
    view = finder.findRequiredView(source, R.id.now_disclaimer_onboarding, "field 'mOnBoardingText'");
    target.mOnBoardingText = finder.castView(view, R.id.now_disclaimer_onboarding, "field 'mOnBoardingText'");
    view = finder.findRequiredView(source, R.id.now_logo_onboarding, "field 'mOnBoardingLogo'");
    target.mOnBoardingLogo = finder.castView(view, R.id.now_logo_onboarding, "field 'mOnBoardingLogo'");
    view = finder.findRequiredView(source, R.id.now_moto_img, "field 'mOnBoardingMoto'");
    target.mOnBoardingMoto = finder.castView(view, R.id.now_moto_img, "field 'mOnBoardingMoto'");
    view = finder.findRequiredView(source, R.id.now_header_button_show, "field 'mButtonShow'");
    target.mButtonShow = finder.castView(view, R.id.now_header_button_show, "field 'mButtonShow'");
    view = finder.findRequiredView(source, R.id.now_menu_list_container, "field 'mMenuListLayout'");
    target.mMenuListLayout = finder.castView(view, R.id.now_menu_list_container, "field 'mMenuListLayout'");
    view = finder.findRequiredView(source, R.id.now_disclaimer_menu, "field 'mMenuText'");
    target.mMenuText = finder.castView(view, R.id.now_disclaimer_menu, "field 'mMenuText'");
    view = finder.findRequiredView(source, R.id.now_menu_title, "field 'mMenuTitleContainer'");
    target.mMenuTitleContainer = finder.castView(view, R.id.now_menu_title, "field 'mMenuTitleContainer'");
    view = finder.findRequiredView(source, R.id.view_now_loading_container, "field 'mLoadingContainer'");
    target.mLoadingContainer = finder.castView(view, R.id.view_now_loading_container, "field 'mLoadingContainer'");
    view = finder.findRequiredView(source, R.id.view_now_loading_ic, "field 'mLoadingIcon'");
    target.mLoadingIcon = finder.castView(view, R.id.view_now_loading_ic, "field 'mLoadingIcon'");
  }

  /**
   * Clears every field that bind set, so the target keeps no view references; any NowHeaderView
   * method that touches these fields afterwards meets null.
   */
  @Override public void unbind(T target) {
    target.mOnBoardingLayoutContainer = null;
    target.mMenuLayoutContainer = null;
    target.mOnBoardingText = null;
    target.mOnBoardingLogo = null;
    target.mOnBoardingMoto = null;
    target.mButtonShow = null;
    target.mMenuListLayout = null;
    target.mMenuText = null;
    target.mMenuTitleContainer = null;
    target.mLoadingContainer = null;
    target.mLoadingIcon = null;
  }
}
