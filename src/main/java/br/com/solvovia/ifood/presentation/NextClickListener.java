/*
 * Builds one GarnishOrder from the options that have a positive quantity and stores it at the
 * current group's slot in the item order's choices. It then forwards the whole item order to the
 * next screen. The activity's choiceIndex picks the slot, and choiceIndex plus one picks the next
 * group. The size of itemMenu.getChoices() decides when the chain ends.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.model.order.GarnishItemOrder;
import com.ifood.webservice.model.order.GarnishOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Next on the options screen: once the choices are valid, the chosen options join the item order
 * and the next choice group opens, or, after the last group, the add screen. Both are started for
 * a result, which ItemOptionActivity passes on.
 */
class NextClickListener implements View.OnClickListener {

    final ItemOptionActivity activity;

    NextClickListener(ItemOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validateChoices()) {
            return;
        }

        List<GarnishItemOrder> chosen = new ArrayList<>();
        for (GarnishItemOrder option : activity.garnishItemOrders) {
            // Options with a null or zero quantity are left out. Example: quantities 2, 0 and null
            // keep only the first option.
            if (option.getQty() != null && option.getQty().intValue() > 0) {
                chosen.add(option);
            }
        }
        GarnishOrder garnishOrder = new GarnishOrder();
        garnishOrder.setGarnishItens(chosen);

        // The choices list is created on the first group that reaches this point.
        if (activity.itemOrder.getChoices() == null) {
            activity.itemOrder.setChoices(new ArrayList<GarnishOrder>());
        }
        // Group i's choice is the i-th entry; coming back and choosing again replaces it and the
        // later groups' choices.
        List<GarnishOrder> choices = activity.itemOrder.getChoices();
        // Example: choiceIndex 1 with three stored choices removes two. The add then leaves two
        // entries, and index 1 holds this group.
        while (choices.size() > activity.choiceIndex) {
            choices.remove(choices.size() - 1);
        }
        choices.add(garnishOrder);

        Intent intent;
        int requestCode;
        int nextIndex = activity.choiceIndex + 1;
        // Example: a dish with three groups at choiceIndex 2 gives nextIndex 3, which is not below
        // 3, so AddItemActivity opens under request 0.
        if (nextIndex < activity.itemMenu.getChoices().size()) {
            intent = new Intent(activity, ItemOptionActivity.class);
            intent.putExtra("CHOICE_INDEX", nextIndex);
            intent.putExtra("cameFromItemOption", true);
            requestCode = 1;
        } else {
            intent = new Intent(activity, AddItemActivity.class);
            requestCode = 0;
        }
        intent.putExtra("ITEM_MENU", activity.itemMenu);
        // The item order with the choices just stored is put in the extra, so the next screen sees
        // all groups chosen so far.
        intent.putExtra("ITEM_ORDER", activity.itemOrder);
        intent.putExtra("restaurant", activity.restaurant);
        // The promotion flag is passed on unchanged, so every step knows how the flow started.
        intent.putExtra("isOpenFromPromotion", activity.openedFromPromotion);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.open_slide_right, R.anim.close_fade);
    }
}
