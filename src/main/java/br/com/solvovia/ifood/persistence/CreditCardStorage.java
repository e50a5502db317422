/*
 * Stores each card as a JSON string in a private preferences file, keyed by card number. Saving
 * the same number overwrites the entry, and remove deletes it by number. The preferences come from
 * the application context when an instance is made, so IfoodApplication must already have been
 * created.
 */
package br.com.solvovia.ifood.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.ifood.webservice.model.order.CreditCardOrder;
import com.ifood.webservice.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import br.com.solvovia.ifood.IfoodApplication;

/**
 * The user's saved credit cards, kept in the preferences by card number. The CVV is never kept.
 */
public class CreditCardStorage {

    private static final String PREFERENCES_NAME = "br.com.solvovia.ifood.creditcards";

    private final SharedPreferences preferences =
            IfoodApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

    /**
     * Keeps the card, replacing a kept card with the same number.
     */
    public void save(CreditCardOrder card) {
        // The card is copied through a JSON round trip, so clearing the CVV changes only the
        // stored copy and never the card the caller still holds.
        CreditCardOrder kept = JsonParser.GSON.fromJson(JsonParser.GSON.toJson(card), CreditCardOrder.class);
        kept.setCvv(null);
        // apply updates the preferences in memory at once and writes to disk in the background.
        preferences.edit().putString(card.getNumber(), JsonParser.GSON.toJson(kept)).apply();
    }

    public List<CreditCardOrder> getCards() {
        List<CreditCardOrder> cards = new ArrayList<CreditCardOrder>();
        // Every value in this file is a string written by save; the order of the returned cards
        // follows the map and is not defined.
        for (Object json : preferences.getAll().values()) {
            cards.add(JsonParser.GSON.fromJson((String) json, CreditCardOrder.class));
        }
        return cards;
    }

    public void remove(CreditCardOrder card) {
        preferences.edit().remove(card.getNumber()).apply();
    }
}
