/*
 * Holds the views of one restaurant row, looked up once so RestaurantAdapter.bindRestaurant can
 * fill them on each bind.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

public class RestaurantViewHolder extends RecyclerView.ViewHolder {
	ViewGroup container;
	ImageView logo;
	TextView title;
	TextView category;
	TextView distanceLabel;
	ImageView motoIcon;
	ProgressBar progressBar;
	LinearLayout freeDelivery;
	ImageView clockIcon;
	TextView waitTime;
	TextView cost;
	TextView costOff;
	TextView distanceInfo;
	ImageView motoImage;
	TextView ratingText;
	ImageView ratingIcon;
	TextView closedHeader;
	View closedMask;
	View divider;
	final RestaurantAdapter adapter;
	
	public RestaurantViewHolder(RestaurantAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		// Row content; bindRestaurant hides it for placeholder rows and attaches the click
		// listener to it.
		this.container = (ViewGroup) view.findViewById(R.id.restaurant_container);
		this.logo = (ImageView) view.findViewById(R.id.restaurant_logo);
		this.title = (TextView) view.findViewById(R.id.restaurant_title);
		this.category = (TextView) view.findViewById(R.id.restaurant_category);
		this.distanceLabel = (TextView) view.findViewById(R.id.restaurant_distance);
		this.motoIcon = (ImageView) view.findViewById(R.id.ic_moto);
		// Shown instead of the container for placeholder rows with id 0.
		this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		this.freeDelivery = (LinearLayout) view.findViewById(R.id.free_delivery);
		this.clockIcon = (ImageView) view.findViewById(R.id.ic_clock);
		this.waitTime = (TextView) view.findViewById(R.id.restaurant_wait);
		// cost and costOff split five price symbols between them.
		this.cost = (TextView) view.findViewById(R.id.restaurant_cost);
		this.costOff = (TextView) view.findViewById(R.id.restaurant_cost_off);
		// Same id as distanceLabel, so both fields point to one view and bindRestaurant sets its
		// text twice.
		this.distanceInfo = (TextView) view.findViewById(R.id.restaurant_distance);
		// Same id as motoIcon, so both fields point to one view.
		this.motoImage = (ImageView) view.findViewById(R.id.ic_moto);
		this.ratingText = (TextView) view.findViewById(R.id.restaurant_item_rating);
		this.ratingIcon = (ImageView) view.findViewById(R.id.restaurant_item_rating_image);
		// Every row contains a closed header; bindRestaurant shows it on one closed row only.
		this.closedHeader = (TextView) view.findViewById(R.id.restautant_item_closed_header);
		this.closedMask = view.findViewById(R.id.restautant_item_closed_mask);
		this.divider = view.findViewById(R.id.view_divider);
	}
}
