package br.com.solvovia.ifood.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import br.com.solvovia.ifood.presentation.BaseActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class RateAppDialogCallback implements MaterialDialog.SingleButtonCallback {
    final UserAreaFragment fragment;

    RateAppDialogCallback(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
          // Uses the installed application's package name, so the link points to whichever build
          // is running.
          intent.setData(Uri.parse("market://details?id=" + fragment.getContext().getApplicationContext().getPackageName()));
          fragment.getContext().startActivity(intent);
          dialog.dismiss();

          // The context is cast to BaseActivity to reach the session, so the fragment must be
          // attached to one; commit writes the flag synchronously.
          SharedPreferences.Editor editor = fragment.getContext().getSharedPreferences(((BaseActivity) fragment.getContext()).getSession().getPreferencesName(), Context.MODE_PRIVATE).edit();
          editor.putBoolean("SETTING_AVALIACAO", true);
          editor.commit();
    }

}
