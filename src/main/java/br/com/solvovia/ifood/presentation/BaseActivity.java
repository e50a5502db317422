/*
 * Shared base for every screen. It provides a lazily built ApiAgent that gets the session account
 * on each access and lazily built preferences named by the session. It also inserts a toolbar and
 * an optional navigation drawer into any layout, keeps one loading dialog at a time, and shows
 * dialogs for server messages and retryable failures. Subclasses call setupToolbar after
 * setContentView, then enableBackNavigation or enableDrawerMenu, both of which rely on the action
 * bar or toolbar set there. sendWithLoading combines these for one request, passing a "00" answer
 * to the caller and showing the messages otherwise.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.model.JSONResponse;
import com.ifood.webservice.request.ServiceCall;

import java.util.LinkedHashMap;
import java.util.Map;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.agent.ApiAgent;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.AppPreferences;
import br.com.solvovia.ifood.session.UserSession;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.NavigationHelper;
import br.com.solvovia.ifood.utils.NetworkUtils;
import br.com.solvovia.ifood.utils.SafeMaterialDialogBuilder;

/**
 * Base of the app's screens: the web-service agent, the user session, the toolbar, the navigation
 * drawer, the loading indicator and the error dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    protected View leftDrawer;
    protected DrawerMenu drawerMenu;
    /**
     * True while the screen is in front (between onResume and onPause).
     */
    protected boolean isActive;

    /**
     * Set only by enableBackNavigation; until then the home button is left to the default
     * handling.
     */
    private boolean backNavigation;
    private ApiAgent webService;
    private AppPreferences appPreferences;
    /**
     * The one loading dialog tracked, or null when none is shown.
     */
    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isFinishing stops a second back press while the screen is already closing, for example
        // after a quick double tap on the up arrow.
        if (item.getItemId() == android.R.id.home && backNavigation && !isFinishing()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isActive() {
        return isActive;
    }

    public IfoodApplication getIfoodApplication() {
        return (IfoodApplication) getApplication();
    }

    /**
     * The web-service agent, carrying the logged-in account.
     */
    public ApiAgent getWebService() {
        if (webService == null) {
            webService = new ApiAgent(this);
        }
        // The account is set on every access, not only at creation, so a login or logout after the
        // first request is picked up by the next one.
        webService.setAccount(getAccount());
        return webService;
    }

    public UserSession getSession() {
        return IfoodApplication.getSession();
    }

    public Account getAccount() {
        return getSession().getAccount();
    }

    public AppPreferences getAppPreferences() {
        if (appPreferences == null) {
            // Built on first use with the session's preferences name and then reused.
            appPreferences = new AppPreferences(this, getSession().getPreferencesName());
        }
        return appPreferences;
    }

    public boolean isFirstTimeOpen() {
        return FeatureFlags.isEnabled(this, "first-time-open", null);
    }

    public boolean isPrivateLabel() {
        return !NavigationHelper.isMainFlavor(this);
    }

    /**
     * An intent opening the restaurant list (the home screen) anew, closing the screens above it.
     */
    public Intent getRestaurantListIntent() {
        Intent intent = new Intent(this, NavigationHelper.getHomeActivity(this));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public boolean hasConnection() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and 0 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void applyFont(TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    // ---- toolbar and drawer

    /**
     * Makes the layout's toolbar (id toolbar) the action bar. A layout without one gets one put
     * above its content.
     */
    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without a toolbar gets one. The content root is moved into a vertical column
        // under an inflated base_toolbar, with height 0 and weight 1 so it fills the rest of the
        // screen.
        if (toolbar == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            View root = content.getChildAt(0);
            // The root must leave content before it can join the column, since a view can have
            // only one parent.
            content.removeView(root);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.base_toolbar, column, false);
            column.addView(toolbar);
            column.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setSupportActionBar(toolbar);
    }

    /**
     * The toolbar's home button goes back.
     */
    public void enableBackNavigation() {
        backNavigation = true;
        // getSupportActionBar is used directly, so setupToolbar must have run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Adds the navigation drawer on the left (the layout's DrawerLayout, or one put around the
     * content) with the toolbar's menu button. Called again, it only refreshes the entries that
     * depend on the login.
     */
    public void enableDrawerMenu() {
        // drawerMenu marks that the drawer was already built, so later calls skip to refresh.
        if (drawerMenu == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // An existing DrawerLayout anywhere in the layout is reused. Only when none exists is
            // the content root wrapped in a new one.
            drawerLayout = findDrawerLayout(content);
            if (drawerLayout == null) {
                View root = content.getChildAt(0);
                content.removeView(root);
                drawerLayout = new DrawerLayout(this);
                drawerLayout.addView(root, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                content.addView(drawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Inflating with drawerLayout as parent but not attached gives the view its layout
            // params, so the drawer keeps the width set in base_drawer_menu.
            leftDrawer = getLayoutInflater().inflate(R.layout.base_drawer_menu, drawerLayout, false);
            drawerLayout.addView(leftDrawer, new DrawerLayout.LayoutParams(leftDrawer.getLayoutParams().width,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
            drawerMenu = new DrawerMenu(leftDrawer);

            // Without a toolbar the toggle works on the action bar instead.
            ActionBarDrawerToggle drawerToggle = toolbar != null
                    ? new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.base_drawer_open, R.string.base_drawer_close)
                    : new ActionBarDrawerToggle(this, drawerLayout, R.string.base_drawer_open, R.string.base_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            // syncState shows the menu icon matching the drawer's current closed state.
            drawerToggle.syncState();
        }
        drawerMenu.refresh();
    }

    /**
     * Searches depth-first, checking the view itself before its children; the first DrawerLayout
     * found is returned.
     */
    private static DrawerLayout findDrawerLayout(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DrawerLayout found = findDrawerLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The entries of the navigation drawer, by key. Choosing one opens its screen.
     */
    public class DrawerMenu implements View.OnClickListener {

        /**
         * Insertion order is kept, so the loops visit the entries in the order they are added
         * below.
         */
        private final Map<String, View> items = new LinkedHashMap<String, View>();
        private String selectedKey;

        DrawerMenu(View menu) {
            items.put("key_menu_home", menu.findViewById(R.id.base_menu_home));
            items.put("key_menu_order_status", menu.findViewById(R.id.base_menu_order_status));
            items.put("key_menu_orders_evaluation", menu.findViewById(R.id.base_menu_orders_evaluation));
            items.put("key_menu_suggest_restaurants", menu.findViewById(R.id.base_menu_suggest_restaurants));
            items.put("key_menu_talk_to_us", menu.findViewById(R.id.base_menu_talk_to_us));
            for (Map.Entry<String, View> item : items.entrySet()) {
                // The tag holds the key, so onClick can tell which entry was tapped.
                item.getValue().setTag(item.getKey());
                item.getValue().setOnClickListener(this);
            }
        }

        /**
         * Marks the entry of the screen being shown.
         */
        public void selectItem(String key) {
            selectedKey = key;
            for (Map.Entry<String, View> item : items.entrySet()) {
                // A key that is not in the map clears every mark. Each entry view is treated as a
                // TextView so its typeface can be set.
                boolean selected = item.getKey().equals(key);
                item.getValue().setSelected(selected);
                ((TextView) item.getValue()).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }

        /**
         * The order entries are shown only to a logged-in user.
         */
        void refresh() {
            // enableDrawerMenu calls this on every call, so a screen that calls it again after a
            // login shows the order entries.
            int visibility = getSession().isLoggedIn() ? View.VISIBLE : View.GONE;
            items.get("key_menu_order_status").setVisibility(visibility);
            items.get("key_menu_orders_evaluation").setVisibility(visibility);
        }

        @Override
        public void onClick(View view) {
            String key = (String) view.getTag();
            drawerLayout.closeDrawer(leftDrawer);
            // Tapping the entry of the current screen only closes the drawer.
            if (!key.equals(selectedKey)) {
                open(key);
            }
        }

        private void open(String key) {
            Intent intent;
            if ("key_menu_home".equals(key)) {
                intent = new Intent(BaseActivity.this, NavigationHelper.getHomeActivity(BaseActivity.this));
                intent.putExtra("retain_order", true);
                // CLEAR_TOP with SINGLE_TOP brings back the existing home screen instead of a new
                // one, delivering this intent with retain_order to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if ("key_menu_order_status".equals(key)) {
                intent = new Intent(BaseActivity.this, StatusOrderActivity.class);
                intent.putExtra("fromMenu", true);
            } else if ("key_menu_orders_evaluation".equals(key)) {
                intent = new Intent(BaseActivity.this, EvaluationTabActivity.class);
            } else if ("key_menu_suggest_restaurants".equals(key)) {
                intent = new Intent(BaseActivity.this, SuggestRestaurantActivity.class);
            } else {
                intent = new Intent(BaseActivity.this, TalkToUsActivity.class);
            }
            startActivity(intent);
            // Screens opened from the drawer replace each other; the home screen stays below them.
            if (!"key_menu_home".equals(selectedKey)) {
                finish();
            }
        }
    }

    // ---- loading and messages

    public void showLoading() {
        showLoading(getString(R.string.wait_loading));
    }

    public void showLoading(String message) {
        // Any previous dialog is closed first, so a second show never leaves an untracked dialog
        // on screen.
        hideLoading();
        // The dialog is not cancelable, so it stays until hideLoading runs; every outcome of a
        // request has to call it.
        loadingDialog = new SafeMaterialDialogBuilder(this)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public void hideLoading() {
        // Does nothing when no dialog is showing, so several callbacks may call it in turn.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Shows the messages the server sent with its answer.
     */
    public void showMessages(String... messages) {
        // The messages are joined one per line into a single dialog.
        new SafeMaterialDialogBuilder(this)
                .content(TextUtils.join("\n", messages))
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Shows a failed request, offering to send it again.
     */
    public void showRequestError(String title, String message, final ServiceCall request) {
        // The Repeat button calls retry on the call passed in; Cancel only closes the dialog.
        new SafeMaterialDialogBuilder(this)
                .title(title)
                .content(message)
                .positiveText(R.string.dialog_button_repeat)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        request.retry();
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Sends the call behind the loading dialog. A "00" answer goes to onDone; any other answer, or
     * no answer, shows the server's messages.
     */
    void sendWithLoading(ServiceCall call, final ServiceCall.SuccessListener onDone) {
        // Both listeners are set before execute, so the answer always finds them in place.
        call.setSuccessListener(new ServiceCall.SuccessListener() {
            @Override
            public void onSuccess(JSONResponse response) {
                // The loading dialog is hidden first on every path, before any message dialog
                // opens.
                hideLoading();
                if ("00".equals(response.getCode())) {
                    onDone.onSuccess(response);
                } else {
                    // A non-"00" answer arrives as a success but only its messages are shown;
                    // onDone is not called.
                    showMessages(response.getMessages());
                }
            }
        });
        call.setErrorListener(new ServiceCall.ErrorListener() {
            @Override
            public void onError(JSONResponse response) {
                hideLoading();
                showMessages(response.getMessages());
            }
        });
        // The loading dialog is shown before execute, so it is already up when the call starts.
        showLoading();
        call.execute();
    }
}
