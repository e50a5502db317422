/*
 * Maps a tap on the options list to the garnish adapter's toggle.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.AdapterView;

/**
 * Single-choice option rows: a tap selects the option (the list header takes position 0).
 */
class GarnishItemClickListener implements AdapterView.OnItemClickListener {

    final ItemOptionActivity activity;

    GarnishItemClickListener(ItemOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions. With one header, a tap at position 3 toggles adapter item
        // 2.
        activity.garnishAdapter.toggleItem(position - activity.optionsList.getHeaderViewsCount());
    }
}
