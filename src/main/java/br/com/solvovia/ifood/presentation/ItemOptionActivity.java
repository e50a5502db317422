/*
 * Lets the user choose options within one garnish group of a menu item. On a first launch it reads
 * the item, order and group index from intent extras. It takes the Garnish at that index and turns
 * each of its menu options into a GarnishItemOrder line. On recreation the same state comes back
 * from numbered bundle keys. The lines are shared with GarnishOptionAdapter, and validateChoices
 * sums their quantities against the group's min and max. Result codes 90 and 99 are passed back up
 * the chain of screens.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.GarnishOptionAdapter;

import com.ifood.webservice.model.menu.Garnish;
import com.ifood.webservice.model.menu.GarnishItemMenu;
import com.ifood.webservice.model.menu.ItemMenu;
import com.ifood.webservice.model.order.GarnishItemOrder;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.restaurant.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class ItemOptionActivity extends BaseActivity {

    Garnish garnish;

    List<GarnishItemOrder> garnishItemOrders;
    ItemMenu itemMenu;
    ItemOrder itemOrder;
    GarnishOptionAdapter garnishAdapter;
    /**
     * Index into itemMenu.getChoices() that selects which garnish group this screen edits.
     */
    Integer choiceIndex;
    ListView optionsList;

    Restaurant restaurant;

    /**
     * When true, leaving by back or the toolbar arrow sets result 90 for the caller.
     */
    boolean openedFromPromotion;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_option);

        Intent intent = getIntent();
        openedFromPromotion = intent.getBooleanExtra("isOpenFromPromotion", false);

        this.garnishItemOrders = new ArrayList<GarnishItemOrder>();

        int i = 0;

        if (savedInstanceState != null) {
            GarnishItemOrder garnishItemOrder;
            // Reads garnishItemOrderList0, garnishItemOrderList1 and so on until the first missing
            // key. For example, three saved lines are read at 0, 1 and 2, and the loop stops at 3.
            // This relies on onSaveInstanceState writing contiguous indices.
            while ((garnishItemOrder = (GarnishItemOrder) savedInstanceState.getSerializable("garnishItemOrderList" + i)) != null) {
                garnishItemOrders.add(garnishItemOrder);
                i++;
            }

            itemMenu = (ItemMenu) savedInstanceState.getSerializable("mItemMenu");
            itemOrder = (ItemOrder) savedInstanceState.getSerializable("mItemOrder");
            // getInt yields 0 when the key is absent.
            choiceIndex = savedInstanceState.getInt("choiceIndex");

            garnish = (Garnish) savedInstanceState.getSerializable("choice");

            restaurant = (Restaurant) savedInstanceState.getSerializable("restaurant");

        } else {
            restaurant = (Restaurant) intent.getSerializableExtra("restaurant");
            Bundle extras = getIntent().getExtras();
            // Without extras there is no item to edit, so the screen closes. The return skips the
            // view setup, which would dereference null fields.
            if (extras == null) {
                Toast.makeText(ItemOptionActivity.this, R.string.item_option_complement_problem, Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else {
                itemMenu = (ItemMenu) extras.get("ITEM_MENU");
                itemOrder = (ItemOrder) extras.get("ITEM_ORDER");
                // Defaults to the first group.
                choiceIndex = extras.getInt("CHOICE_INDEX", 0);
            }

            // A null or empty choice list, or a null group at the index, ends the screen with the
            // same toast.
            if (itemMenu.getChoices() != null && itemMenu.getChoices().size() > 0 && itemMenu.getChoices().get(choiceIndex) != null) {
                garnish = itemMenu.getChoices().get(choiceIndex);
            } else {
                Toast.makeText(ItemOptionActivity.this, R.string.item_option_complement_problem, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            if (garnish != null && garnish.getGarnishItens() != null) {
                // One order line per menu option, in menu order; these lines are what the adapter
                // and validateChoices work on.
                for (GarnishItemMenu gim : garnish.getGarnishItens()) {
                    GarnishItemOrder garnishItemOrder = new GarnishItemOrder(gim);
                    garnishItemOrders.add(garnishItemOrder);
                }
            }
        }

        optionsList = (ListView) findViewById(R.id.options_list);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The list is passed only for layout parameters, with attachToRoot false, because
        // addHeaderView attaches the header itself.
        View optionsHeader = layoutInflater.inflate(R.layout.view_item_option_list_header, optionsList, false);
        TextView garnishName = (TextView) optionsHeader.findViewById(R.id.garnish_name);

        int garnishMax = garnish.getMax();
        int garnishMin = garnish.getMin();

        garnishAdapter = new GarnishOptionAdapter(this, garnishItemOrders, garnishMax, garnishMin);
        // The header is not selectable. Positions given to item click listeners count it as
        // position 0, so the first option is at position 1.
        optionsList.addHeaderView(optionsHeader, null, false);
        optionsList.setAdapter(garnishAdapter);

        optionsList.setSelectionAfterHeaderView();

        if (garnishName != null && garnish != null && garnish.getName() != null && !garnish.getName().isEmpty()) {
            // A maximum above 1 shows the min/max hint.
            if (garnish.getMax() > 1) {
                // For example, min 1 and max 3 formats the name with 1 and 3. A group with max 1
                // shows only its name.
                garnishName.setText(getString(R.string.item_option_min_and_max, garnish.getName(), garnish.getMin(), garnish.getMax()));
            } else {
                garnishName.setText(garnish.getName());
            }
        }
        // Row taps get a listener only in the single-choice case, named group or not.
        if (garnish.getMax() <= 1) {
            optionsList.setOnItemClickListener(new GarnishItemClickListener(this));
        }

        Button nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));

        setupToolbar();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // itemMenu is set on every path that reaches this call, from extras or from saved state.
        getSupportActionBar().setTitle(this.itemMenu.getDescription());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // One key per line, contiguous from 0, matching the read loop in onCreate.
        for (int i = 0; i < garnishItemOrders.size(); i++) {
            outState.putSerializable("garnishItemOrderList" + i, garnishItemOrders.get(i));
        }
        outState.putSerializable("mItemMenu", this.itemMenu);
        outState.putSerializable("mItemOrder", this.itemOrder);
        outState.putSerializable("choice", garnish);
        outState.putInt("choiceIndex", choiceIndex);
        outState.putSerializable("restaurant", restaurant);
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackScreen(this, "ListaOpcoes");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (openedFromPromotion) {
                    // 90 is also one of the codes onActivityResult relays, so a promotion flow
                    // unwinds through each screen.
                    setResult(90);
                }

                // The extra selects which exit animation plays.
                if (getIntent().getBooleanExtra("cameFromItemOption", false)) {
                    finish();
                    this.overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
                } else {
                    finish();
                    this.overridePendingTransition(R.anim.open_fade, R.anim.close_next);
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (openedFromPromotion) {
            setResult(90);
        }

        // The transition is overridden after the base call has finished the activity, so it
        // applies to the closing screen.
        super.onBackPressed();

        if (getIntent().getBooleanExtra("cameFromItemOption", false)) {
            this.overridePendingTransition(R.anim.open_fade, R.anim.close_slide_right);
        } else {
            this.overridePendingTransition(R.anim.open_fade, R.anim.close_next);
        }
    }

    /**
     * Totals the quantity of every line with a positive qty; null quantities are skipped. It
     * returns true only when the total lies within the group's min and max. Otherwise it shows a
     * toast chosen by the shape of the range.
     */
    boolean validateChoices() {

        boolean canProceed = false;

        int qtyTotal = 0;

        for (GarnishItemOrder goi : garnishItemOrders) {
            if (goi.getQty() != null && goi.getQty().intValue() > 0) {
                Log.d("Nome Complemento Qty", goi.getDescription() + " " + goi.getQty());
                qtyTotal += goi.getQty().intValue();
            }
        }
        int garnishMax = garnish.getMax();
        int garnishMin = garnish.getMin();

        // A fixed count above 1 needs the exact total. For example, min 2, max 2 and total 1 shows
        // the max-items warning.
        if (garnishMin > 1 && garnishMax == garnishMin && qtyTotal != garnishMin) {
            Toast.makeText(ItemOptionActivity.this, getString(R.string.item_option_warning_max_items, garnishMax), Toast.LENGTH_SHORT).show();
        } else if ((garnishMax - garnishMin) <= 1 && garnishMin <= 1 || (qtyTotal >= garnishMin && qtyTotal <= garnishMax)) {
            if (qtyTotal >= garnishMin && qtyTotal <= garnishMax) {
                canProceed = true;
            } else {
                Toast.makeText(ItemOptionActivity.this, R.string.item_option_warning_need_to_choose, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached by wider ranges with an out-of-range total. For example, min 1, max 5 and
            // total 7 shows the min-and-max warning.
            Toast.makeText(ItemOptionActivity.this, getString(R.string.item_option_warning_min_and_max_items, garnishMin, garnishMax), Toast.LENGTH_SHORT).show();
        }
        return canProceed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 0 or 1 with result 99 or 90 pass the same code upward and close, so a
        // stack of these screens closes together.
        if ((requestCode == 0 || requestCode == 1) && (resultCode == 99 || resultCode == 90)) {
            setResult(resultCode);
            finish();
        }
    }

}
