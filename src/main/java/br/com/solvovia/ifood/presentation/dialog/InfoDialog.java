/*
 * Shows a one-button information dialog with an optional title. newInstance stores optional body
 * and button texts as arguments. onAttach loads fallback texts from resources, and onCreate reads
 * the arguments with those fallbacks. onCreateDialog then inflates the layout, binds the views
 * through ButterKnife and fills them. The title setters must be called before the dialog is
 * created, because onCreateDialog reads them only once.
 */
package br.com.solvovia.ifood.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class InfoDialog extends BaseDialog {

	@Bind(R.id.dialog_info_text)
	protected TextView mInfoText;

	@Bind(R.id.dialog_info_button)
	protected TextView mInfoButton;

	@Bind(R.id.dialog_info_title_container)
	protected FrameLayout mInfoTitleContainer;

	@Bind(R.id.dialog_info_title_background)
	protected ImageView mInfoTitleBackground;

	@Bind(R.id.dialog_info_title)
	protected TextView mInfoTitle;

	private String defaultInfoText;
	private String defaultButtonText;
	private String infoText;
	private String buttonText;

	/**
	 * A value of 0 means "not set". The title container is shown only when titleResId is nonzero,
	 * and colour and background are applied only inside that case.
	 */
	private int titleResId = 0;
	private int titleColorResId = 0;
	private int titleBackgroundResId = 0;

	/**
	 * Replaced by setListener. The button itself gets an InfoButtonClickListener built with this
	 * dialog.
	 */
	InfoDialogListener listener = new DefaultInfoListener(this);

	public static InfoDialog newInstance() {
		return newInstance(null, null);
	}

	/**
	 * A null text leaves its key out, so loadArguments falls back to the resource string. These
	 * key strings must stay identical to the ones read in loadArguments.
	 */
	public static InfoDialog newInstance(String infoText, String buttonText) {
		InfoDialog f = new InfoDialog();
		Bundle args = new Bundle();
		if (infoText != null) {
			args.putString("info-text-res", infoText);
		}
		if (buttonText != null) {
			args.putString("info-buton-res", buttonText);
		}
		f.setArguments(args);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The defaults are loaded here because onAttach runs before onCreate, so they are set when
		// loadArguments uses them as fallbacks.
		defaultInfoText = getString(R.string.delivery_fee_info_explanation);
		defaultButtonText = getString(R.string.delivery_fee_info_button);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);

		View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_info, null);
		ButterKnife.bind(this, dialogView);

		dialog.setContentView(dialogView);

		mInfoText.setText(infoText);
		mInfoButton.setText(buttonText);
		mInfoButton.setOnClickListener(new InfoButtonClickListener(this));

		// Without a title resource the container keeps its layout visibility and the colour and
		// background ids are ignored.
		if (titleResId != 0) {
			mInfoTitle.setText(getString(titleResId));
			mInfoTitleContainer.setVisibility(View.VISIBLE);

			if (titleColorResId != 0) {
				mInfoTitle.setTextColor(ContextCompat.getColor(getActivity(),
						titleColorResId));
			}

			if (titleBackgroundResId != 0) {
				mInfoTitleBackground.setImageResource(titleBackgroundResId);
			}
		}

		return dialog;
	}

	/**
	 * Bundle.getString with a default returns the default only when the key is absent. If this is
	 * called before onAttach, the defaults are still null.
	 */
	public void loadArguments() {
		infoText = getArguments().getString("info-text-res", defaultInfoText);
		buttonText = getArguments().getString("info-buton-res",
				defaultButtonText);
	}

	public void setListener(InfoDialogListener listener) {
		this.listener = listener;
	}

	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}

	public void setTitleColorResId(int titleColorResId) {
		this.titleColorResId = titleColorResId;
	}

	public void setTitleBackgroundResId(int titleBackgroundResId) {
		this.titleBackgroundResId = titleBackgroundResId;
	}
}
