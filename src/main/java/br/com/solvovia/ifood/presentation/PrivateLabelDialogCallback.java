package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.session.SessionManager;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * The activity reacts first. Then the session is cleared, and togo is set false on the filter the
 * session returns afterwards.
 */
class PrivateLabelDialogCallback extends n {

    final MainPrivateLabelActivity activity;

    PrivateLabelDialogCallback(MainPrivateLabelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(h dialog) {
        super.a(dialog);

        activity.onDialogButtonClicked();
        SessionManager.getInstance().clear();
        SessionManager.getInstance().getSearchFilter().setTogo(false);
    }
}
