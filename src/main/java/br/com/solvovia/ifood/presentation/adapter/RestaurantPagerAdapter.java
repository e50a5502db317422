/*
 * Maps pager positions directly onto a TabItem list and takes each page's fragment and title from
 * the item at that index, so the list order is the tab order and its size is the page count.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.solvovia.ifood.presentation.view.TabItem;

import java.util.List;

/**
 * Pager adapter over a fixed list of tabs, in list order.
 */
public class RestaurantPagerAdapter extends FragmentPagerAdapter {
    final List<TabItem> tabs;

    public RestaurantPagerAdapter(FragmentManager fm, List<TabItem> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment is attached yet for that
        // position.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
