/*
 * Wraps the RestaurantAdapter footer row; footerView is the row's root view, which bindFooter
 * makes visible and clickable.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {
	View footerView;
	final RestaurantAdapter adapter;
	
	public FooterViewHolder(RestaurantAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.footerView = view;
	}
}
