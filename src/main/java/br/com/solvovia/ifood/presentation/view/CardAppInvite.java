package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;

import com.facebook.CallbackManager;

/**
 * User-area card inviting friends to the app. Facebook's app-invite service is outside this build
 * (its dialog is not among the served Facebook packages), so the invite button is only tracked.
 */
public class CardAppInvite extends LinearLayout {

    private final TextView inviteButton;

    public CardAppInvite(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_user_area, this, true);
        ((TextView) findViewById(R.id.user_area_card_title)).setText(R.string.user_area_card_app_invite_title);
        inviteButton = (TextView) findViewById(R.id.user_area_card_action);
        inviteButton.setText(R.string.user_area_card_app_invite_button);
        inviteButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the card; cameFromPayment tells the invite was offered right after an order.
     */
    public void setup(final boolean cameFromPayment, CallbackManager callbackManager) {
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingManager.trackEvent("MeuiFood", "Convite", cameFromPayment ? "Pagamento" : "MeuiFood");
            }
        });
        setVisibility(VISIBLE);
    }
}
