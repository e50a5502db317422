/*
 * Card in the user area with a button that opens the Facebook app-invite dialog. setup wires that
 * button and then makes the card visible. Each tap records an analytics event, creates a new
 * invite dialog registered on the caller's CallbackManager and shows the invite with the link from
 * a string resource. The callbacks for success, cancel and error are empty, so the result of an
 * invite has no effect on the card.
 */
package br.com.solvovia.ifood.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

/**
 * User-area card inviting friends to the app through Facebook's invite dialog.
 */
public class CardAppInvite extends LinearLayout {

    /**
     * This is the action button of the shared user-area card layout, relabelled for inviting.
     */
    private final TextView inviteButton;

    public CardAppInvite(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_user_area, this, true);
        ((TextView) findViewById(R.id.user_area_card_title)).setText(R.string.user_area_card_app_invite_title);
        inviteButton = (TextView) findViewById(R.id.user_area_card_action);
        inviteButton.setText(R.string.user_area_card_app_invite_button);
        // The button is made visible here. The card itself becomes visible only in setup.
        inviteButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the card; cameFromPayment tells the invite was offered right after an order.
     */
    public void setup(final boolean cameFromPayment, final CallbackManager callbackManager) {
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last label tells the entry points apart: "Pagamento" for an invite offered
                // after an order, and "MeuiFood" otherwise.
                TrackingManager.trackEvent("MeuiFood", "Convite", cameFromPayment ? "Pagamento" : "MeuiFood");
                // The screen's onActivityResult hands the dialog's answer to the callback manager.
                AppInviteDialog dialog = new AppInviteDialog((Activity) getContext());
                dialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                    @Override
                    public void onSuccess(AppInviteDialog.Result result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
                dialog.show(new AppInviteContent.Builder()
                        .setApplinkUrl(getContext().getString(R.string.user_area_card_app_invite_link)).build());
            }
        });
        setVisibility(VISIBLE);
    }
}
