/*
 * Shows a restaurant menu as one flat RecyclerView list: a header row at position 0, then for each
 * category a title row followed by its item rows, then one trailing blank row. getItemCount
 * rebuilds sectionStarts, which holds the flat position of each category's title row. bindHolder
 * calls getItemCount before the lookups that read that list. getItemViewType, findCategoryAt and
 * getItem turn a flat position into a header, category or item through sectionStarts. Item taps go
 * through CategoryViewHolder to the listener set with setListener.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.CategoryHeaderView;
import br.com.solvovia.ifood.utils.HtmlTagHandler;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenuAdapter extends RecyclerView.Adapter {
	private List<CategoryMenu> categories;
	private Context context;
	/**
	 * Package-visible so CategoryViewHolder can read it at tap time; while it is null, taps are
	 * ignored.
	 */
	CategoryClickListener listener;
	/**
	 * Flat position of each category's title row, in the same order as categories; refilled on
	 * every getItemCount call.
	 */
	private ArrayList<Integer> sectionStarts = new ArrayList();
	private Restaurant restaurant;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always returns a holder from createHolder.
		bindHolder((CategoryViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
    }
	
	public CategoryMenuAdapter(Context context, List<CategoryMenu> category, Restaurant restaurant) {
        this.context = context;
        this.categories = category;
        this.restaurant = restaurant;
    }
	
	public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_category_row, parent, false);
        return new CategoryViewHolder(this, itemView);
    }
	
	public void bindHolder(CategoryViewHolder holder, int position) {
		// Calling getItemCount also refreshes sectionStarts for the lookups below; the last
		// position is the trailing blank row and takes the else branch.
		if(position < this.getItemCount() - 1) {
			holder.viewType = this.getItemViewType(position);

			// category
			if(holder.viewType == 0)
				holder.category = this.findCategoryAt(position);

			// item
			else if(holder.viewType == 1)
				holder.item = this.getItem(position);

			// fill label
			if(holder.viewType == 0) {
				// A category whose template is "boasvindas" shows the welcome flag, the info
				// button and a fixed header text instead of its own name.
				if(holder.category.getTemplate() != null && holder.category.getTemplate().equals("boasvindas")) {
					holder.welcomeFlag.setVisibility(View.VISIBLE);
					holder.whatIsThis.setVisibility(View.VISIBLE);

					holder.whatIsThis.setOnClickListener(new WelcomeClickListener(this));
					holder.categoryText.setText(R.string.promo_welcome_header);
				}

				// normal item
				else {
					holder.welcomeFlag.setVisibility(View.GONE);
					holder.whatIsThis.setVisibility(View.GONE);

					holder.categoryText.setText(holder.category.getName());
				}

				holder.categoryContainer.setVisibility(View.VISIBLE);
				holder.itemContainer.setVisibility(View.GONE);
				holder.itemDivider.setVisibility(View.GONE);
			}

			// item
			else if(holder.viewType == 1) {
				holder.categoryContainer.setVisibility(View.GONE);
				holder.itemContainer.setVisibility(View.VISIBLE);
				// The divider is set again below: an item right after a category title hides it.
				// Details are shown only when they are non-blank after trimming.
				holder.itemDivider.setVisibility(View.VISIBLE);
				holder.itemDescription.setText(holder.item.getDescription());

				// details
				if(holder.item.getDetails() != null && !"".equals(holder.item.getDetails().trim())) {
					holder.itemDetails.setVisibility(View.VISIBLE);
					holder.itemDetails.setText(holder.item.getDetails());
				}
				else
					holder.itemDetails.setVisibility(View.GONE);

				// previous is a category : hide divider
				if((position - 1 >= 0) && (this.getItemViewType(position - 1) == 0))
					holder.itemDivider.setVisibility(View.GONE);
				else
					holder.itemDivider.setVisibility(View.VISIBLE);

				// min price
				if(holder.item.getUnitMinPrice() != null
						&& holder.item.getUnitMinPrice().doubleValue() > holder.item.getUnitPrice().doubleValue()) {
					// Checked in order: a minimum unit price above the unit price wins, e.g. min
					// 30 against unit 25 shows the formatted 30 through the min-price string.
					holder.itemPrice.setText(
									Html.fromHtml(String.format(
													context.getResources().getString(R.string.restaurant_details_min_unit_price),
													TextFormatter.formatPrice(holder.item.getUnitMinPrice())
									))
					);
				}

				// from/to price
				else if(holder.item.getUnitOriginalPrice() != null && holder.item.getUnitOriginalPrice().doubleValue() > 0.0) {
					// A positive original price shows the original and the current price through
					// the from/to string, parsed with HtmlTagHandler as the tag handler.
					holder.itemPrice.setText(
							Html.fromHtml(
									String.format(
											context.getResources().getString(R.string.restaurant_details_from_to_price),
											TextFormatter.formatPrice(holder.item.getUnitOriginalPrice()),
											TextFormatter.formatPrice(holder.item.getUnitPrice())
									),
									null,
									new HtmlTagHandler()
							)
					);
				}

				// default price
				else {
					// With neither a higher minimum nor an original price, only the unit price is
					// shown.
					holder.itemPrice.setText(TextFormatter.formatPrice(holder.item.getUnitPrice()));
				}
			}

			// header
			else {
				// Position 0 (view type -1) hides the category and item containers and fills the
				// header view, adding the restaurant details only when a restaurant was given.
				holder.containers.setVisibility(View.GONE);
				CategoryHeaderView view = new CategoryHeaderView(context, holder.header);

				if(restaurant != null)
					view.setRestaurant(restaurant, true);

				holder.header.setVisibility(View.VISIBLE);
			}
		}
		else {
			// INVISIBLE, unlike GONE, keeps the trailing row's space as a blank area.
			holder.categoryContainer.setVisibility(View.INVISIBLE);
			holder.itemContainer.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns the category whose title row is at position, or a new empty CategoryMenu when
	 * position is not a section start. Example with sectionStarts [0, 3]: position 3 gives
	 * categories.get(1).
	 */
	public CategoryMenu findCategoryAt(int position) {
		CategoryMenu category = new CategoryMenu();
		for (int i = 0; i < sectionStarts.size(); i++) {
		  if (position == sectionStarts.get(i)) {
			  category = this.getCategory(i);
			  break;
		  }
		}
		return category;
	}
	
	/**
	 * The item index is the offset past the owning category's title row minus one. It checks the
	 * last section first, then each section's open range. Example with sectionStarts [0, 3]:
	 * position 5 is past 3, so item 5-3-1=1 of category 1; position 2 lies between 0 and 3, so
	 * item 1 of category 0. Returns a new empty ItemMenu when no branch matches.
	 */
	public ItemMenu getItem(int position) {
		ItemMenu item = new ItemMenu();
		int j = sectionStarts.size() - 1;
		for (int i = 0; i < sectionStarts.size(); i++) {
			if(position > sectionStarts.get(j)){
				item = this.findCategoryAt(sectionStarts.get(j)).getItens().get(position - sectionStarts.get(j) - 1);
				break;
			}
			  
			if (position > sectionStarts.get(i) && position < sectionStarts.get(i + 1)) {
				item = this.getCategory(i).getItens().get(position - sectionStarts.get(i) - 1);
				break;
			}
		}
		return item;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header (-1) even though the first category also starts there,
		// so that category's title row is replaced by the header. Other section starts are titles
		// (0); everything else is an item (1).
		if(position != 0) {
			for (int i = 0; i < sectionStarts.size(); i++) {
		        if (sectionStarts.get(i) == position) {
		        	return 0;
		        }
		    }
			return 1;
		} else 
			return -1;
	}
	
	@Override
	public int getItemCount() {
		// Each category adds one title row plus its items; a null item list counts as zero.
		// Example: two categories with 2 and 3 items give sectionStarts [0, 3] and 1+2+1+3 = 7
		// rows.
		int count = 0;
		// Recounted from the current categories on every call.
		sectionStarts.clear();
		for (CategoryMenu category : categories) {
			sectionStarts.add(count);
			count = count + 1;
			if(category.getItens() != null) {
				count = count + category.getItens().size();
			}
		}

		// The extra trailing row, bound blank in bindHolder; the example above ends at 8.
		count += 1;
		return count;
	}
	
	public CategoryMenu getCategory(int index) {
		return categories.get(index);
	}
	
	public void setListener(CategoryClickListener listener) {
		this.listener = listener;
	}
}
