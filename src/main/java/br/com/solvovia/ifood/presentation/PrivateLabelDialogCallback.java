/*
 * Handles a material dialog's positive button: after the base handling, it notifies the activity,
 * clears the session, then sets togo to false on the session's search filter.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.session.SessionManager;
import com.afollestad.materialdialogs.MaterialDialog;

class PrivateLabelDialogCallback extends MaterialDialog.ButtonCallback {

    final MainPrivateLabelActivity activity;

    PrivateLabelDialogCallback(MainPrivateLabelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);

        activity.onDialogButtonClicked();
        // Clearing comes before setTogo, so togo is written onto the filter the session returns
        // after clearing.
        SessionManager.getInstance().clear();
        SessionManager.getInstance().getSearchFilter().setTogo(false);
    }
}
