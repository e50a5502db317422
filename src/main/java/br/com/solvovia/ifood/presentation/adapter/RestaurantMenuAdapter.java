/*
 * Each getView call binds one row of a single layout, either as a section header showing the
 * category name or as an item showing name, details, a price chosen by three rules and an optional
 * thumbnail. The rows are derived from the caller's category list. Callers must change that list
 * in place and then call notifyDataSetChanged or refresh, because nothing else updates the rows.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.PinnedSectionAdapter;
import br.com.solvovia.ifood.utils.HtmlTagHandler;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu list of the menu searches: each category is a pinned section row followed by its items.
 * The rows are rebuilt from the shared category list on every data change.
 */
public class RestaurantMenuAdapter extends BaseAdapter implements PinnedSectionAdapter {

    /**
     * ListView recycling needs view type ids from 0 to getViewTypeCount() - 1, which these two
     * values fill with a count of 2.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_SECTION = 1;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(ItemMenu item);
    }

    private final Context context;
    /**
     * Stored by reference; buildRows rereads it on every notify.
     */
    private final List<CategoryMenu> categories;
    /** CategoryMenu for a section row, ItemMenu for an item row. */
    private final List<Object> rows = new ArrayList<>();
    OnMenuItemClickListener listener;

    public RestaurantMenuAdapter(Context context, List<CategoryMenu> categories) {
        this.context = context;
        this.categories = categories;
        buildRows();
    }

    /**
     * Walks the categories in order and puts each category row before its items, so row 0 is
     * always a category when there are rows. Example: categories A with items a1, a2 and B with
     * null items give rows A, a1, a2, B.
     */
    private void buildRows() {
        rows.clear();
        for (CategoryMenu category : categories) {
            rows.add(category);
            if (category.getItens() != null) {
                rows.addAll(category.getItens());
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are rebuilt before the base notification so the ListView's following getCount and
        // getView calls see the new rows.
        buildRows();
        super.notifyDataSetChanged();
    }

    /**
     * The item at a list position, or null for a section row.
     */
    public ItemMenu getMenuItem(int position) {
        Object row = rows.get(position);
        return row instanceof ItemMenu ? (ItemMenu) row : null;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes whenever the rows are rebuilt.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof CategoryMenu ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder holder;
        if (convertView == null) {
            // Both row types inflate the same layout and use MenuItemViewHolder, so a recycled
            // view of either type always carries a holder tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_restaurant_menu_search_row, parent, false);
            holder = new MenuItemViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        Object row = rows.get(position);
        // Each branch sets the visibility of both dividers, the category label and the info
        // container, so a recycled view does not keep the other row type's layout.
        if (row instanceof CategoryMenu) {
            holder.sectionDivider.setVisibility(View.VISIBLE);
            holder.categoryLabel.setVisibility(View.VISIBLE);
            holder.categoryLabel.setText(((CategoryMenu) row).getName());
            holder.rowDivider.setVisibility(View.GONE);
            holder.infoContainer.setVisibility(View.GONE);
        } else {
            // Row 0 is always a category, so an item is never at position 0 and position - 1 is
            // always a valid row.
            ItemMenu item = (ItemMenu) row;
            holder.sectionDivider.setVisibility(View.GONE);
            holder.categoryLabel.setVisibility(View.GONE);
            // No divider right under a section row.
            holder.rowDivider.setVisibility(rows.get(position - 1) instanceof CategoryMenu ? View.GONE : View.VISIBLE);
            holder.infoContainer.setVisibility(View.VISIBLE);
            holder.nameLabel.setText(item.getDescription());
            holder.descriptionLabel.setText(item.getDetails());
            // Same price rules as CategoryMenuAdapter.
            if (item.getUnitMinPrice() != null && item.getUnitMinPrice().doubleValue() > item.getUnitPrice().doubleValue()) {
                holder.priceLabel.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.restaurant_details_min_unit_price),
                        TextFormatter.formatPrice(item.getUnitMinPrice()))));
            } else if (item.getUnitOriginalPrice() != null && item.getUnitOriginalPrice().doubleValue() > 0.0) {
                holder.priceLabel.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.restaurant_details_from_to_price),
                        TextFormatter.formatPrice(item.getUnitOriginalPrice()),
                        TextFormatter.formatPrice(item.getUnitPrice())), null, new HtmlTagHandler()));
            } else {
                holder.priceLabel.setText(TextFormatter.formatPrice(item.getUnitPrice()));
            }
            // A null or empty logo URL hides the thumbnail, so a recycled row does not keep
            // showing the previous item's image.
            if (item.getLogoUrl() != null && !"".equals(item.getLogoUrl())) {
                ImageLoaderHelper.loadDishImage(context, item.getLogoUrl(), holder.thumbnail);
                holder.thumbnail.setVisibility(View.VISIBLE);
            } else {
                holder.thumbnail.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
