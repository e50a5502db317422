/*
 * Edits the tax document kept on the session order: the field is prefilled from it, and confirm
 * runs saveDocument, which writes the document back and closes only when the trimmed text
 * validates.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.solvovia.ifood.mechanism.DocumentValidator;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.session.SessionManager;

/**
 * Takes the CPF or CNPJ to print on the invoice. Only a valid document goes on the session order;
 * PreviewPaymentActivity shows it again when it resumes.
 */
public class CpfNoteActivity extends BaseActivity {

    EditText documentField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpf_note);
        setupToolbar();
        enableBackNavigation();
        getSupportActionBar().setTitle(R.string.cpf_note_title);

        documentField = (EditText) findViewById(R.id.cpf_note_document);
        documentField.setText(SessionManager.getInstance().getOrder().getCPF());
        Button confirmButton = (Button) findViewById(R.id.cpf_note_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDocument();
            }
        });
    }

    void saveDocument() {
        String document = documentField.getText().toString().trim();
        // The text must pass at least one of the two checks; an invalid entry keeps the screen
        // open with the error and leaves the session order unchanged.
        if (!DocumentValidator.isValidCpf(document) && !DocumentValidator.isValidCnpj(document)) {
            documentField.setError(getString(R.string.cpf_note_error_invalid));
            return;
        }
        // The trimmed text is stored exactly as it was validated, so any punctuation the user
        // typed is kept.
        SessionManager.getInstance().getOrder().setCPF(document);
        finish();
    }
}
