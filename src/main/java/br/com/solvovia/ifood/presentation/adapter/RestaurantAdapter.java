/*
 * Feeds a RecyclerView of restaurants: an optional now header at position 0 (view type 2), one row
 * per restaurant (type 0) and a suggestion footer as the last row (type 1). hasNowHeader decides
 * from the open-restaurant list and, behind a feature flag, the session location whether the
 * header appears. getItemCount, getItemViewType and onBindViewHolder all call it, and binding
 * shifts positions by one when it is true. bindRestaurant fills each row and tracks which closed
 * restaurant carries the closed header. Row clicks reach the RestaurantListener set with
 * setCallback.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.NowHeaderView;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.restaurant.Restaurant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RestaurantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Restaurant> restaurants;
	private List<Restaurant> openRestaurants;
	/**
	 * Read at click and header-event time by RestaurantClickListener and NowHeaderListener, hence
	 * package-visible.
	 */
	RestaurantListener callback;
	private String query;
	Context context;
	/**
	 * Closed-header state: whether a closed header has been placed and at which restaurant index;
	 * setRestaurants resets both.
	 */
	private boolean closedHeaderShown = false;
	private int closedPosition = -1;
	/**
	 * Placeholder appended by addNowHeader; its id 0 makes bindRestaurant draw it as a loading
	 * row.
	 */
	private Restaurant nowItem;
	
	public RestaurantAdapter(Context context) {
		this.context = context;
		
		this.restaurants = new ArrayList<>();
		this.openRestaurants = new ArrayList<>();
		this.nowItem = new Restaurant();
	}
	
	/**
	 * Resets the closed-header state so it is placed again on the first closed restaurant of the
	 * new list. A null list leaves the list empty.
	 */
	public void setRestaurants(List<Restaurant> restaurants, String query) {
		this.restaurants.clear();
		this.closedPosition = -1;
		this.closedHeaderShown = false;
		this.query = query;
		
		if(restaurants != null) {
			this.restaurants.addAll(restaurants);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps only open restaurants (an unknown closed flag counts as closed); the now header appears
	 * only while this list is non-empty.
	 */
	public void setOpenRestaurants(List<Restaurant> restaurants) {
		openRestaurants.clear();

		if(restaurants != null) {
			for(Restaurant restaurant : restaurants)
				if(Boolean.FALSE.equals(restaurant.getClosed()))
					openRestaurants.add(restaurant);

			// Only a non-null list triggers a refresh; a null list empties the open list without
			// notifying.
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Appends without resetting the closed-header state, so a header already placed stays at its
	 * index.
	 */
	public void addRestaurants(List<Restaurant> restaurants) {
		this.restaurants.addAll(restaurants);
		this.notifyDataSetChanged();
	}
	
	public int getRestaurantCount() {
		return restaurants.size();
	}
	
	public Restaurant getRestaurant(int position) {
		// Returns null for an empty list or an index at or past the end; the next-restaurant check
		// in bindRestaurant depends on this for the last row.
		return restaurants == null || restaurants.isEmpty() || position>= restaurants.size() ? null : restaurants.get(position);
	}

	private boolean isIfoodNowRestricted() {
		return FeatureFlags.isEnabled(context, "MOBILE.ANDROID.RESTRICT_IFOOD_NOW", null);
	}

	/**
	 * With the restriction flag on, the header also needs device location and a session address
	 * whose location has an address; otherwise any open restaurant is enough. Rows shift by one on
	 * this result, so it has to give the same answer during counting and binding.
	 */
	public boolean hasNowHeader() {
		if(isIfoodNowRestricted()) {
			return !openRestaurants.isEmpty() && IfoodApplication.getInstance().isLocationAvailable() &&
					SessionManager.getInstance().getAddress() != null &&
					SessionManager.getInstance().getAddress().getLocation() != null &&
					SessionManager.getInstance().getAddress().getLocation().getAddress() != null;
		} else
			return !openRestaurants.isEmpty();
	}
	
	@Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when rows above it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
		// Example with a header and 3 restaurants: the count is 5, position 0 is type 2, position
		// 4 is the footer (1), and positions 1 to 3 are restaurants (0).
		if(position == 0 && hasNowHeader())
			return 2;

        return position == getItemCount() - 1 ? 1 : 0;
    }
	
	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;

		if(viewType == 1) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.view_restaurant_list_footer, parent, false);
            holder = new FooterViewHolder(this, itemView);
        } else if(viewType == 2) {
			holder = new NowHeaderViewHolder(this, new NowHeaderView(this.context));
		} else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_restaurant_row, parent, false);
            holder = new RestaurantViewHolder(this, itemView);
        }
		
		return holder;
    }
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatches on the holder class; a holder that is neither a restaurant row nor the footer
		// is treated as the now header.
		if(holder instanceof RestaurantViewHolder) {
			int restaurantPosition = position;

			// Position 1 maps to restaurant 0 when the header takes position 0.
			if(hasNowHeader())
				restaurantPosition = position - 1;

			bindRestaurant((RestaurantViewHolder) holder, restaurantPosition);
		} else if(holder instanceof FooterViewHolder) {
			bindFooter((FooterViewHolder) holder);
		} else
			bindNowHeader((NowHeaderViewHolder) holder);
	}

	public void bindNowHeader(NowHeaderViewHolder viewHolder) {
		// Builds a new NowHeaderListener on each bind and hands the header the current open list.
		viewHolder.headerView.setCallback(new NowHeaderListener(this));
		viewHolder.headerView.setRestaurants(openRestaurants);
	}

	public void bindFooter(FooterViewHolder viewHolder) {
		viewHolder.footerView.setVisibility(View.VISIBLE);
		viewHolder.footerView.setClickable(true);
        viewHolder.footerView.setOnClickListener(new SuggestRestaurantClickListener(this));
	}

	public void bindRestaurant(RestaurantViewHolder viewHolder, int restaurantPosition) {
		//Get the restaurant we are looking at
		Restaurant restaurant = getRestaurant(restaurantPosition);

		//Show free shipping tag
		if(restaurant.getDeliveryFee() != null && restaurant.getDeliveryFee().compareTo(BigDecimal.ZERO) == 0) {
			// compareTo, unlike equals, treats 0 and 0.00 as equal, so any zero fee shows the
			// free-delivery tag.
			viewHolder.freeDelivery.setVisibility(View.VISIBLE);
		} else{
			viewHolder.freeDelivery.setVisibility(View.GONE);
		}

		//Loading placeholder row
		if(restaurant.getId() == 0) {
			// Id 0 marks the placeholder (see addNowHeader): only the progress bar shows, and the
			// rest of the row is left unbound.
			viewHolder.container.setVisibility(View.GONE);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			return;
		} else {
			viewHolder.container.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setVisibility(View.GONE);
		}

		//restaurant
		ImageLoaderHelper.loadRestaurantLogo(context, restaurant.getLogoUrl(), viewHolder.logo);
		viewHolder.title.setText(restaurant.getName());

		// A non-empty query replaces the plain name with a highlighted copy.
		if(query != null && !query.isEmpty()) {
			SpannableStringBuilder result = TextFormatter.highlightQuery(restaurant.getName(), query);
			viewHolder.title.setText(result);
		}

		if(restaurant.getMainFoodType() != null && restaurant.getMainFoodType().getDescription() != null) {
			viewHolder.category.setText(TextFormatter.formatText(restaurant.getMainFoodType().getDescription()));
		} else {
			// Cleared explicitly so a recycled row does not keep another restaurant's category.
			viewHolder.category.setText("");
		}

		if(Boolean.FALSE.equals(restaurant.getClosed())) {
			// Only restaurants whose closed flag is exactly false count as open; null is treated
			// as closed.
			viewHolder.closedMask.setVisibility(View.GONE);
			//Hides the divider (keeping its space) when the next restaurant is closed
			Restaurant nextRestaurant = getRestaurant(restaurantPosition + 1);
			if(nextRestaurant != null && (nextRestaurant.getClosed() == null || nextRestaurant.getClosed())) {
				viewHolder.divider.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.divider.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.closedMask.setVisibility(View.VISIBLE);
		}

		// if the restaurant is closed or its state unknown, and (the closed header hasn't been shown OR current position is the closed one)
		if(!Boolean.FALSE.equals(restaurant.getClosed()) && (!closedHeaderShown || restaurantPosition == closedPosition)) {
			// The first closed row to be bound takes the header and records its index. Rebinding
			// that index shows it again, and every other closed row hides it. Example: open, open,
			// closed, closed bound in order puts the header on index 2 only.
			viewHolder.closedHeader.setVisibility(View.VISIBLE);
			closedHeaderShown = true;
			closedPosition = restaurantPosition;
		}
		else {
			viewHolder.closedHeader.setVisibility(View.GONE);
		}

		// -1 marks an unknown distance.
		if(restaurant.getDistance() != null &&
				!restaurant.getDistance().equals("") && restaurant.getDistance().compareTo(new BigDecimal(-1)) != 0) {
			// Formatted with the default locale to one decimal, e.g. a distance of 12.34 shows
			// 12.3Km.
			viewHolder.distanceLabel.setText(String.format("%.1fKm", restaurant.getDistance().floatValue()));
			viewHolder.motoIcon.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.distanceLabel.setText("");
			viewHolder.motoIcon.setVisibility(View.INVISIBLE);
		}

		//Show clock icon
		viewHolder.clockIcon.setVisibility(View.VISIBLE);

		//Show wait time
		String min = String.valueOf(restaurant.getDeliveryTime());
		// The upper bound is the delivery time plus 15, e.g. 40 gives the range 40 to 55.
		String max = String.valueOf(restaurant.getDeliveryTime() + 15);
		viewHolder.waitTime.setVisibility(View.VISIBLE);
		viewHolder.waitTime.setText(context.getString(R.string.order_details_expected_delivery_time, min, max));

		//Show price level
		if(restaurant.getAvgPrice() != null) {
			Double price = restaurant.getAvgPrice().doubleValue();
			String strprice, strpriceoff;

			// Bounds are inclusive, and cost plus costOff always make five symbols, e.g. an
			// average of 35 gives $$ and $$$; above 80 all five are in cost.
			if(price <= 30) {
				strprice = "$";
				strpriceoff = "$$$$";
			}
			else if(price <= 40) {
				strprice = "$$";
				strpriceoff = "$$$";
			}
			else if(price <= 60) {
				strprice = "$$$";
				strpriceoff = "$$";
			}
			else if(price <= 80) {
				strprice = "$$$$";
				strpriceoff = "$";
			}
			else {
				strprice = "$$$$$";
				strpriceoff = "";
			}

			viewHolder.cost.setText(strprice);
			viewHolder.costOff.setText(strpriceoff);
			viewHolder.cost.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.cost.setVisibility(View.INVISIBLE);
			// With no average price, cost is hidden and all five symbols go to costOff.
			viewHolder.costOff.setText("$$$$$");
		}

		//distance
		if(restaurant.getDistance() != null &&
				!restaurant.getDistance().equals("") && restaurant.getDistance().compareTo(new BigDecimal(-1)) != 0) {
			// distanceInfo and motoImage are the same views as distanceLabel and motoIcon, so this
			// sets them again.
			viewHolder.distanceInfo.setText(String.format("%.1fKm", restaurant.getDistance().floatValue()));
			viewHolder.motoImage.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.motoImage.setVisibility(View.INVISIBLE);
		}

		//ratings
		BigDecimal rating = restaurant.getEvaluation();
		// A recent restaurant shows the recent icon instead of a score, even when it has a rating.
		if(Boolean.TRUE.equals(restaurant.getRecent())) {
			viewHolder.ratingText.setVisibility(View.GONE);
			viewHolder.ratingIcon.setVisibility(View.VISIBLE);
			viewHolder.ratingIcon.setImageResource(R.drawable.ic_restaurant_recent);
		}
		else if(rating != null && rating.compareTo(BigDecimal.ZERO) != 0) {
			// The evaluation is divided by 20, e.g. 90 gives 4.5; a null or zero evaluation hides
			// the rating.
			Double ratingValue = rating.doubleValue()/20.0;
			viewHolder.ratingText.setText(String.format("%.1f", ratingValue));
			viewHolder.ratingText.setVisibility(View.VISIBLE);
			viewHolder.ratingIcon.setVisibility(View.VISIBLE);
			viewHolder.ratingIcon.setImageResource(R.drawable.ic_restaurant_rating);
		} 
		else {
			viewHolder.ratingText.setVisibility(View.GONE);
			viewHolder.ratingIcon.setVisibility(View.GONE);
		}

		//Ensure click listener
		viewHolder.container.setOnClickListener(new RestaurantClickListener(this, restaurant, restaurantPosition));
	}

	public void addNowHeader() {
		// Appends the shared placeholder with id 0, which bindRestaurant draws as a loading row at
		// the end of the list.
		nowItem.setId(0l);
		restaurants.add(nowItem);
		this.notifyDataSetChanged();
	}
	
	public void removeNowHeader() {
		restaurants.remove(nowItem);
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		//If there is no restaurants, there is no need for suggestion bar
		int size = 0;

		// An empty list shows nothing, not even the header or footer, even when open restaurants
		// exist.
		if(!restaurants.isEmpty()) {
			//Add suggestion bar item
			size = restaurants.size() + 1;

			if(hasNowHeader())
				size += 1;
		}

		return size;
	}
	
	public void setCallback(RestaurantListener callback) {
		this.callback = callback;
	}
}
