/*
 * Keeps the main screen's chrome in step with its three pager pages: 0 for restaurants, 1 for
 * promotions and 2 for the user area. On each selection it expands the app bar. Search, the filter
 * button and the restaurant filters show only on page 0, and the promotion filters only on page 1.
 * It also tracks the screen, rebinds or hides the address header, and tells the user-area fragment
 * whether it is visible.
 */
package br.com.solvovia.ifood.presentation;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.view.PageType;

class PageChangeListener implements OnPageChangeListener
{
	
	final MainActivity activity;
	
	PageChangeListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// The search view is collapsed on every scroll frame, not only when the page changes.
		activity.collapseSearch();
	}

	@Override
	public void onPageSelected(int position)
	{
		activity.mAppBarLayout.setExpanded(true);
		activity.setSearchVisible(position == 0);
		activity.setFilterVisible(position == 0);
		activity.restaurantFilterList.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		activity.promotionFilterList.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

		if (position == 0)
		{
			// Returning to the restaurant page resets its filter before its restaurants are
			// reported to tracking.
			if(activity.restaurantListFragment != null)
				activity.restaurantListFragment.resetFilter();
			
			TrackingManager.trackScreen(activity, "ListaRestaurantes");
			if(activity.restaurantListFragment != null)
				TrackingManager.trackRestaurants(activity.restaurantListFragment.getRestaurants());
			
			// The header is rebound only when an address exists; otherwise it keeps its previous
			// visibility.
			if(activity.currentAddress != null)
			{
				activity.mToolbarAddressHeader.bind(activity.currentAddress, PageType.RESTAURANT);
				activity.mToolbarAddressHeader.setVisibility(View.VISIBLE);
			}
			
			if (activity.userAreaFragment != null && activity.userAreaFragment.isAdded())
				activity.userAreaFragment.setUserVisibleHint(false);
		}
		else if (position == 1)
		{
			activity.collapseSearch();

			TrackingManager.trackScreen(activity, "Promocoes");
			if(activity.promoListFragment != null)
				TrackingManager.trackPromotions(activity.promoListFragment.getPromotions());
			
			if(activity.currentAddress != null)
			{
				activity.mToolbarAddressHeader.bind(activity.currentAddress, PageType.PROMOTION);
				activity.mToolbarAddressHeader.setVisibility(View.VISIBLE);
			}
			
			if (activity.userAreaFragment != null && activity.userAreaFragment.isAdded())
				activity.userAreaFragment.setUserVisibleHint(false);
		}
		else if (position == 2)
		{
			activity.collapseSearch();
			
			TrackingManager.trackScreen(activity, "MeuiFood");

			// Data is reloaded on every visit to this page, but only while the fragment is
			// attached.
			if (activity.userAreaFragment != null && activity.userAreaFragment.isAdded())
			{
				activity.userAreaFragment.loadData();
				activity.userAreaFragment.setUserVisibleHint(true);
			}
			
			// The address header is hidden on the user area whether or not an address exists.
			activity.mToolbarAddressHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		;
	}

}
