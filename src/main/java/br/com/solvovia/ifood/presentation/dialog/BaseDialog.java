package br.com.solvovia.ifood.presentation.dialog;

import android.app.DialogFragment;

/**
 * Base of the app's dialogs.
 */
public class BaseDialog extends DialogFragment {
}
