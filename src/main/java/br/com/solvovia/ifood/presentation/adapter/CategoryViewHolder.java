/*
 * Holds the views of one menu row, whose layout contains the category title, item and header parts
 * at once. CategoryMenuAdapter switches their visibility for each position and stores the bound
 * category, item and view type here. Taps on the item area are forwarded to the adapter's
 * listener.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;

public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	View 		categoryContainer,
				itemContainer,
				itemDivider;
	TextView 	categoryText,
				itemDescription,
				itemPrice,
				itemDetails;
	ImageView 	welcomeFlag;
	LinearLayout
				whatIsThis,
				containers;
	RelativeLayout
				header;
	CategoryMenu
				category;
	ItemMenu
				item;
	Integer 	viewType;
	final CategoryMenuAdapter
				adapter;
	
	public CategoryViewHolder(CategoryMenuAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		
		this.categoryContainer = view.findViewById(R.id.category_container);
		this.itemContainer = view.findViewById(R.id.item_container);
		this.itemDivider = view.findViewById(R.id.item_divider);
		
		this.categoryText = (TextView) view.findViewById(R.id.category);
		this.itemDescription = (TextView) view.findViewById(R.id.item_description);
		this.itemPrice = (TextView) view.findViewById(R.id.item_price);
		this.itemDetails = (TextView) view.findViewById(R.id.item_details);
		this.welcomeFlag = (ImageView) view.findViewById(R.id.welcome_flag);
		this.whatIsThis = (LinearLayout) view.findViewById(R.id.what_is_this);
		this.containers = (LinearLayout) view.findViewById(R.id.containers);
		
		this.header = (RelativeLayout) view.findViewById(R.id.header);
		// The header starts hidden; only binding position 0 shows it.
		this.header.setVisibility(View.GONE);
		
		itemContainer.setOnClickListener(this);
	}

	/**
	 * Reads the listener at tap time and passes the holder's current adapter position, so the
	 * position stays correct after rows shift; without a listener nothing happens.
	 */
	@Override
	public void onClick(View view) {
		if(adapter.listener != null) {
			adapter.listener.onItemClick(view, getAdapterPosition());
		}
	}
}
