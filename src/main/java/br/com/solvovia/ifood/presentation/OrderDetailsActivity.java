/*
 * Shows one past order: the restaurant's logo, name and phone, and the ordered items. The order
 * comes from saved state when the activity is recreated, otherwise from the intent extra "order",
 * and onSaveInstanceState stores it again under the same key. When no order is found, a
 * non-cancelable error dialog appears and the rest of the setup is skipped. Every view reads from
 * the first entry of the order's restaurant orders.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.OrderItemsAdapter;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.order.Order;

public class OrderDetailsActivity extends BaseActivity {

    ImageView logoImage;
    TextView nameText;
    TextView phoneText;
    FloatingActionButton phoneButton;

    RecyclerView itemsList;
    OrderItemsAdapter itemsAdapter;
    Order order;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // Saved state wins over the intent, so a recreated screen shows the order it last stored.
        if (savedInstanceState != null) { // If recreating from saved state
            order = (Order) savedInstanceState.getSerializable("order");
        } else {
            // Get order
            Intent intent = getIntent();
            order = (Order) (intent != null ? intent.getSerializableExtra("order") : null);
        }

        // Because the dialog is not cancelable, its neutral button is the only way to dismiss it.
        // The return leaves the views and toolbar unset.
        if (order == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.error))
                    .setCancelable(false)
                    .setTitle(R.string.fail)
                    .setNeutralButton(getString(R.string.back), new DialogDismissListener(this));
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        logoImage = (ImageView) findViewById(R.id.image_restaurant_logo);
        nameText = (TextView) findViewById(R.id.text_restaurant_name);
        phoneText = (TextView) findViewById(R.id.text_restaurant_phone);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Toolbar) findViewById(R.id.toolbar)).setElevation(0);
        }

        itemsList = (RecyclerView) findViewById(R.id.order_details);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        itemsList.setLayoutManager(llm);
        // Index 0 is used here and below, so the order must hold at least one restaurant order.
        // The adapter gets both that entry's items and the whole order.
        itemsAdapter = new OrderItemsAdapter(this, order.getRestaurantOrder().get(0).getItens(), order);
        itemsList.setAdapter(itemsAdapter);

        phoneButton = (FloatingActionButton) findViewById(R.id.fab_phone);

        ImageLoaderHelper.loadRestaurantLogo(this, order.getRestaurantOrder().get(0).getRestaurant().getLogoUrl(), logoImage);
        nameText.setText(order.getRestaurantOrder().get(0).getRestaurant().getName());
        phoneText.setText(TextFormatter.formatPhone(order.getRestaurantOrder().get(0).getRestaurant().getPhoneIf()));
        // The call button is wired only when the restaurant has a phone number; otherwise it is
        // hidden, while the text view is still filled from the same value.
        if (!(order.getRestaurantOrder().get(0).getRestaurant().getPhoneIf() == null)) {
            phoneButton.setOnClickListener(new PhoneCallListener(this));
        } else {
            phoneButton.setVisibility(View.GONE);
        }


        setupToolbar();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        // Both the action bar and the collapsing toolbar get empty titles, so neither draws a
        // title over the header.
        getSupportActionBar().setTitle("");

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // After finishing, control still falls through to the superclass, whose return
                // value is used.
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen is tracked again.
        TrackingManager.trackScreen(this, "DetalhesPedido");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // If order is null, null is saved and the next recreation shows the error dialog again.
        outState.putSerializable("order", order);
    }
}
