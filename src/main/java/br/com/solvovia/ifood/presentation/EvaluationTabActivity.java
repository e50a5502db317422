/*
 * Shows a two-tab pager: pending evaluations in an EvaluationsListFragment and evaluated orders in
 * an OrdersFragment. onCreate always builds fresh fragments and an adapter in setupViews. On
 * recreation, restoreFragments then swaps in the instances that onSaveInstanceState stored in the
 * FragmentManager, keyed by each class's simple name. A launch extra picks between a back arrow
 * and the drawer menu. refreshFragments reloads both tabs through the fragment fields.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.RestaurantPagerAdapter;
import br.com.solvovia.ifood.presentation.fragment.EvaluationsListFragment;
import br.com.solvovia.ifood.presentation.fragment.OrdersFragment;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;
import br.com.solvovia.ifood.presentation.view.TabItem;

import java.util.ArrayList;
import java.util.List;

public class EvaluationTabActivity extends BaseActivity {

    private ViewPager viewPager;
    private RestaurantPagerAdapter pagerAdapter;

    private EvaluationsListFragment pendingFragment;
    private OrdersFragment evaluatedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluation_orders);

        // The extra defaults to false, so a launch without it gets the drawer menu, not back
        // navigation.
        boolean fromUserArea = getIntent().getBooleanExtra("fromUserArea", false);

        setupToolbar();

        setupViews();

        if (fromUserArea) {
            enableBackNavigation();
        } else {
            enableDrawerMenu();
            drawerMenu.selectItem("key_menu_orders_evaluation");
        }

        // Must run after setupViews, because it reuses the viewPager assigned there. On a first
        // launch the bundle is null and the fragments from setupViews stay in place.
        restoreFragments(savedInstanceState);
    }

    /**
     * On save instance state.
     *
     * @param outState The out state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The keys here must match the ones restoreFragments reads back.
        fragmentManager.putFragment(outState, EvaluationsListFragment.class.getSimpleName(), pendingFragment);
        fragmentManager.putFragment(outState, OrdersFragment.class.getSimpleName(), evaluatedFragment);

        super.onSaveInstanceState(outState);

    }

    /**
     * Restore fragments.
     *
     * @param savedInstanceState The saved instance state.
     */
    private void restoreFragments(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            // Overwrites the fresh instances made in setupViews with the saved ones. After
            // recreation, refreshFragments then reaches the fragments actually attached.
            pendingFragment = (EvaluationsListFragment) fragmentManager.getFragment(savedInstanceState,
                    EvaluationsListFragment.class.getSimpleName());

            evaluatedFragment = (OrdersFragment) fragmentManager.getFragment(savedInstanceState,
                    OrdersFragment.class.getSimpleName());

            // Same tab order and titles as setupViews: position 0 is pending and position 1 is
            // evaluated.
            List<TabItem> pages = new ArrayList<TabItem>();
            pages.add(new TabItem(pendingFragment, getString(R.string.order_evaluation_pending)));
            pages.add(new TabItem(evaluatedFragment, getString(R.string.order_evaluated)));
            pagerAdapter = new RestaurantPagerAdapter(getSupportFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(2);
        }
    }

    private void setupViews() {
        pendingFragment = new EvaluationsListFragment();
        evaluatedFragment = new OrdersFragment();

        List<TabItem> pages = new ArrayList<TabItem>();
        pages.add(new TabItem(pendingFragment, getString(R.string.order_evaluation_pending)));
        pages.add(new TabItem(evaluatedFragment, getString(R.string.order_evaluated)));

        pagerAdapter = new RestaurantPagerAdapter(getSupportFragmentManager(), pages);

        viewPager = (ViewPager) findViewById(R.id.evaluation_order_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With exactly two pages, a limit of 2 keeps both fragments alive while swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(2);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.evaluation_order_sliding_tabs);
        slidingTabLayout.setTabViewIds(R.layout.view_tab_item, R.id.tab_item_text);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.background_main));
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Depends on both fields pointing at live fragments, which setupViews and restoreFragments
     * guarantee before any caller can reach this.
     */
    public void refreshFragments() {
        pendingFragment.loadOrders();
        evaluatedFragment.refreshOrders();
    }

    /**
     * On options item selected.
     *
     * @param item MenuItem.
     * @return Whether the item selection was consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Finishes on the toolbar arrow and still falls through to the base handler.
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen name each time the activity becomes visible.
        TrackingManager.trackScreen(this, "MinhasAvaliações");
    }
}
