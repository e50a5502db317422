package br.com.solvovia.ifood.utils;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A MaterialDialog.Builder whose show() does not fail when the activity is already finishing (an
 * answer that arrives after the user left): the dialog is then built but not shown.
 */
public class SafeMaterialDialogBuilder extends MaterialDialog.Builder {

    public SafeMaterialDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public MaterialDialog show() {
        // Only an Activity context can be checked; any other context always shows the dialog. The
        // build path still returns a dialog, so callers get a non-null result.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return build();
        }
        return super.show();
    }
}
