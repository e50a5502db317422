/*
 * Completes the main screen's reveal animation. Whether the animation ends or is cancelled, the
 * pager becomes fully opaque and the state becomes the restaurant list. The toolbar address header
 * is then shown, bound to the current address for the restaurant page.
 */
package br.com.solvovia.ifood.presentation;

import android.animation.Animator;
import android.view.View;

import br.com.solvovia.ifood.presentation.view.PageType;

class MainAnimatorListener implements Animator.AnimatorListener
{
	final MainActivity activity;
	
	MainAnimatorListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animator animator)
	{
		
	}			
		
	@Override
	public void onAnimationEnd(Animator animator)
	{
		activity.viewPager.setAlpha(1.0f);
		activity.currentState = LocationSearchState.RESTAURANT_LIST;
		activity.mToolbarAddressHeader.setVisibility(View.VISIBLE);
		activity.mToolbarAddressHeader.bind(activity.currentAddress, PageType.RESTAURANT);
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
		// Cancellation applies the same final state, so an interrupted animation still leaves the
		// pager opaque.
		activity.viewPager.setAlpha(1.0f);
		activity.currentState = LocationSearchState.RESTAURANT_LIST;
		activity.mToolbarAddressHeader.setVisibility(View.VISIBLE);
		activity.mToolbarAddressHeader.bind(activity.currentAddress, PageType.RESTAURANT);
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
		
	}
};
