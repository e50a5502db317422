/*
 * Turns a tap on the search result list into opening that dish through the activity's openItem,
 * always passing false.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

import com.ifood.webservice.model.menu.ItemMenu;

/**
 * Opens the tapped dish; category rows open nothing.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final MenuSearchPrivateLabelActivity activity;

    SearchItemClickListener(MenuSearchPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemMenu item = activity.adapter.getMenuItem(position);
        // A null from getMenuItem means the row holds no dish, so nothing happens on that tap.
        if (item != null) {
            activity.openItem(item, false);
        }
    }
}
