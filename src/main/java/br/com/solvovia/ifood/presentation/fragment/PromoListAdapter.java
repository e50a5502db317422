/*
 * Binds the fragment's promoItems, the same list object the fragment fills and clears, to
 * view_promo_row rows showing dish description, restaurant name and formatted unit price. getView
 * reuses convertView and looks up the three labels by id on every bind.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.menu.PromoItem;

/**
 * One row per promotion: dish, restaurant and price. The row's tag is its position, which
 * PromoItemClickListener reads.
 */
class PromoListAdapter extends ArrayAdapter<PromoItem> {
    final PromoListFragment fragment;

    PromoListAdapter(PromoListFragment fragment) {
        // ArrayAdapter keeps the list it is given rather than a copy, so the fragment's changes
        // show after notifyDataSetChanged.
        super(fragment.getActivity(), R.layout.view_promo_row, fragment.promoItems);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.view_promo_row, parent, false);
        PromoItem item = getItem(position);
        ((TextView) row.findViewById(R.id.promo_row_dish)).setText(item.getItemMenu().getDescription());
        ((TextView) row.findViewById(R.id.promo_row_restaurant)).setText(item.getRestaurant().getName());
        ((TextView) row.findViewById(R.id.promo_row_price)).setText(TextFormatter.formatPrice(item.getItemMenu().getUnitPrice()));
        // The tag and the click listener are reset on every bind, so a recycled row always reports
        // its current position.
        row.setTag(position);
        row.setOnClickListener(new PromoItemClickListener(fragment));
        return row;
    }
}
