/*
 * Click handler that reports the menu item captured at bind time to the listener of the holder's
 * RestaurantMenuAdapter.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;

import com.ifood.webservice.model.menu.ItemMenu;

class MenuItemClickListener implements View.OnClickListener {

	final MenuItemViewHolder holder;
	final ItemMenu menu;
	
	MenuItemClickListener(MenuItemViewHolder holder, ItemMenu menu) {
		this.holder = holder;
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		holder.parent.listener.onMenuItemClick(menu);
	}
	
}
