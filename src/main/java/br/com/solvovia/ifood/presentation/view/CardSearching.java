/*
 * A centred spinner above a text line, built in code without a layout file. The text stays empty
 * until start fills it.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * Card shown while the restaurants of a known address load.
 */
public class CardSearching extends LinearLayout {
    /**
     * Created in the constructor and given text only by start.
     */
    final TextView message;

    public CardSearching(Context context) {
        this(context, null);
    }

    public CardSearching(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message);
    }

    public void start() {
        message.setText(R.string.home_card_searching_restaurants);
    }
}
