/*
 * Keeps a full menu and a filtered view of it for a restaurant. onCreateView creates both lists,
 * binds the adapter to filteredCategories, takes the restaurant from the intent and then restores
 * any saved categories. appendCategories grows both lists. filterMenu resets the filtered list to
 * the full menu and then replaces it with shallow category copies that hold only matching items,
 * while onRefresh brings the full menu back. Saving stores only the full list, and openItem checks
 * the restaurant's closed flag before starting an item screen.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.AddItemActivity;
import br.com.solvovia.ifood.presentation.ItemOptionActivity;
import br.com.solvovia.ifood.presentation.RestaurantDetailsActivity;
import br.com.solvovia.ifood.presentation.adapter.RestaurantMenuAdapter;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.Garnish;
import com.ifood.webservice.model.menu.GarnishItemMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Menu tab with text search. allCategories holds the full menu. filteredCategories is what the
 * adapter shows, and each search rebuilds it from allCategories.
 */
public class RestaurantMenuSearchFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private final String logTag = RestaurantMenuSearchFragment.class.getSimpleName();

	private ListView menuList;
	/**
	 * Only restoreState and appendCategories add to it, and nothing here removes from it.
	 */
	private ArrayList<CategoryMenu> allCategories;
	private ArrayList<CategoryMenu> filteredCategories;
	RestaurantMenuAdapter menuAdapter;
	private SwipeRefreshLayout refreshLayout;
	private Restaurant restaurant;
	String searchText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View restaurantMenu = inflater.inflate(R.layout.fragment_restaurant_search_menu,container, false);

		// showEmptyMessage later looks up this same id through the activity to get the list's
		// empty view.
		refreshLayout = (SwipeRefreshLayout) restaurantMenu.findViewById(R.id.restaurant_details_empty_view);
		refreshLayout.setOnRefreshListener(this);

		// Both lists are new on every view creation, so a recreated view starts empty until
		// restoreState or appendCategories fills them.
		allCategories = new ArrayList<>();
		filteredCategories = new ArrayList<>();



		// Everywhere else, filteredCategories is cleared and refilled in place, never reassigned,
		// and then the adapter is told to redraw.
		menuAdapter = new RestaurantMenuAdapter(getActivity(), filteredCategories);

		menuList = (ListView) restaurantMenu.findViewById(R.id.restaurant_menu_search_list);

		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new RestaurantMenuItemClickListener(this));




		// This is read before restoreState, so after recreation a saved restaurant replaces this
		// intent extra.
		restaurant = (Restaurant) getActivity().getIntent().getSerializableExtra("restaurant");

		// This must run after the adapter exists, because restoring notifies it.
		restoreState(savedInstanceState);

		return restaurantMenu;
	}

	/**
	 * A closed restaurant, or one whose state is unknown, only gets a toast. Items that need choices open the options screen with
	 * request code 1; the rest open the add screen with code 0.
	 */
	public void openItem(ItemMenu menuItem, boolean isOpenFromPromotion) {
		// restaurant is dereferenced unchecked, so it must be set, from the intent or from saved
		// state, before an item is opened.
		if (!Boolean.FALSE.equals(restaurant.getClosed())) {
			Toast.makeText(getActivity(), R.string.add_item_restaurant_closed, Toast.LENGTH_SHORT).show();
		} else {
			// The new ItemOrder, the menu item and the promotion flag travel as extras under
			// ITEM_ORDER, ITEM_MENU and isOpenFromPromotion, together with the restaurant.
			ItemOrder itemOrder = new ItemOrder(menuItem);
			Bundle params = new Bundle();
			params.putSerializable("ITEM_MENU", menuItem);
			params.putSerializable("ITEM_ORDER", itemOrder);
			params.putBoolean("isOpenFromPromotion", isOpenFromPromotion);

			// getNeedChoices picks the target screen; both branches send the same extras and the
			// restaurant.
			if (menuItem.getNeedChoices()) {
				Intent intent = new Intent(getActivity(), ItemOptionActivity.class);
				intent.putExtras(params);
				intent.putExtra("restaurant", restaurant);
				startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
			} else {
				Intent intent = new Intent(getActivity(), AddItemActivity.class);
				intent.putExtras(params);
				intent.putExtra("restaurant", restaurant);
				startActivityForResult(intent, 0);
				getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
			}

			// This call comes after the animated transition and replaces it, so items opened from
			// a promotion appear without animation.
			if (isOpenFromPromotion) {
				getActivity().overridePendingTransition(0, 0);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(logTag, "onSaveInstanceState");
		// The unfiltered list is saved, one key per category starting at index 0, so a restore
		// always starts with no search applied.
		for (int i = 0; i < allCategories.size(); i++) {
			outState.putSerializable("mCategoryList" + i, allCategories.get(i));
		}
		outState.putSerializable("restaurant", restaurant);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Appends instead of clearing, so it expects the empty lists onCreateView has just created; a
	 * second call would list every category twice.
	 */
	public void restoreState(Bundle data) {
		if (data != null) {
			// categories are stored under numbered keys until the first missing one
			int count = 0;
			Serializable item;
			// Example: categories saved as mCategoryList0 to mCategoryList2 are read back in
			// order, and the loop stops at the missing mCategoryList3. A non-null value that is
			// not a CategoryMenu is skipped but does not stop the loop.
			do {
				item = data.getSerializable("mCategoryList" + count);
				if (item != null) {
					if (item instanceof CategoryMenu) {
						filteredCategories.add((CategoryMenu) item);
					}
				}
				count++;
			} while (item != null);
			// After a restore both lists hold the same categories.
			allCategories.addAll(filteredCategories);
			menuAdapter.notifyDataSetChanged();

			// This replaces the restaurant read from the intent, and becomes null if the bundle
			// has no "restaurant" entry.
			restaurant = (Restaurant) data.getSerializable("restaurant");
		}
	}

	/**
	 * Categories are appended without a duplicate check and without reapplying the current search,
	 * so they show even while a query is active.
	 */
	public void appendCategories(final List<CategoryMenu> categoryList) {
		// Example: appending the same two categories twice lists them twice in both lists.
		allCategories.addAll(categoryList);
		filteredCategories.addAll(categoryList);
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * query must be non-null, and every category needs a non-null item list, unlike
	 * RestaurantMenuAdapter.buildRows, which accepts a missing one.
	 */
	public void filterMenu(String query) {
		// Starting from the full menu means each query searches everything, not the previous
		// result.
		resetFilter();

		// Example: for query "cola", a category with items described "Cola", detailed "with cola"
		// and "Water" yields a copy holding the first two, and a category with no match is
		// dropped.
		List<CategoryMenu> categories = new ArrayList<>();

		for (CategoryMenu cat : filteredCategories) {
			List<ItemMenu> itens = new ArrayList<>();
			for (ItemMenu item : cat.getItens()) {
				// Matching is a case-insensitive substring test on description, then details, then
				// choices. The else-if chain adds each item at most once.
				if (item.getDescription() != null && item.getDescription().toLowerCase().contains(query.toLowerCase())) {
					itens.add(item);
				} else if (item.getDetails() != null	&& item.getDetails().toLowerCase()
																													.contains(query.toLowerCase())) {
					itens.add(item);
				} else if (item.getChoices() != null && !item.getChoices().isEmpty()) {
					boolean contains = false;
					Iterator<Garnish> garnishIterator = item.getChoices().iterator();
					while (garnishIterator.hasNext() && !contains) {
						Garnish garnish = garnishIterator.next();
						// Only choice groups whose minimum is above zero are searched, so an item
						// whose match is only in a group with a zero or null minimum is left out.
						if (garnish.getGarnishItens() != null	&& !garnish.getGarnishItens().isEmpty()
								&& garnish.getMin() != null	&& garnish.getMin() > 0) {
							Iterator<GarnishItemMenu> garnishItensIterator = garnish.getGarnishItens().iterator();
							while (garnishItensIterator.hasNext() && !contains) {
								GarnishItemMenu choiceItem = garnishItensIterator.next();
								if (choiceItem.getDescription() != null	&& choiceItem.getDescription()
																																												.toLowerCase()
																																												.contains(query.toLowerCase())) {
									itens.add(item);
									// This stops both loops at the first matching choice so the
									// item is not added twice.
									contains = true;
								}
							}
						}
					}
				}
			}
			// Dropping a category with no matches also removes its section row from the list.
			if (!itens.isEmpty()) {
				// The copy carries only the matching items, and the category in allCategories
				// keeps its full list.
				CategoryMenu category = copyCategory(cat);
				category.setItens(itens);
				categories.add(category);
			}
		}
		// The empty-message text is set on every search; the list shows it only when the filtered
		// result is empty.
		showEmptyMessage(query);
		// resetFilter has already refreshed the adapter with the full menu, so each search
		// notifies it twice, the second time with the result.
		replaceFilteredCategories(categories);
	}

	/**
	 * This is a shallow copy: the item list and other fields are shared with cat until setItens is
	 * called on the copy.
	 */
	public CategoryMenu copyCategory(CategoryMenu cat) {
		CategoryMenu category = new CategoryMenu();
		category.setItens(cat.getItens());
		category.setCode(cat.getCode());
		category.setEnabled(cat.getEnabled());
		category.setLogoUrl(cat.getLogoUrl());
		category.setName(cat.getName());
		category.setOrder(cat.getOrder());
		category.setPartnerCode(cat.getPartnerCode());
		category.setTemplate(cat.getTemplate());
		return category;
	}

	public void resetFilter() {
		// Cleared and refilled in place because the adapter holds this list object; refresh then
		// rebuilds its rows.
		filteredCategories.clear();
		filteredCategories.addAll(allCategories);
		menuAdapter.refresh();
	}

	public void replaceFilteredCategories(List<CategoryMenu> categories) {
		// Follows the same in-place rule as resetFilter. The argument's elements are copied into
		// filteredCategories, so later changes to the argument list do not reach the adapter.
		filteredCategories.clear();
		filteredCategories.addAll(categories);
		menuAdapter.refresh();
	}

	public void showEmptyMessage(String busca) {
		// The empty view comes from the activity, not this fragment's view. If the activity has no
		// view with that id, the following lookup throws.
		menuList.setEmptyView(getActivity().findViewById(R.id.restaurant_details_empty_view));
		TextView emptyBusca = (TextView) menuList.getEmptyView().findViewById(
			R.id.restaurant_details_empty_search_text);
		// The query is formatted into the restaurant_details_empty_list string.
		emptyBusca.setText(getString(R.string.restaurant_details_empty_list, busca));
	}

	@Override
	public void onRefresh() {
		// Only RestaurantDetailsActivity can collapse the search and hide the header; any other
		// host only logs.
		FragmentActivity activity = getActivity();
		if (activity != null	&& activity instanceof RestaurantDetailsActivity) {
			RestaurantDetailsActivity restaurantActivity = ((RestaurantDetailsActivity) activity);
			restaurantActivity.collapseSearch();
			// The search result goes away here, so its empty message is hidden before the full
			// menu is put back.
			menuList.getEmptyView().setVisibility(View.GONE);
			resetFilter();
			restaurantActivity.hideHeaderFragment();
			// This stops the spinner the swipe started; the menu is not fetched again here.
			refreshLayout.setRefreshing(false);
		} else {
			Log.e(logTag, "Activity is invalid, error requesting to refresh restaurant menu list");
		}
	}

	/**
	 * Only stores the text; no filtering happens here.
	 */
	public void setSearchText(String searcText) {
		this.searchText = searcText;
	}
}
