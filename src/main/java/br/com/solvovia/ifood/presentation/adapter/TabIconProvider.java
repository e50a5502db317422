/*
 * Adds per-position icons to RestaurantPagerAdapter. Positions 0 and 1 get fixed platform
 * drawables, and every later position gets one of two drawables chosen by the logged flag.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import br.com.solvovia.ifood.presentation.view.TabItem;

import java.util.List;

/**
 * Main screen pager adapter whose tabs show icons: restaurants, promotions and the user area,
 * whose icon follows the login state.
 */
public class TabIconProvider extends RestaurantPagerAdapter {
    final Context context;
    private boolean logged = false;

    public TabIconProvider(Context context, FragmentManager fm, List<TabItem> tabs) {
        super(fm, tabs);
        this.context = context;
    }

    public int getPageIcon(int position) {
        if (position == 0) {
            return android.R.drawable.ic_menu_agenda;
        } else if (position == 1) {
            return android.R.drawable.btn_star_big_off;
        }
        // Example: with three tabs, position 2 shows ic_menu_myplaces after setLogged(true) and
        // ic_menu_info_details before it.
        return logged ? android.R.drawable.ic_menu_myplaces : android.R.drawable.ic_menu_info_details;
    }

    /**
     * Only stores the flag; icons already on screen change only when getPageIcon is called again.
     */
    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    public boolean isLogged() {
        return logged;
    }
}
