/*
 * Looks up the name, description, price and thumbnail views of a menu row once, in the
 * constructor. CategoryItemsAdapter stores the holder as the row's tag and on each bind sets these
 * fields directly, with no new lookups.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * Holds the views of one menu row, looked up once and reused across binds of recycled rows.
 */
public class CategoryItemViewHolder {
    final CategoryItemsAdapter adapter;
    public TextView nameText;
    public TextView descriptionText;
    public TextView priceText;
    public ImageView thumbnail;

    /**
     * The view must come from the private-label menu row layout. Ids missing there leave fields
     * null.
     */
    public CategoryItemViewHolder(final CategoryItemsAdapter adapter, final View view) {
        this.adapter = adapter;
        nameText = (TextView) view.findViewById(R.id.restaurant_menu_name_private_label);
        descriptionText = (TextView) view.findViewById(R.id.restaurant_menu_item_description);
        priceText = (TextView) view.findViewById(R.id.restaurant_menu_price_private_label);
        thumbnail = (ImageView) view.findViewById(R.id.restaurant_menu_item_thumbnails);
    }


}
