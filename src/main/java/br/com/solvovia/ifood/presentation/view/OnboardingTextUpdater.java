/*
 * Fills the header's disclaimer text from a feature flag, then shows the onboarding panel for a
 * first-time user or the menu panel otherwise.
 */
package br.com.solvovia.ifood.presentation.view;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.FeatureFlags;

import com.ifood.webservice.model.restaurant.Restaurant;

class OnboardingTextUpdater implements Runnable {

  final NowHeaderView view;

  OnboardingTextUpdater(NowHeaderView view) {
    this.view = view;
  }

  @Override
  public void run() {
    String value;
    if (view.isFirstTime()) {
      // With no flag value a default string is used; otherwise the flag value and the first
      // restaurant's delivery time fill the two format arguments.
      value = FeatureFlags.getString(view.getContext(), "MOBILE.NOW.ONBOARDING", null);
      String text;
      if (value == null) {
        text = view.getContext().getString(R.string.ifood_now_header_disclaimer_default);
        view.mOnBoardingText.setText(text);
      } else {
        Object[] formatArgs = new Object[]{value, null};
        // restaurants must be non-empty here, because get(0) throws on an empty list.
        Restaurant restaurant = view.restaurants.get(0);
        formatArgs[1] = restaurant.getDeliveryTime();
        text = view.getContext().getString(R.string.ifood_now_header_disclaimer, formatArgs);
        view.mOnBoardingText.setText(text);
      }

      view.showOnBoarding();
    } else {
      // Same steps as the first-time branch, but with the menu flag, the menu text view and the
      // menu panel.
      value = FeatureFlags.getString(view.getContext(), "MOBILE.NOW.MENU", null);
      if (value == null) {
        value = view.getContext().getString(R.string.ifood_now_header_disclaimer_default);
        view.mMenuText.setText(value);
      } else {
        Object[] formatArgs = new Object[]{value, null};
        Restaurant restaurant = view.restaurants.get(0);
        formatArgs[1] = restaurant.getDeliveryTime();
        value = view.getContext().getString(R.string.ifood_now_header_disclaimer, formatArgs);
        view.mMenuText.setText(value);
      }

      view.showMenu();
    }

  }


}
