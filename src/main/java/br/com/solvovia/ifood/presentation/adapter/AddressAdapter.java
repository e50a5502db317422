/*
 * Fills a list with the user's addresses, one row per Address. The title is the street, optionally
 * the number, and the district; the subtitle is the city and the state abbreviation. Selection is
 * kept by position in a map that setItemSelected and clearSelections change, and each change
 * triggers a redraw. getView reads that map to paint selected rows. State names are turned into
 * abbreviations through the states string array resource, whose entries hold an abbreviation and a
 * name separated by "|".
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.account.Address;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter para o componente {@link android.widget.ListView} usado para exibir os endereços do usuario,
 * as informacoes exibidas sao o nome da rua e o bairro.
 */
public class AddressAdapter extends ArrayAdapter<Address> {

    /**
     * Only true entries are stored, because deselecting removes the key. A missing key therefore
     * means the row is not selected.
     */
    private HashMap<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();

    public AddressAdapter(final Context context, List<Address> objects) {
        super(context, R.layout.view_item_address, objects);
    }

    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, selected);
        } else {
            this.selectedItems.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clearSelections() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Views are inflated and cached in the RowViews tag only for new rows; recycled rows reuse
        // the tag they already carry.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.view_item_address, null);

            RowViews rowViews = new RowViews();
            rowViews.titleView = (TextView) row.findViewById(R.id.address_item_street);
            rowViews.subtitleView = (TextView) row.findViewById(R.id.address_item_neighborhood);
            rowViews.container = row.findViewById(R.id.address_item_container);
            row.setTag(rowViews);
        }

        RowViews rowViews = (RowViews) row.getTag();
        Address item = getItem(position);
        Boolean itemSelected = this.selectedItems.get(position);

        // Both branches set a background, so a recycled row that was selected before does not keep
        // the highlight.
        if(itemSelected != null && itemSelected) {
            rowViews.container.setBackgroundResource(R.color.list_item_background_selected);
        } else {
            rowViews.container.setBackgroundResource(android.R.color.transparent);
        }

        //Endereco completo
        String addressLabel = TextFormatter.formatText(item.getLocation().getAddress())
                + (item.getLocation().getRequireCompl() ? "" : ", " + item.getStreetNumber());

        String neighborhoodLabel = TextFormatter.formatText(item.getLocation().getDistrict());

        // The street number is appended as ", number" only when the location does not require a
        // complement. The district is added after " - " only when it is non-empty. For example,
        // "Rua A, 10 - Centro" becomes "Rua A, 10" when there is no district.
        String fullAddress;
        if (neighborhoodLabel != null && !neighborhoodLabel.isEmpty()) {
            fullAddress =  addressLabel + " - " + neighborhoodLabel;
        } else {
            fullAddress = addressLabel;
        }

        rowViews.titleView.setText(fullAddress);

        rowViews.subtitleView.setText(TextFormatter.formatText(item.getLocation().getCity())
                + ", " + getStateAbbreviation(item.getLocation().getState()));

        return row;
    }

    /**
     * Returns "" when no entry matches, so the subtitle then ends with ", ".
     */
    private String getStateAbbreviation(String state) {
        String[] states = getContext().getResources().getStringArray(R.array.states);
        String abbreviation = "";

        // The loop starts at index 1, so the first array entry is never matched. Each later entry
        // must contain "|", or splitedState[1] throws. An entry "AB|Some State" yields "AB" for a
        // state of "some state", because the comparison ignores case.
        for (int i = 1; i < states.length; i++) {
            String[] splitedState = states[i].split("\\|", 2);
            if (splitedState[1].equalsIgnoreCase(state)) {
                abbreviation = splitedState[0];
                break;
            }
        }

        return abbreviation;
    }
}
