/*
 * Finds the tapped view's index among the tab strip's children by identity and selects the pager
 * page at that same index; a view that is not in the strip changes nothing.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

/**
 * Moves the pager to the tapped tab.
 */
class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (v == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
