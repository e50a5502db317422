/*
 * Shows the saved credit cards, one row per card. Each row has a title built from the card brand
 * and last four digits, an icon loaded by card code, and either a radio button or a delete icon,
 * depending on the mode. updateCards replaces the backing list and may set the selected card.
 * toggleRemoveMode switches between select and remove modes. Both call notifyDataSetChanged, so
 * getView redraws every row against the new state. getView finds the selected card by matching its
 * code and number, not by reference.
 */
package br.com.solvovia.ifood.presentation.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.order.CreditCardOrder;
import com.ifood.webservice.model.order.CreditCardOrder.Type;

import java.util.ArrayList;
import java.util.List;

public class CreditCardAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * The adapter owns this list: updateCards clears it and copies the caller's elements in, so
     * the caller's list object is never kept.
     */
    private List<CreditCardOrder> cards = new ArrayList<CreditCardOrder>();
    /**
     * Starts in select mode, so rows first show radio buttons.
     */
    private CreditCardSelectMode mode = CreditCardSelectMode.ITEM_SELECT;
    
    /**
     * Stays set when updateCards is called with a null selection, so the earlier card keeps
     * showing as checked.
     */
    private CreditCardOrder selectedCard;

    public CreditCardAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(final int position) {
        return getCard(position);
    }

    public CreditCardOrder getCard(final int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CreditCardViewHolder viewHolder;
        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.view_item_card,
                    null);

            viewHolder = new CreditCardViewHolder();
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.item_card_delete);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.item_card_radio);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_card_text);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.item_card_thumbnail);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CreditCardViewHolder) convertView.getTag();
        }

        final CreditCardOrder card = getCard(position);
        // The brand is derived from the card number, and its enum name is formatted into the
        // title.
        final Type type = CreditCardOrder.getCreditCardTypeByNumber(card.getNumber());
        // Takes the last four characters, e.g. a 16-digit number gives substring(12), which is
        // characters 12 to 15.
        final String lastFour = card.getNumber().substring(card.getNumber().length() - 4);
        final String display = this.context.getString(R.string.preview_payment_dialog_with_final, TextFormatter.formatText(type.name()), lastFour);

        viewHolder.titleText.setText(display);
        // The icon URL is the image base path, then "icones/", then the card's code and ".png".
        final String pathImage = TextFormatter.getImageBasePath(context) + "icones/" + card.getCodeIfood() +".png";
        ImageLoader.getInstance().displayImage(pathImage, viewHolder.thumbnail);

        if (mode.equals(CreditCardSelectMode.ITEM_REMOVE)) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.radioButton.setVisibility(View.GONE);
        }else{
        	// Both the checked and unchecked states are set, because a recycled row may still
        	// carry the checked state of the card it showed before.
        	if(selectedCard != null && selectedCard.getCodeIfood().equals(card.getCodeIfood()) && selectedCard.getNumber().equals(card.getNumber())){
        		viewHolder.radioButton.setChecked(true);
        	}else{
        		viewHolder.radioButton.setChecked(false);
        	}

            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.radioButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void toggleRemoveMode() {
        if (mode.equals(CreditCardSelectMode.ITEM_REMOVE)) {
            mode = CreditCardSelectMode.ITEM_SELECT;
        } else {
            mode = CreditCardSelectMode.ITEM_REMOVE;
        }
        notifyDataSetChanged();
    }

    public CreditCardSelectMode getMode() {
        return mode;
    }

    /**
     * A null or empty list leaves the adapter empty, and a null selectedCard keeps the earlier
     * selection instead of clearing it.
     */
    public void updateCards(final List<CreditCardOrder> cardsToUpdate, final CreditCardOrder selectedCard) {
        cards.clear();

        if (cardsToUpdate != null && !cardsToUpdate.isEmpty()) {
            cards.addAll(cardsToUpdate);
        }
        
        if(selectedCard != null){
        	this.selectedCard = selectedCard;
        }

        notifyDataSetChanged();
    }

}
