/*
 * Sets up four input fields, a save button and a saved-card list in onCreate, then fills the list
 * from CreditCardStorage. A tap on a saved card either removes it or returns it, depending on the
 * adapter's mode. The save button's listener leads to submit, which validates every field and, if
 * all pass, builds the card and starts the key request with its listeners attached.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import br.com.solvovia.ifood.persistence.CreditCardStorage;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.CreditCardAdapter;
import br.com.solvovia.ifood.presentation.adapter.CreditCardSelectMode;

import com.ifood.webservice.model.order.CreditCardOrder;
import com.ifood.webservice.request.ServiceCall;

import java.util.List;

/**
 * Picks an online credit card (request 14 of PreviewPaymentActivity), returned as the
 * "credit-card" result: a saved card (kept without its CVV, which checkout then asks for), or a
 * new one, saved once the server hands the card encryption key ("ifood.android.cc.encrypt") and
 * returned by CreditCardSaveCallback. The saved-card list also has a remove mode.
 */
public class AddCreditCardActivity extends BaseActivity {

    EditText mCreditCardNumber;
    EditText mCreditCardName;
    EditText mCreditCardExpiry;
    EditText mCreditCardCvc;
    /**
     * Shared by the item click listener, the remove toggle and loadSavedCards, so it must exist
     * before the list is loaded.
     */
    CreditCardAdapter savedCardsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        setupToolbar();
        enableBackNavigation();
        getSupportActionBar().setTitle(R.string.add_credit_card_title);

        mCreditCardNumber = (EditText) findViewById(R.id.add_credit_card_number);
        mCreditCardName = (EditText) findViewById(R.id.add_credit_card_name);
        mCreditCardExpiry = (EditText) findViewById(R.id.add_credit_card_expiry);
        mCreditCardCvc = (EditText) findViewById(R.id.add_credit_card_cvc);
        Button saveButton = (Button) findViewById(R.id.add_credit_card_save);
        saveButton.setOnClickListener(new AddCreditCardClickListener(this));

        savedCardsAdapter = new CreditCardAdapter(this);
        ListView savedCards = (ListView) findViewById(R.id.add_credit_card_saved_list);
        savedCards.setAdapter(savedCardsAdapter);
        savedCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSavedCardClick(savedCardsAdapter.getCard(position));
            }
        });
        findViewById(R.id.add_credit_card_saved_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flips the adapter's mode; onSavedCardClick reads the mode on the next tap
                // on a card.
                savedCardsAdapter.toggleRemoveMode();
            }
        });
        // Runs last because it needs the adapter and the container view set up above.
        loadSavedCards();
    }

    void loadSavedCards() {
        List<CreditCardOrder> cards = new CreditCardStorage().getCards();
        savedCardsAdapter.updateCards(cards, null);
        // The whole saved-card section is hidden when nothing is stored, for example after the
        // last card is removed.
        findViewById(R.id.add_credit_card_saved_container).setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void onSavedCardClick(CreditCardOrder card) {
        if (savedCardsAdapter.getMode() == CreditCardSelectMode.ITEM_REMOVE) {
            // Removal reloads from storage instead of editing the adapter, so the list and the
            // preferences stay in step.
            new CreditCardStorage().remove(card);
            loadSavedCards();
        } else {
            Intent resultIntent = new Intent();
            // Returned as stored, so without a CVV.
            resultIntent.putExtra("credit-card", card);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    void submit() {
        // Every non-digit is dropped first, so "1234 5678 9012 3456" counts as 16 digits.
        String number = mCreditCardNumber.getText().toString().replaceAll("\\D", "");
        String name = mCreditCardName.getText().toString().trim();
        String expiry = mCreditCardExpiry.getText().toString().trim();
        String cvc = mCreditCardCvc.getText().toString().trim();

        // Each check runs even after one fails, so every bad field shows its error at once.
        boolean valid = true;
        if (number.length() < 13 || number.length() > 19) {
            mCreditCardNumber.setError(getString(R.string.add_credit_card_error_number));
            valid = false;
        }
        if (name.isEmpty()) {
            mCreditCardName.setError(getString(R.string.add_credit_card_error_name));
            valid = false;
        }
        // "MM/yy", the form PreviewPaymentActivity parses for the card encryption
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            // Example: "07/27" passes, while "7/27" and "13/27" fail. The year is not compared
            // with today.
            mCreditCardExpiry.setError(getString(R.string.add_credit_card_error_expiry));
            valid = false;
        }
        // Accepts only 3 or 4 digits; the card type is not considered.
        if (!cvc.matches("\\d{3,4}")) {
            mCreditCardCvc.setError(getString(R.string.add_credit_card_error_cvc));
            valid = false;
        }
        if (!valid) {
            return;
        }

        CreditCardOrder card = new CreditCardOrder();
        card.setNumber(number);
        card.setHolderName(name);
        card.setExpireDate(expiry);
        // The CVV is set on this in-memory card; CreditCardStorage drops it when saving.
        card.setCvv(cvc);

        // The card is neither sent nor saved here. The config-key request starts the save, and
        // both listeners are attached before execute.
        ServiceCall call = getWebService().getConfig("ifood.android.cc.encrypt");
        AddCreditCardCallback callback = new AddCreditCardCallback(this, call);
        call.setServiceListener(callback);
        call.setResponseListener(new CreditCardSaveCallback(callback, card));
        call.execute();
    }
}
