/*
 * Shows a header that switches between a loading spinner, an onboarding panel and a list of dishes
 * fetched for a set of restaurants. The first time setRestaurants runs, it posts a
 * NowHeaderViewedRunnable, builds a fresh RequestManager and sends one menu request per
 * restaurant. checkAllLoaded waits until menusByRestaurant has an entry for every restaurant. It
 * then either schedules the slide runnable and calls the callback's onShow, or calls onHide when
 * no dish was collected. The three containers are switched through hideAllContainers, and a
 * single-dish list is centred using the width captured in onSizeChanged.
 */
package br.com.solvovia.ifood.presentation.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.agent.ApiAgent;
import br.com.solvovia.ifood.mechanism.RequestManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ifood.webservice.request.ServiceCall;
import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NowHeaderView extends LinearLayout {

    @Bind(R.id.now_header_button_show) protected TextView mButtonShow;
    @Bind(R.id.now_disclaimer_menu) protected TextView mMenuText;
    @Bind(R.id.now_disclaimer_onboarding) protected TextView mOnBoardingText;
    @Bind(R.id.view_now_loading_ic) protected ImageView mLoadingIcon;

    @Bind(R.id.now_logo_onboarding) protected ImageView mOnBoardingLogo;
    @Bind(R.id.now_moto_img) protected ImageView mOnBoardingMoto;

    @Bind(R.id.view_now_loading_container) protected LinearLayout mLoadingContainer;
    @Bind(R.id.view_now_row_onboarding_container) protected RelativeLayout mOnBoardingLayoutContainer;

    @Bind(R.id.view_now_row_menu_container) protected LinearLayout mMenuLayoutContainer;
    @Bind(R.id.now_menu_list_container) protected LinearLayout mMenuListLayout;
    @Bind(R.id.now_menu_title) protected LinearLayout mMenuTitleContainer;

    /**
     * Restaurants whose menus are requested; a setRestaurants call with a null or empty list
     * leaves them unchanged.
     */
    List<Restaurant> restaurants;
    /**
     * Every collected dish. checkAllLoaded tests it for emptiness, and populateMenuList uses its
     * size for singleItem and the last-row test; this class itself never adds to it.
     */
    List<ItemMenu> items;

    /**
     * One category list per restaurant whose menu has arrived; checkAllLoaded compares its size
     * with restaurants.size() to decide that loading is complete, while this class itself only
     * clears and reads it.
     */
    HashMap<Restaurant, List<CategoryMenu>> menusByRestaurant;

    /**
     * Last size from onSizeChanged, in pixels; both stay 0 until the first layout, so animations
     * and margins computed earlier use 0.
     */
    private int width;
    private int height;

    private HeaderActionListener callback;

    /**
     * Base row margin in dp, converted to pixels by computeItemMargin.
     */
    private final int margin = 16;
    /**
     * Minimum time in ms between the start of the menu requests and the slide that checkAllLoaded
     * posts.
     */
    private final int delayMillis = 3000;

    /**
     * True only when exactly one dish exists; set by populateMenuList and read by the margin code
     * to centre that single row.
     */
    boolean singleItem = false;
    /**
     * Set after the first accepted setRestaurants call and never reset, so later calls only
     * replace the restaurant list.
     */
    private boolean requestsStarted = false;
    private RequestManager requestManager;
    ObjectAnimator loadingAnimator;
    /**
     * Wall-clock start of the latest requestMenus batch, used for the delay in checkAllLoaded.
     */
    private long menuRequestStartTime;
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread.
     */
    private Handler uiHandler;

    public NowHeaderView(Context context) {
        super(context);
        restaurants = new ArrayList<>();
        items = new ArrayList<>();
        menusByRestaurant = new HashMap<>();
        initViews(context);
    }

    public void setCallback(HeaderActionListener callback) {
        this.callback = callback;
    }

    /**
     * Inflates the layout directly into this LinearLayout and binds the fields; the disclaimer
     * texts can only be set after binding. Both disclaimers show the same HTML string.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_header_restaurants_now, this);
        ButterKnife.bind(this, v);

        mOnBoardingText.setText(Html.fromHtml(getResources().getString(R.string.ifood_now_header_disclaimer)));
        mMenuText.setText(Html.fromHtml(getResources().getString(R.string.ifood_now_header_disclaimer)));

        uiHandler = new Handler(Looper.getMainLooper());
    }

    final void hideAllContainers() {
        mLoadingContainer.setVisibility(View.GONE);
        mOnBoardingLayoutContainer.setVisibility(View.GONE);
        mMenuLayoutContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Builds a new ApiAgent on every call. When the session is logged in, it attaches the session
     * account, or the default account when there is no account or it has no email; when logged
     * out, the agent has no account.
     */
    public ApiAgent getAgent() {
        ApiAgent apiAgent = new ApiAgent(IfoodApplication.getInstance());
        if (IfoodApplication.getSession().isLoggedIn()) {
            Account account = IfoodApplication.getSession().getAccount();
            if (account == null || (account != null && account.getEmail() == null)) {
                account = IfoodApplication.getSession().getDefaultAccount();
            }
            apiAgent.setAccount(account);
        }
        return apiAgent;
    }
    
    public void setRestaurants(List<Restaurant> restaurants) {
        // A null or empty list keeps the previous restaurants rather than clearing them.
        if (restaurants != null && !restaurants.isEmpty()) {
            this.restaurants.clear();
            this.restaurants.addAll(restaurants);
        }
        // Prevent loading menu for multiple calls.
        if (!requestsStarted) {
            // Drops every pending post on uiHandler, including a delayed slide from
            // checkAllLoaded.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.post(new NowHeaderViewedRunnable(this));

            // resetRequests must come before requestMenus so that the new calls go through a fresh
            // RequestManager into an emptied menusByRestaurant.
            resetRequests();
            requestMenus();
            requestsStarted = true;
        }
    }

    final boolean isFirstTime() {
        return FeatureFlags.isEnabled(getContext(), "first-time-now", null);
    }

    final void showLoading() {
        // Spins the icon to 360 degrees every 2000 ms, repeating forever; a null interpolator
        // makes the spin linear.
        loadingAnimator = ObjectAnimator.ofFloat(mLoadingIcon, "rotation", 360);
        loadingAnimator.setDuration(2000);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setInterpolator(null);
        loadingAnimator.addListener(new LoadingAnimatorListener(this));
        loadingAnimator.start();

        // Drops the icon from y = 1000 to just above the vertical middle: with height 600 it ends
        // at 600 / 2 - 40 = 260, and before the first layout it ends at -40.
        ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(mLoadingIcon, "y", 1000, (height / 2) - 40);
        moveAnimation.setDuration(1500);
        moveAnimation.start();

        hideAllContainers();
        mLoadingContainer.setVisibility(View.VISIBLE);
    }

    private void reverseAnimator(Animator animator) {
        // The cast requires an ObjectAnimator; any other Animator throws ClassCastException.
        ObjectAnimator objAnim = (ObjectAnimator) animator;
        objAnim.reverse();
    }

    final void slideLoadingIcon() {
        // Moves the icon's left edge to x = width, the view's right edge, accelerating over 800
        // ms, with NowHeaderAnimatorListener receiving the animation events.
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(mLoadingIcon, "x", width);
        objAnimator.setDuration(800);
        objAnimator.setInterpolator(new AccelerateInterpolator());
        objAnimator.addListener(new NowHeaderAnimatorListener(this));
        objAnimator.start();
    }

    /**
     * Unlike showMenu, this does not call hideAllContainers, so the loading and menu containers
     * keep their current visibility. The logo starts 200 ms late and runs 700 ms, and the
     * disclaimer runs 800 ms, so the pieces arrive staggered.
     */
    public void showOnBoarding() {

        mButtonShow.setOnClickListener(new OpenPreviewClickListener(this));

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_slide_right);
        animation.setDuration(700);
        animation.setStartOffset(200);

        Animation disclaimer = AnimationUtils.loadAnimation(getContext(), R.anim.show_slide_right);
        disclaimer.setDuration(800);

        Animation button = AnimationUtils.loadAnimation(getContext(), R.anim.show_slide_right);
        button.setDuration(700);

        Animation moto = AnimationUtils.loadAnimation(getContext(), R.anim.show_slide_right);
        moto.setDuration(700);

        mOnBoardingLayoutContainer.setVisibility(View.VISIBLE);

        mOnBoardingLogo.startAnimation(animation);
        mOnBoardingText.startAnimation(disclaimer);
        mOnBoardingMoto.startAnimation(moto);
        mButtonShow.startAnimation(button);

    }

    /**
     * Hides every container first so only the menu shows; the title slides in over 800 ms and the
     * list over 1000 ms.
     */
    public void showMenu() {
        Animation animDisclaimer = AnimationUtils.loadAnimation(getContext(), R.anim.show_slide_right);
        animDisclaimer.setDuration(800);

        Animation animMenu = AnimationUtils.loadAnimation(getContext(), R.anim.show_slide_right);
        animMenu.setDuration(1000);

        hideAllContainers();
        mMenuLayoutContainer.setVisibility(View.VISIBLE);

        mMenuTitleContainer.startAnimation(animDisclaimer);
        mMenuListLayout.startAnimation(animMenu);

    }

    /**
     * Replaces the manager on each call rather than reusing it, pairing it with a new
     * MenuLoadListener on the main looper.
     */
    public void resetRequests() {
        menusByRestaurant.clear();
        requestManager = new RequestManager(new Handler(Looper.getMainLooper()), new MenuLoadListener(this));
    }

    public void requestMenus() {
        // Recorded before the loop so that checkAllLoaded measures the whole batch. Each
        // restaurant gets its own ApiAgent from getAgent, and the restaurant is handed to the
        // manager together with its call.
        menuRequestStartTime = System.currentTimeMillis();
        for (Restaurant restaurant : restaurants) {
            ServiceCall call =  getAgent().getRestaurantMenu(restaurant.getId());
            requestManager.request(call, restaurant);
        }
    }

    public void checkAllLoaded() {
        // Passes only once every restaurant has an entry; with no restaurants at all, both sizes
        // are 0 and the check passes at once.
        if (menusByRestaurant.size() == restaurants.size()) {
            if (!items.isEmpty()) {
                int delay = delayMillis;
                // The slide waits the full 3000 ms unless loading already took longer. A load of
                // 1200 ms still waits 3000 ms, and a load of 3500 ms waits 0.
                if (System.currentTimeMillis() - menuRequestStartTime > delayMillis) {
                    delay = 0;
                }

                uiHandler.postDelayed(new NowHeaderSlideRunnable(this), delay);
                callback.onShow();
            } else {
                // With no dish collected, the header asks to be hidden and no slide is posted.
                callback.onHide();
            }
        }
    }

    /**
     * Rows are built before OnboardingTextUpdater is posted, so the posted runnable runs after the
     * list exists.
     */
    final void showMenuList() {
        populateMenuList();
        uiHandler.post(new OnboardingTextUpdater(this));
    }

    public void populateMenuList() {

        // Old rows are cleared first because isLast counts the rows already present. Rows follow
        // HashMap key order, not the order of the restaurants list.
        mMenuListLayout.removeAllViews();
        singleItem = (items.size() == 1);

        // populate;
        for (Restaurant restaurant : menusByRestaurant.keySet()) {
            List<CategoryMenu> menus = menusByRestaurant.get(restaurant);
            for (CategoryMenu menu : menus) {
                for (int i = 0; i < menu.getItens().size(); i++) {
                    ItemMenu itemMenu = menu.getItens().get(i);
                    // The last row of all restaurants' dishes, counted by the rows already added.
                    boolean isLast = mMenuListLayout.getChildCount() >= items.size() - 1;
                    // With 3 dishes, isLast is false while 0 or 1 rows exist and true for the
                    // third row, since 2 >= 3 - 1.
                    addMenuItemView(menu, itemMenu, restaurant, isLast);
                }
            }
        }
    }

    /**
     * Returns without adding a row when the dish or restaurant is null. Each row is inflated
     * without a parent, filled with the dish image, description and formatted unit price, and made
     * clickable through MenuItemClickListener.
     */
    public void addMenuItemView(CategoryMenu categoryMenu, ItemMenu itemMenu, Restaurant restaurant, boolean isLast) {
        if (itemMenu == null || restaurant == null) return;

        View item = LayoutInflater.from(getContext()).inflate(R.layout.view_now_menu_item, null);
        TextView description = (TextView) item.findViewById(R.id.now_item_description);
        TextView price = (TextView) item.findViewById(R.id.now_item_price);
        View itemContainer = item.findViewById(R.id.view_now_menu_item_container);
        ImageView imgDish = (ImageView) item.findViewById(R.id.now_item_img);
        ImageLoaderHelper.loadDishImage(getContext(), itemMenu.getLogoUrl(), imgDish);

        description.setText(itemMenu.getDescription());
        price.setText(TextFormatter.formatPrice(itemMenu.getUnitPrice()));
        itemContainer.setOnClickListener(new MenuItemClickListener(this, restaurant, itemMenu, categoryMenu));

        float marginLeft = computeItemMargin(item);
        // Only the final row of a multi-dish list gets a right margin, so the list ends with the
        // same gap each row has on its left; a single centred row gets none.
        float marginRight = singleItem ? 0 : (isLast ? computeItemMargin(item) : 0);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins((int)marginLeft, 0, (int)marginRight, 0);
        mMenuListLayout.addView(item, params);
    }

    /**
     * Returns the left margin in pixels. Density is cut to an int before multiplying, so 2.0 gives
     * 32 px, 2.75 also gives 32 px, and densities below 1 keep 16 px. For a single dish the margin
     * centres the row instead: width 1080 and row width 400 give 540 - 200 = 340.
     */
    private float computeItemMargin(View item) {
        float marginLeft;
        int marginPx = margin;
        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        if (displayMetrics.density >= 1) {
            marginPx *= (int) displayMetrics.density;
        } else {
            marginPx *= 1;
        }
        if (!singleItem) {
            marginLeft = marginPx;
        } else {
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural width.
            item.measure(0, 0);
            marginLeft = (width / 2) - (item.getMeasuredWidth()/2);
        }
        return marginLeft;
    }



}
