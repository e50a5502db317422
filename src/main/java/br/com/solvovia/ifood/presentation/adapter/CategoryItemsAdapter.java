/*
 * Renders each dish of a CategoryMenu into the private-label menu row. getView builds or reuses a
 * CategoryItemViewHolder, writes the name and details, picks one of three price texts and loads
 * the dish image through the shared ImageLoader. getItem returns the raw ItemMenu and getItemId
 * the position, so ids shift when the list changes.
 */
package br.com.solvovia.ifood.presentation.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.HtmlTagHandler;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;

import java.net.URLEncoder;

/**
 * Adapter over the items of one menu category. The count and the rows are read from the category
 * on every call.
 */
public class CategoryItemsAdapter extends BaseAdapter {

    /**
     * Read on every count and every bind, so changes to its item list show once the list redraws.
     * getItens must not return null.
     */
    private CategoryMenu category;

    private Context context;

    public CategoryItemsAdapter(final Context context, final CategoryMenu category) {
        this.category = category;
        this.context = context;
    }

    @Override
    public int getCount() {
        return category.getItens().size();
    }

    @Override
    public Object getItem(final int position) {
        return category.getItens().get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CategoryItemViewHolder viewHolder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            // Inflating with the parent but attachToRoot false applies the row's layout params
            // without adding it to the list.
            convertView = layoutInflater.inflate(R.layout.view_main_menu_row_private_label, parent, false);
            viewHolder = new CategoryItemViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryItemViewHolder) convertView.getTag();
        }

        final ItemMenu menu = category.getItens().get(position);
        viewHolder.nameText.setText(menu.getDescription());
        viewHolder.descriptionText.setText(menu.getDetails());
        // Price precedence: a minimum unit price above the unit price wins. Next comes a positive
        // original price, shown as from/to. Otherwise the plain unit price is shown.
        if (menu.getUnitMinPrice() != null && menu.getUnitMinPrice().doubleValue() > menu.getUnitPrice().doubleValue()) {
        	viewHolder.priceText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.restaurant_details_min_unit_price),
        			TextFormatter.formatPrice(menu.getUnitMinPrice()))));
        } else if (menu.getUnitOriginalPrice() != null && menu.getUnitOriginalPrice().doubleValue() > 0.0 ){
        	// Only the from/to text is parsed with an HtmlTagHandler.
        	viewHolder.priceText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.restaurant_details_from_to_price),
        			TextFormatter.formatPrice(menu.getUnitOriginalPrice()),
        			TextFormatter.formatPrice(menu.getUnitPrice())), null, new HtmlTagHandler()));
        } else {
        	viewHolder.priceText.setText(TextFormatter.formatPrice(menu.getUnitPrice()));
        }

        if (menu.getLogoUrl() != null && !"".equals(menu.getLogoUrl())) {
            try {
                String pathImage = "";
                // Each path segment is encoded on its own so the slashes survive. URLEncoder turns
                // spaces into "+", which is then replaced: "a b/c.png" becomes "/a%20b/c.png".
                final String[] parts = menu.getLogoUrl().split("/");
                for (final String part : parts) {
                    pathImage += "/" + URLEncoder.encode(part, "UTF-8").replace(" ", "%20").replace("+", "%20");
                }
                // The encoded path sits under the pratos folder of the image base path, for
                // example base + "pratos/a%20b/c.png".
                pathImage = TextFormatter.getImageBasePath(context) + "pratos" + pathImage;

                ImageLoader.getInstance().displayImage(pathImage, viewHolder.thumbnail);
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
            } catch (final Exception e) {
                e.printStackTrace();
                viewHolder.thumbnail.setVisibility(View.INVISIBLE);
            }
        } else {
            // Visibility is set on every bind, so a reused row never shows a previous dish's
            // state.
            viewHolder.thumbnail.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
