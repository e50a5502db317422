/*
 * Text view that writes one line naming the current address in a heading format string. The format
 * depends on whether the page is a promotions page or a restaurant page.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.account.Address;

/**
 * Toolbar line telling which address the restaurants or promotions shown are for. A tap opens
 * the address selector (set by the host).
 */
public class CardAddressHeaderView extends TextView {

    public CardAddressHeaderView(Context context) {
        super(context);
    }

    public CardAddressHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Address address, PageType pageType) {
        // When there is no address or location, the old text stays as it is.
        if (address == null || address.getLocation() == null) {
            return;
        }
        // An address found by GPS has no street, only its district.
        String street = address.getLocation().getAddress();
        // When there is a street, it goes through TextFormatter. Otherwise the district is used. A
        // GPS address therefore reads as its district, with no number added.
        StringBuilder line = new StringBuilder(TextFormatter.formatText(street != null ? street : address.getLocation().getDistrict()));
        // The number is added only after a real street. For example, the street "Rua A" with
        // number "10" gives "Rua A, 10".
        if (street != null && address.getStreetNumber() != null) {
            line.append(", ").append(address.getStreetNumber());
        }
        // PROMOTION selects the promotions format, and every other page type, null included,
        // selects the restaurants format.
        int format = pageType == PageType.PROMOTION ? R.string.home_header_promotions : R.string.home_header_restaurants;
        setText(getContext().getString(format, line.toString()));
    }
}
