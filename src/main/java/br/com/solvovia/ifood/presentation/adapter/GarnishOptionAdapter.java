/*
 * Shows each garnish option of an order item as a list row and stores the chosen quantity in the
 * item itself. getView inflates a row or reuses one through a GarnishViewHolder, then fills it
 * from the item. When selectionLimit is above 1, the row shows a counter with add and subtract
 * buttons. Otherwise it shows a radio button that cannot be clicked and only reflects the item's
 * quantity. toggleItem is the single-choice path: it flips one item between zero and one, may
 * first clear every item, then calls notifyDataSetChanged so every row is redrawn from the new
 * quantities.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.order.GarnishItemOrder;

import java.math.BigDecimal;
import java.util.List;

public class GarnishOptionAdapter extends ArrayAdapter<GarnishItemOrder> {

	/**
	 * Above 1 puts rows in counter mode; 1 or less puts them in radio mode and lets toggleItem
	 * act. It is unboxed in comparisons, so it must not be null.
	 */
	Integer selectionLimit;
	Integer selectedCount;
	private Integer minQuantity;
	/**
	 * When true, getView gives add buttons a MaxQuantityListener in place of the increment
	 * listener.
	 */
	boolean limitReached = false;

	public GarnishOptionAdapter(Context context,
			List<GarnishItemOrder> objects, Integer selectionLimit,
			Integer minQuantity) {
		super(context, R.id.option_name, objects);

		this.selectionLimit = selectionLimit;
		this.minQuantity = minQuantity;
		selectedCount = 0;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		GarnishViewHolder holder = null;

		// A new row caches its child views in a holder kept as the view tag, and a recycled row
		// reads that holder back. Because rows are reused, each visibility, text and check set
		// below is set on both branches so nothing carries over from the item the row showed
		// before.
		if (rowView == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = layoutInflater.inflate(R.layout.view_item_option_row,
					null);
			holder = new GarnishViewHolder();

			holder.radioButton = (RadioButton) rowView
					.findViewById(R.id.check_option);
			holder.container = (LinearLayout) rowView
					.findViewById(R.id.qty_container);
			holder.subButton = (ImageView) rowView.findViewById(R.id.btn_item_sub);
			holder.quantityView = (TextView) rowView.findViewById(R.id.qty_items_field);
			holder.addButton = (ImageView) rowView.findViewById(R.id.btn_item_add);
			holder.nameView = (TextView) rowView.findViewById(R.id.option_name);
			holder.priceView = (TextView) rowView
					.findViewById(R.id.option_price);
			holder.descriptionView = (TextView) rowView
					.findViewById(R.id.option_description);

			rowView.setTag(holder);
		} else {
			holder = (GarnishViewHolder) rowView.getTag();
		}

		final GarnishItemOrder garnishItemOrder = getItem(position);

		// A null quantity is written back into the model as 0, so the intValue calls below and
		// toggleItem always see a number.
		if (garnishItemOrder.getQty() == null) {
			garnishItemOrder.setQty(BigDecimal.valueOf(0L));
		}

		// Tags are reset on every bind because a recycled row can now stand for a different
		// position.
		holder.subButton.setTag(position);
		holder.radioButton.setTag(position);
		holder.addButton.setTag(position);

		// The counter shows the whole-unit part of qty, so 2.5 is displayed as 2.
		if (selectionLimit > 1) {
			holder.quantityView.setText("" + garnishItemOrder.getQty().intValue());
		} else {
			if (garnishItemOrder.getQty().intValue() > 0) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
		}
		holder.nameView.setText(garnishItemOrder.getDescription());

		// Null or empty details hide the description with GONE and clear its text, so the row
		// collapses and no stale text stays behind.
		if (garnishItemOrder.getDetails() != null
				&& !garnishItemOrder.getDetails().equals("")) {
			holder.descriptionView.setText(garnishItemOrder.getDetails());
			holder.descriptionView.setVisibility(View.VISIBLE);
		} else {
			holder.descriptionView.setText("");
			holder.descriptionView.setVisibility(View.GONE);
		}

		// A price is shown only when it is strictly positive; null or zero prices hide the view.
		if (garnishItemOrder.getUnitPrice() != null
				&& garnishItemOrder.getUnitPrice().doubleValue() > 0.0) {
			String formatedPrice = TextFormatter.formatPrice(garnishItemOrder
					.getUnitPrice());
			holder.priceView.setText(formatedPrice);
			holder.priceView.setVisibility(View.VISIBLE);
		} else {
			holder.priceView.setText("");
			holder.priceView.setVisibility(View.GONE);
		}

		// A new listener is built on each bind so that it holds this row's current item and
		// holder.
		final GarnishIncrementListener incrementListener = new GarnishIncrementListener(
				this, garnishItemOrder, holder);

		if (selectionLimit > 1) {
			holder.container.setVisibility(View.VISIBLE);

			holder.radioButton.setVisibility(View.GONE);

			// Subtract is enabled only above zero, so this button cannot take the count below 0.
			if (garnishItemOrder.getQty().intValue() > 0) {
				holder.subButton.setEnabled(true);
			} else {
				holder.subButton.setEnabled(false);
			}

			if (limitReached) {
				holder.addButton
						.setOnClickListener(new MaxQuantityListener(this));
			} else {
				holder.addButton.setOnClickListener(incrementListener);
			}

			holder.subButton.setOnClickListener(new GarnishDecrementListener(this,
					garnishItemOrder, holder));

		} else {
			holder.container.setVisibility(View.GONE);

			holder.radioButton.setVisibility(View.VISIBLE);
			// The radio button takes neither clicks nor focus; only the item's qty drives its
			// state.
			holder.radioButton.setClickable(false);
			holder.radioButton.setFocusable(false);
			// This runs after the earlier radio check and sets the final state: qty 1 checks the
			// button, and any other value, 2 included, unchecks it.
			if (garnishItemOrder.getQty() != null
					&& garnishItemOrder.getQty().intValue() == 1) {
				holder.radioButton.setSelected(true);
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setSelected(false);
				holder.radioButton.setChecked(false);
			}
		}

		return rowView;
	}

	/**
	 * Acts only when selectionLimit is 1 or less; in counter mode it just refreshes the list.
	 * Example with limit 1, min 0 and three items all at 0: toggling position 1 clears all three,
	 * sets position 1 to 1 and sets selectedCount to 1. Toggling it again sets it to 0 and
	 * selectedCount to 0.
	 */
	public void toggleItem(int position) {
		GarnishItemOrder garnishItemOrder = getItem(position);

		if (selectionLimit <= 1) {
			if (garnishItemOrder.getQty() != null && garnishItemOrder.getQty().intValue() == 0) {
				// Every item is cleared first when the limit is 1 and the minimum is 0, or when
				// both are 1 and there is more than one item. minQuantity is unboxed here, so it
				// must not be null.
				if ((selectionLimit == 1 && minQuantity == 0)
						|| ((selectionLimit == minQuantity)
								&& selectionLimit == 1 && getCount() > 1)) {
					selectedCount = 0;
					for (int i = 0; i < getCount(); i++) {
						getItem(i).setQty(new BigDecimal(0));
					}
				}
				garnishItemOrder.setQty(new BigDecimal(1));
				selectedCount = 1;
			} else {
				garnishItemOrder.setQty(new BigDecimal(0));
				selectedCount = 0;
			}
		}

		// Runs on every call, so getView rebinds all visible rows from the updated quantities.
		notifyDataSetChanged();
	}
}
