/*
 * Shows one menu item for a quick single-item order, with its description, image, category label,
 * delivery time and a quantity picker that keeps the total current. onCreate binds the views, then
 * reads the item, restaurant and category from saved state or from the intent. It makes sure the
 * session has an order and this restaurant, then fills the views. readArguments must run first
 * because populateViews reads what it stored. A first-time info dialog may appear, and leaving
 * through home or back clears the session order.
 */
package br.com.solvovia.ifood.presentation;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.dialog.InfoDialog;
import br.com.solvovia.ifood.session.SessionManager;
import br.com.solvovia.ifood.utils.FeatureFlags;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ifood.webservice.model.menu.CategoryMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.math.BigDecimal;

public class PreviewOrderNowActivity extends RootViewActivity {


    @Bind(R.id.preview_order_now_header_img)
    protected ImageView mItemImage;
    @Bind(R.id.preview_order_now_item_description)
    protected TextView mItemDescription;
    @Bind(R.id.preview_order_now_item_details)
    protected TextView mItemDetails;
    @Bind(R.id.preview_order_now_restaurant_label)
    protected TextView mRestaurantLabel;
    @Bind(R.id.btn_item_sub)
    protected ImageView mButtonSubItem;
    @Bind(R.id.btn_item_add)
    protected ImageView mButtonAddItem;
    @Bind(R.id.qty_items_field)
    protected TextView mItemQnty;
    @Bind(R.id.preview_order_now_total_amount)
    protected TextView mOrderTotal;
    @Bind(R.id.preview_order_now_estimate_time)
    protected TextView mRestaurantDeliveryTime;
    @Bind(R.id.preview_order_now_button_next)
    protected Button mNextButton;

    // My data entries
    ItemOrder itemOrder;
    Restaurant restaurant;
    private ItemMenu itemMenu;
    private CategoryMenu categoryMenu;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_preview_order_now);

        ButterKnife.bind(this);
        setupToolbar();

        readArguments(savedInstance);
        initSession();
        populateViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-null values are stored. The keys match those readArguments reads, so the item
        // and its quantity survive a recreation.
        if (restaurant != null)
            outState.putSerializable("restaurant", restaurant);

        if (itemMenu != null)
            outState.putSerializable("item_menu", itemMenu);

        if (itemOrder != null)
            outState.putSerializable("item_order", itemOrder);

        if (categoryMenu != null)
            outState.putSerializable("category-menu", categoryMenu);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        // From Lollipop on, the status bar is made transparent and the root view is padded by the
        // bar's height, so content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = getStatusBarHeight();
            rootView.setPadding(0, statusBarHeight, 0, 0);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    public void readArguments(Bundle savedInstance) {
        Bundle intentExtras = getIntent().getExtras();
        // A saved-state bundle wins over the intent extras. Either one must hold "item_menu",
        // "restaurant" and "category-menu" for populateViews to work.
        Bundle extras = (savedInstance != null ? savedInstance : intentExtras);

        itemMenu = (ItemMenu) extras.getSerializable("item_menu");
        restaurant = (Restaurant) extras.getSerializable("restaurant");
        categoryMenu = (CategoryMenu) extras.getSerializable("category-menu");

        // Without a saved item order, a new one is built from the menu item with quantity 1.
        if (extras.containsKey("item_order")) {
            itemOrder = (ItemOrder) extras.get("item_order");
        }
        else {
            itemOrder = new ItemOrder(itemMenu);
            itemOrder.setQty(new BigDecimal(1));
        }

    }

    public void initSession() {
        // An existing session order is kept, but the session restaurant is always replaced by this
        // screen's restaurant.
        if (SessionManager.getInstance().getOrder() == null) {
            SessionManager.getInstance().setOrder(new Order());
        }

        SessionManager.getInstance().setRestaurant(restaurant);
    }

    public void populateViews() {
        mItemDescription.setText(itemMenu.getDescription());
        ImageLoaderHelper.loadDishImage(this, itemMenu.getLogoUrl(), mItemImage);
        mItemDetails.setText(itemMenu.getDetails());
        mRestaurantLabel.setText(Html.fromHtml(getString(R.string.preview_order_now_restaurant_label, categoryMenu.getName())));
        mRestaurantDeliveryTime.setText(getString(R.string.preview_order_now_deliverY_time_info, restaurant.getDeliveryTime()));

        // Runs before the listeners are attached and sets the first count, total and minus-button
        // state.
        updateQuantity(itemOrder.getQty());

        mButtonSubItem.setOnClickListener(new SubQuantityListener(this));
        mButtonAddItem.setOnClickListener(new AddQuantityListener(this));
        mNextButton.setOnClickListener(new NextStepListener(this));

        showNowInfoDialog();
    }

    private void showNowInfoDialog() {

        // Shown only while the "first-time-now" flag is enabled. When "MOBILE.NOW.DIALOG" has a
        // value, the message includes that text and the delivery time; otherwise it is the default
        // text.
        if (!isFirstTime())
            return;

        String tag = "InfoDialog";
        String message;

        if (FeatureFlags.getString(this, "MOBILE.NOW.DIALOG", null) == null) {
            message = getString(R.string.ifood_now_info_dialog_text_default);
        }
        else {
            message = getString(R.string.ifood_now_info_dialog_text, FeatureFlags.getString(this, "MOBILE.NOW.DIALOG", null), restaurant.getDeliveryTime());
        }

        InfoDialog dialog = (InfoDialog) getFragmentManager().findFragmentByTag(tag);

        // Only a newly created dialog is configured and shown. A dialog found by tag was restored
        // with the screen and is already showing.
        if (dialog == null) {

            dialog = InfoDialog.newInstance(message, getString(R.string.ifood_now_info_dialog_button));
            dialog.setTitleBackgroundResId(R.drawable.img_header_buildings);
            dialog.setTitleColorResId(R.color.white);
            dialog.setTitleResId(R.string.ifood_now_info_dialog_title);

            dialog.setListener(new NowInfoDialogListener(this));

            dialog.show(getFragmentManager(), tag);
        }

    }

    public void resetSession () {
        SessionManager.getInstance().clearOrder();
    }

    private boolean isFirstTime (){
        return FeatureFlags.isEnabled(this, "first-time-now", null);
    }

    public void updateQuantity (BigDecimal qty) {
        itemOrder.setQty(qty);
        mItemQnty.setText(qty.toString());
        // The total multiplies the integer part of the quantity by the unit price: 3 at 12.50
        // gives 37.50.
        double price = itemOrder.getQty().intValue() * itemOrder.getUnitPrice().doubleValue();
        mOrderTotal.setText(Html.fromHtml(getString(R.string.preview_order_now_order_amount, TextFormatter.formatPrice(BigDecimal.valueOf(price)))));

        // At quantity 1 the minus button is disabled, so it cannot be clicked.
        if (qty.intValue() == 1) {
            mButtonSubItem.setEnabled(false);
        }
        else {
            mButtonSubItem.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home and back both clear the session order before this screen closes.
                resetSession();
                finish();

                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        resetSession();
        super.onBackPressed();
    }

}
