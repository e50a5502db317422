/*
 * An immutable pair that a tabbed pager adapter can read: the fragment shown as the page and the
 * title shown on its tab, both stored as given.
 */
package br.com.solvovia.ifood.presentation.view;

import android.support.v4.app.Fragment;

/**
 * One page of a tabbed pager: its fragment and its tab title.
 */
public class TabItem {
    private final Fragment fragment;
    private final String title;

    public TabItem(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
