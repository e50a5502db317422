/*
 * On a "00" reply it shows the vote success toast and updates the row in place; a null or failing
 * reply changes nothing.
 */
package br.com.solvovia.ifood.presentation;

import android.view.View;
import android.widget.Toast;

import br.com.solvovia.ifood.pizzahut.R;

import com.ifood.webservice.request.ResponseListener;
import com.ifood.webservice.model.JSONResponse;

class VoteResponseHandler extends ResponseListener {
    final VoteClickListener listener;

    VoteResponseHandler(VoteClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONResponse response) {
        if (response != null && "00".equals(response.getCode())) {
            Toast.makeText(this.listener.activity, R.string.suggest_restaurant_vote_success, Toast.LENGTH_LONG).show();
            // The shown count is the suggestion's stored vote count plus one, so 4 becomes "5";
            // the model itself is not changed.
            this.listener.views.voteCountView.setText(
                    String.valueOf(1 + this.listener.suggestion.getVoteCount()));
            // The voted icon replaces the vote label.
            this.listener.views.votedIcon.setVisibility(View.VISIBLE);
            this.listener.views.votedLabel.setVisibility(View.GONE);
        }
    }
}
