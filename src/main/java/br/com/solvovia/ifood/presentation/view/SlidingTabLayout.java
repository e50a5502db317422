/*
 * A horizontally scrolling tab row for a ViewPager. setViewPager fills the TabStrip child with one
 * tab view per page and sets the pager's page listener. Tab clicks go to a shared
 * TabClickListener. The settings setDistributeEvenly, setTitleIcon, setTabViewIds and the content
 * descriptions are read only while the tabs are built, so they must be set before setViewPager.
 * scrollToTab keeps the chosen tab near the left edge.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.adapter.TabIconProvider;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * When true, each tab gets width 0 and weight 1, so the strip's width is split equally. For
     * example, 3 tabs on a 900-pixel strip get 300 each.
     */
    private boolean distributeEvenly;


    /**
     * 0 means no custom layout, so default tab views are built.
     */
    private int tabViewLayoutId;
    private int tabViewTextId;
    /**
     * In icon mode the title view is used as an ImageView and no text is set.
     */
    private boolean titleIcon = false;
    final TabStrip tabStrip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Looked up by tab index while the tabs are built. An index with no entry leaves that tab's
     * content description unchanged.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray<>();
    /**
     * 24dp in pixels, for example 48 at a density of 2.
     */
    private int tabTitleOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setHorizontalScrollBarEnabled(false);
        this.setFillViewport(true);
        this.tabTitleOffset = (int)(24.0F * this.getResources().getDisplayMetrics().density);
        this.tabStrip = new TabStrip(context);
        // With fillViewport the strip stretches when the tabs are narrower than the view.
        this.addView(this.tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.tabStrip.setCustomTabColorizer(colorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setTabViewIds(int layoutResId, int textViewId) {
        this.tabViewLayoutId = layoutResId;
        this.tabViewTextId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are always removed, so a null pager leaves an empty strip.
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if(viewPager != null) {
            // The pager keeps only one listener set this way. Callers therefore go through
            // setOnPageChangeListener here, which stores theirs in pageChangeListener instead of
            // replacing this one.
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
            this.populateTabStrip();
        }

    }

    public View getTabView(int position) {
        // getChildAt returns null for an index with no tab.
        return this.tabStrip != null?this.tabStrip.getChildAt(position):null;
    }

    /**
     * Builds a text tab of 12sp bold, centred and all caps, with the theme's
     * selectableItemBackground and 16dp padding on every side.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TypedValue outValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);
        int padding = (int)(16.0F * this.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * viewPager and its adapter must not be null. One tab is added per page, in page order.
     */
    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener(this);

        for(int iterator = 0; iterator < adapter.getCount(); ++iterator) {
            View tabView = null;
            View tabTitleView = null;
            // With a custom layout, the title view is found by tabViewTextId and cast to the type
            // the mode needs, so a view of the wrong type throws ClassCastException.
            if(tabViewLayoutId != 0){
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                if(!titleIcon)
                    tabTitleView = (TextView) tabView.findViewById(tabViewTextId);
                else
                    tabTitleView = (ImageView) tabView.findViewById(tabViewTextId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // A default tab is itself the TextView that takes the title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Icons are set only when the adapter implements TabIconProvider. In icon mode
            // tabTitleView must be an ImageView.
            if (titleIcon && adapter instanceof TabIconProvider) {
                int defaultResId = ((TabIconProvider) adapter).getPageIcon(iterator);
                ((ImageView) tabTitleView).setImageResource(defaultResId);
            }
            if (distributeEvenly) {
                // Assumes LinearLayout params. The default tab sets these, and an inflated tab
                // gets its params from tabStrip.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            // In text mode the title view must be a TextView that is not null.
            if(! titleIcon) {
                ((TextView) tabTitleView).setText(adapter.getPageTitle(iterator));
                BaseActivity.applyFont((TextView)tabTitleView);
            }
            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(iterator, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // The tab for the pager's current page starts selected.
            if (iterator == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    public void setTitleIcon(boolean titleIcon){
        this.titleIcon = titleIcon;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Scrolls the current tab into place once the view is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Indexes outside the tabs are ignored. The target is the tab's left edge plus the offset,
     * minus tabTitleOffset except for the first tab at offset 0. For example, a tab with its left
     * edge at 400 and an offset of 48 gives 352, while tab 0 at offset 0 gives 0.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= tabTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }
}
