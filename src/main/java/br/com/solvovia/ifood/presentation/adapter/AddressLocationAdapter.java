/*
 * Fills address rows for any layout that holds the two text ids. getView reuses recycled rows
 * through an AddressHolder kept as the view's tag. It then sets a title from the street name and
 * number, and a message from the complement, district and city. Both strings pass through
 * TextFormatter.formatText.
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

import java.util.List;

/**
 * Address list adapter that binds a street line and a complement/district/city line into the given
 * row layout.
 */
public class AddressLocationAdapter extends ArrayAdapter<Address> {

    /**
     * This layout must contain home_card_address_title and home_card_address_message.
     */
    private int layoutResource;

    public AddressLocationAdapter(final Context context, final int resource,final List<Address> data) {
        super(context, resource, data);
        // Kept because getView inflates the same layout that ArrayAdapter was given.
        this.layoutResource = resource;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final AddressHolder holder;
        View view = convertView;
        // A recycled row already carries its holder as tag, so the views are found only once per
        // row.
        if (convertView == null) {

            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent ignores the layout_ attributes on the row's root.
            view = inflater.inflate(layoutResource, null);
            holder = new AddressHolder();
            holder.title = (TextView) view.findViewById(R.id.home_card_address_title);
            holder.message = (TextView) view.findViewById(R.id.home_card_address_message);
            view.setTag(holder);
        } else {
            holder = (AddressHolder) view.getTag();
        }
        // Both lines are set on every bind, so a reused row never keeps a previous address's text.
        final Address item = getItem(position);

        holder.title.setText(formatStreet(item));
        holder.message.setText(formatComplementAndArea(item));

        return view;
    }

    /**
     * Before formatText, "Rua A" with number 10 gives "Rua A, 10.", no street gives "10." and both
     * missing give "". Location must be non-null.
     */
    private String formatStreet(final Address address){
        StringBuilder addressString = new StringBuilder("");

        String nameStreet = address.getLocation().getAddress();
        // The number becomes text through toString; a null number is skipped just like an empty
        // one.
        String streetNumber = address.getStreetNumber() != null ? address.getStreetNumber().toString() : null;
        if(nameStreet != null && !nameStreet.isEmpty()){
            addressString.append(nameStreet);
        }
        if(streetNumber != null && !streetNumber.isEmpty()){
            // The comma goes in only when a street name was written first.
            if(!addressString.toString().isEmpty()){
                addressString.append(", ");
            }
            addressString.append(streetNumber);
            addressString.append(".");
        }
        return TextFormatter.formatText(addressString.toString());

    }
    /**
     * Joins the non-empty complement, district and city with ". ", e.g. "Apto 2. Centro. Recife".
     * District and city are formatted on their own and then again as part of the whole line.
     * Location must be non-null.
     */
    private String formatComplementAndArea(final Address address){
        StringBuilder message = new StringBuilder("");
        String compl = address.getCompl();
        String district = address.getLocation().getDistrict();
        String city = address.getLocation().getCity();
        if(compl != null && !compl.isEmpty()){
            message.append(compl);
        }
        if(district != null && !district.isEmpty()){
            // Separators go only between parts: an empty complement with district "Centro" gives
            // "Centro", with no leading dot.
            if(!message.toString().isEmpty()){
                message.append(". ");
            }
            message.append(TextFormatter.formatText(district));
        }
        if(city != null && !city.isEmpty()){
            if(!message.toString().isEmpty()){
                message.append(". ");
            }
            message.append(TextFormatter.formatText(city));
        }
        return TextFormatter.formatText(message.toString());
    }

}
