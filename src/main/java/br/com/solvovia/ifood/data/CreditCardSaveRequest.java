/*
 * Holds the server reference between saveCard and send, so saveCard must run first or send logs a
 * null reference.
 */
package br.com.solvovia.ifood.data;

import android.util.Log;

import com.ifood.webservice.model.order.CreditCardOrder;

import br.com.solvovia.ifood.persistence.CreditCardStorage;

/**
 * Saves a card the server accepted: saveCard keeps it with the saved cards together with the
 * server's reference for it (the "value" of the answer); send hands the registration to the
 * card service, which is not part of this build, so it goes to the log.
 */
public class CreditCardSaveRequest {

    private static final String TAG = "CreditCardSaveRequest";

    private String reference;

    public void saveCard(CreditCardOrder card, String reference) {
        this.reference = reference;
        // A new storage is made on each call, and it writes the card without its CVV.
        new CreditCardStorage().save(card);
    }

    public void send(CreditCardOrder card) {
        String number = card.getNumber();
        // Only the last four digits reach the log. A number shorter than four digits is logged
        // whole, and a null number throws.
        Log.i(TAG, "card ending " + number.substring(Math.max(0, number.length() - 4)) + " saved as " + reference);
    }
}
