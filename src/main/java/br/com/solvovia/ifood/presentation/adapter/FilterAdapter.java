/*
 * Shows filter options as rows, each with a checkbox when multiSelect is true or a radio button
 * otherwise. The checked state comes from a parallel Boolean list shared with the caller.
 * toggleItem and clearChecks change that list in place, and getView reads it whenever rows are
 * bound. A position with no matching entry in the list hides its row and passes state details and
 * a Throwable to com.c.a.a_2.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.solvovia.ifood.session.AddressManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.RestaurantFilterDrawer;
import br.com.solvovia.ifood.utils.TextFormatter;

import java.util.List;

public class FilterAdapter extends ArrayAdapter<String> {

    /**
     * Parallel to the option list: entry i is the checked state of option i. It is kept by
     * reference, so changes made here are seen by whoever passed it in.
     */
    private List<Boolean> checks;
    Boolean multiSelect;
    private String filterType;

    public FilterAdapter(Context context, List<String> objects, Boolean multiSelect, List<Boolean> checks, String filterType) {
        super(context, R.layout.view_filter_row, objects);
        this.multiSelect = multiSelect;
        this.checks = checks;
        this.filterType = filterType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String toFilter = getItem(position);
        FilterViewHolder viewHolder;

        // A recycled view without a tag is treated like a missing one and inflated afresh.
        if (convertView == null || convertView.getTag()==null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_filter_row, null);

            viewHolder = new FilterViewHolder();
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.check_filter);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_filter);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.filter_name);
            viewHolder.rowContainer = (LinearLayout) convertView.findViewById(R.id.filter_row_container);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (FilterViewHolder) convertView.getTag();
        }

        // A row is bound only when checks has an entry for its position, e.g. 5 options with 4
        // checks leaves position 4 hidden.
        if (checks.size() > position) {
            viewHolder.rowContainer.setVisibility(View.VISIBLE);
            // The value is unboxed, so entries must not be null.
            if (checks.get(position)) {
                viewHolder.radioButton.setChecked(true);
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
                viewHolder.checkBox.setChecked(false);
            }

            if (multiSelect) {
                viewHolder.radioButton.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }

            viewHolder.nameText.setText(TextFormatter.formatText(toFilter));
        } else {
            viewHolder.rowContainer.setVisibility(View.GONE);

            // The location id is included only when the address, its location and the id are all
            // non-null.
            if(AddressManager.getInstance().getAddress() != null
                    && AddressManager.getInstance().getAddress().getLocation()!= null
                    && AddressManager.getInstance().getAddress().getLocation().getLocationId() != null){
            com.c.a.a_2.a(Log.ERROR, FilterAdapter.class.getSimpleName(), getContext().getString(R.string.crashlytics_filter_adapter_address) + AddressManager.getInstance().getAddress().getLocation().getLocationId());
            }
            com.c.a.a_2.a(Log.ERROR, FilterAdapter.class.getSimpleName(), getContext().getString(R.string.crashlytics_filter_adapter_type) +  filterType);
            com.c.a.a_2.a(Log.ERROR, FilterAdapter.class.getSimpleName(), getContext().getString(R.string.crashlytics_filter_adapter_position) +  position);
            // Casts the context to RestaurantFilterDrawer, so in this path the adapter must have
            // been built with that activity as its context.
            com.c.a.a_2.a(Log.ERROR, FilterAdapter.class.getSimpleName(), getContext().getString(R.string.crashlytics_filter_adapter_restaurant_searched) + (((RestaurantFilterDrawer)getContext()).pendingApply?getContext().getString(R.string.dialog_yes):getContext().getString(R.string.dialog_no)));
            com.c.a.a_2.a(new Throwable("Out of Bounds"));
        }

        return convertView;
    }

    /**
     * Ignores a null list or an out-of-range position. In multi-select the entry is flipped;
     * otherwise all entries are cleared and this one set, leaving exactly one true. It doesn't
     * refresh the list, so the caller must call notifyDataSetChanged.
     */
    public void toggleItem(int position){
        if(checks==null || position<0 || position>=checks.size()){
            return;
        }

        if(multiSelect){
            checks.set(position, !checks.get(position));
        } else {
            clearChecks();
            checks.set(position, true);
        }
    }

    /**
     * Sets every entry to false without changing the list size, and doesn't refresh the views.
     */
    public void clearChecks(){
        for (int i = 0; i < checks.size(); i++) {
            checks.set(i, false);
        }
    }
}
