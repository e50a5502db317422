/*
 * Lets the user search a restaurant menu that arrives as numbered intent extras, and opens a
 * chosen item. onCreate sets the layout and toolbar, and onPostCreate builds the list. Two lists
 * hold the menu: categories is the working list, the same instance the adapter reads, and
 * originalCategories is the full menu as loaded. filterItems refills categories from that full
 * copy, keeps only matching items, and writes the result back in place before refreshing the
 * adapter. openItem starts one of two item screens, depending on whether the item needs choices.
 */
package br.com.solvovia.ifood.presentation;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.RestaurantMenuAdapter;
import br.com.solvovia.ifood.session.SessionManager;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.Garnish;
import com.ifood.webservice.model.menu.GarnishItemMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.ItemOrder;

import java.util.ArrayList;
import java.util.List;

public class MenuSearchPrivateLabelActivity extends BaseActivity {

    ListView filteredList;
    RestaurantMenuAdapter adapter;

    /**
     * Working list, the same instance the adapter holds; it must be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<CategoryMenu> categories;
    /**
     * Full menu as loaded; it holds the same CategoryMenu references as categories did at load
     * time, and resetCategories restores from it.
     */
    private ArrayList<CategoryMenu> originalCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_search_private_label);

        setupToolbar();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupList();
    }

    /**
     * Makes the toolbar the action bar, with an up arrow and no title; on Lollipop and later it
     * also colours the status bar dark grey.
     */
    protected void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.menu_search_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(null);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag is set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_grey));
        }
    }

    private void setupList() {
        categories = new ArrayList<>();
        originalCategories = new ArrayList<>();
        loadCategories();
        // The snapshot is taken after loading, so resetCategories can always bring back the full
        // menu whatever filters ran in between.
        originalCategories.addAll(categories);

        filteredList = (ListView) findViewById(R.id.menu_search_filtered_list);
        filteredList.setVisibility(View.GONE);
        // The ListView shows this view in place of the rows while the adapter has none, for
        // example after a query that matches nothing.
        filteredList.setEmptyView(findViewById(R.id.menu_search_empty_view));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filteredList.setNestedScrollingEnabled(true);
        }

        // The adapter shares `categories`. `showCategories` mutates that same list and then calls
        // `refresh` to redraw.
        adapter = new RestaurantMenuAdapter(this, categories);
        filteredList.setAdapter(adapter);
        filteredList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    /**
     * Wraps the item in a new ItemOrder and passes both, with the promotion flag and the session's
     * restaurant, to AddItemActivity (request code 0) when no choices are needed, otherwise to
     * ItemOptionActivity (request code 1).
     */
    public void openItem(ItemMenu itemMenu, boolean isOpenFromPromotion) {
        ItemOrder itemOrder = new ItemOrder(itemMenu);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM_MENU", itemMenu);
        bundle.putSerializable("ITEM_ORDER", itemOrder);
        bundle.putBoolean("isOpenFromPromotion", isOpenFromPromotion);
        Intent it;
        if (itemMenu.getNeedChoices() == false) {
            it = new Intent(this, AddItemActivity.class);
            it.putExtras(bundle);
            it.putExtra("restaurant", SessionManager.getInstance().getRestaurant());
            startActivityForResult(it, 0);

            overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);
        } else {
            it = new Intent(this, ItemOptionActivity.class);
            it.putExtras(bundle);
            it.putExtra("restaurant", SessionManager.getInstance().getRestaurant());
            startActivityForResult(it, 1);
            overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);
        }
        if (isOpenFromPromotion) {
            // This call comes after the slide animation was set above and replaces it, so
            // promotion openings appear without animation.
            overridePendingTransition(0, 0); // no animation
        }
    }

    /**
     * Reads the extras "categoryList0", "categoryList1" and so on, stopping at the first missing
     * key. With keys 0, 1 and 3 only two categories load. It appends to categories without
     * clearing, and adds nothing when there are no extras.
     */
    public void loadCategories() {
        Bundle extras = getIntent().getExtras();
        ArrayList<CategoryMenu> categoriesMenu = new ArrayList<>();
        int i = 0;

        if (extras != null) {
            while (extras.getSerializable("categoryList" + i) != null) {
                categoriesMenu.add((CategoryMenu) extras.get("categoryList" + i));
                i++;
            }
        }

        if (!categoriesMenu.isEmpty()) {
            categories.addAll(categoriesMenu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // finishAfterTransition lets any return transition play before the activity
                    // closes.
                    finishAfterTransition();
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_private_label, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search_view);
        SearchView vSearch = (SearchView) MenuItemCompat.getActionView(searchItem);
        vSearch.setQueryHint("Buscar prato");
        vSearch.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Query listener triggered when performing search
        vSearch.setOnQueryTextListener(new SearchQueryListener(this));

        // Listener triggered when the search view is expanded or collapsed
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(this));

        // The expand listener is registered before this call, so it also sees this first
        // expansion.
        searchItem.expandActionView(); // expand search on start
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Matches the query case-insensitively against the description, then the details, then every
     * garnish option's description. The else-if chain and the contains flag add an item at most
     * once. Categories with no match are dropped. An empty query is contained in every string, so
     * every item with a non-null description, details or option description is kept.
     */
    public void filterItems(String name) {
        // Each query filters the full menu, not the previous result; without this, deleting
        // characters could never bring items back.
        resetCategories();
        ArrayList<CategoryMenu> filteredCategories = new ArrayList<>();
        // Results go to a separate list because categories is being iterated here; it is only
        // replaced after the loop.
        for (CategoryMenu cat : categories) {
            ArrayList<ItemMenu> filteredItems = new ArrayList<>();

            for (ItemMenu item : cat.getItens()) {

                if (item.getDescription() != null && item.getDescription().toLowerCase().contains(name.toLowerCase())) {
                    filteredItems.add(item);
                } else if (item.getDetails() != null && item.getDetails().toLowerCase().contains(name.toLowerCase())) {
                    filteredItems.add(item);
                } else if (item.getChoices() != null && !item.getChoices().isEmpty()) {
                    boolean contains = false;
                    for (Garnish garnish : item.getChoices()) {
                        if (garnish.getGarnishItens() != null && !garnish.getGarnishItens().isEmpty() && !contains) {
                            for (GarnishItemMenu garnishItemMenu : garnish.getGarnishItens()) {
                                // The contains flag stops a second matching option, in the same or
                                // a later garnish, from adding the item again.
                                if (garnishItemMenu.getDescription() != null && garnishItemMenu.getDescription().toLowerCase().contains(name.toLowerCase()) && !contains) {
                                    filteredItems.add(item);
                                    contains = true;
                                }
                            }
                        }
                    }
                }
            }
            if (!filteredItems.isEmpty()) {
                // The kept category is a copy, so its item list can be narrowed without touching
                // the original category's full list.
                CategoryMenu tempCat = copyCategory(cat);
                tempCat.setItens(filteredItems);
                filteredCategories.add(tempCat);
            }
        }
        showCategories(filteredCategories);
    }

    public void resetCategories() {
        categories.clear();
        categories.addAll(originalCategories);
    }

    /**
     * The argument must be a different list from the field, because the field is cleared before
     * the argument is copied in.
     */
    public void showCategories(List<CategoryMenu> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        adapter.refresh();
    }

    /**
     * Shallow copy of the listed fields; the item list is the same instance as cat's until the
     * caller replaces it.
     */
    public CategoryMenu copyCategory(CategoryMenu cat) {
        CategoryMenu tempCat = new CategoryMenu();
        tempCat.setItens(cat.getItens());
        tempCat.setCode(cat.getCode());
        tempCat.setEnabled(cat.getEnabled());
        tempCat.setLogoUrl(cat.getLogoUrl());
        tempCat.setName(cat.getName());
        tempCat.setOrder(cat.getOrder());
        tempCat.setPartnerCode(cat.getPartnerCode());
        tempCat.setTemplate(cat.getTemplate());

        return tempCat;
    }

}
