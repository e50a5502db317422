/*
 * Button callback of the rate-app dialog: it opens the store details page for this app's own
 * package name, dismisses the dialog, then stores SETTING_AVALIACAO as true in the private
 * preferences named by the session.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class RateAppDialogCallback implements MaterialDialog.SingleButtonCallback {
    final StatusOrderActivity activity;

    RateAppDialogCallback(StatusOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction option) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + this.activity.getApplicationContext().getPackageName()));
        this.activity.startActivity(intent);
        dialog.dismiss();
        // The flag is saved only after startActivity returns, so if that call throws, the flag
        // stays unset.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.activity.getSession().getPreferencesName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("SETTING_AVALIACAO", true);
        // commit() writes synchronously on this thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }
}
