/*
 * Holds the views of one row in a RestaurantMenuAdapter list, looked up once at construction from
 * the row layout; the binding code fills them through the public fields.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.menu.ItemMenu;

public class MenuItemViewHolder extends MenuRowHolder {
	public View rootView;
	/**
	 * Owning adapter; MenuItemClickListener reads its listener at click time.
	 */
	final RestaurantMenuAdapter parent;
	
	public View sectionDivider;
	public TextView categoryLabel;
	public View rowDivider;
	public TextView nameLabel;
	public TextView descriptionLabel;
	public TextView priceLabel;
	public ImageView thumbnail;
	public LinearLayout infoContainer;

	public MenuItemViewHolder(RestaurantMenuAdapter parent, View view) {
		super(view);
		this.parent = parent;
		this.rootView = view;
		this.sectionDivider = view.findViewById(R.id.restaurant_menu_row_section_divider);
		this.categoryLabel = (TextView) view.findViewById(R.id.restaurant_menu_category_private_label);
		this.rowDivider = view.findViewById(R.id.restaurant_menu_row_divider);
		this.nameLabel = (TextView) view.findViewById(R.id.restaurant_menu_name_private_label);
		this.descriptionLabel = (TextView) view.findViewById(R.id.restaurant_menu_item_description);
		this.priceLabel = (TextView) view.findViewById(R.id.restaurant_menu_price_private_label);
		this.thumbnail = (ImageView) view.findViewById(R.id.restaurant_menu_item_thumbnails);
		this.infoContainer = (LinearLayout) view.findViewById(R.id.restaurant_menu_info);
	}
	
	/**
	 * Installs a new listener holding this item and replaces the previous one, so it must run on
	 * each bind or a recycled row would report the item it showed before.
	 */
	public void bindClick(ItemMenu item) {
		infoContainer.setOnClickListener(new MenuItemClickListener(this, item));
	}
}
