/*
 * Registered on the pager, it moves the indicator and scrolls the tab row as pages are dragged,
 * marks the selected tab, then forwards each event unchanged to the layout's pageChangeListener
 * when one is set. The state from onPageScrollStateChanged is kept so onPageSelected can tell
 * whether a drag is still reporting offsets.
 */
package br.com.solvovia.ifood.presentation.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps the tab strip in step with the pager, then hands each event to the listener set with
 * setOnPageChangeListener.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout layout;
    private int scrollState;

    TabPageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = layout.tabStrip.getChildCount();
        // Skips positions that have no tab, such as scroll events that arrive before the tabs are
        // added.
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        layout.tabStrip.onViewPagerPageChanged(position, positionOffset);
        View selectedTitle = layout.tabStrip.getChildAt(position);
        // The row scrolls by the same fraction of the current tab's width: at offset 0.5 over a
        // 120 px tab it scrolls 60 px past the tab's start.
        int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
        layout.scrollToTab(position, extraOffset);
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager is idle no scroll events follow, so the indicator jumps here; during a
        // drag onPageScrolled already moves it.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.tabStrip.onViewPagerPageChanged(position, 0f);
            layout.scrollToTab(position, 0);
        }
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            layout.tabStrip.getChildAt(i).setSelected(position == i);
        }
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
