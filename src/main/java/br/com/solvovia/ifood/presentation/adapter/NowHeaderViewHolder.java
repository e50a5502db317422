/*
 * Holder for the now header row; its root view is the NowHeaderView that RestaurantAdapter builds,
 * which is why the cast holds.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.solvovia.ifood.presentation.view.NowHeaderView;

public class NowHeaderViewHolder extends RecyclerView.ViewHolder {
	NowHeaderView headerView;
	final RestaurantAdapter adapter;

	public NowHeaderViewHolder(RestaurantAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.headerView = (NowHeaderView) view;
	}
}
