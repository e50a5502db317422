/*
 * A single-field screen. The apply button checks the typed code and, if there is one, stores it on
 * the session order and closes the screen.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

/**
 * Takes a discount voucher code for the order at checkout. The code goes on the session order,
 * which PreviewPaymentActivity shows again when it resumes; the server applies it.
 */
public class VoucherActivity extends BaseActivity {

    EditText codeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        setupToolbar();
        enableBackNavigation();
        getSupportActionBar().setTitle(R.string.voucher_title);

        codeField = (EditText) findViewById(R.id.voucher_code);
        Button applyButton = (Button) findViewById(R.id.voucher_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyVoucher();
            }
        });
    }

    void applyVoucher() {
        // Surrounding spaces are dropped, so "  ABC " is stored as "ABC" and a field of only
        // spaces counts as empty.
        String code = codeField.getText().toString().trim();
        if (code.isEmpty()) {
            codeField.setError(getString(R.string.voucher_error_empty));
            return;
        }
        // The session order must exist. An empty field is the only error this screen shows.
        SessionManager.getInstance().getOrder().setCampaignCode(code);
        finish();
    }
}
