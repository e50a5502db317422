/*
 * Holds one suggestion row's views; VoteResponseHandler updates the vote count, voted icon and
 * voted label after a vote.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.ImageView;
import android.widget.TextView;

class SuggestionViewHolder {
    TextView votePluralView;
    TextView subtitleView;
    TextView titleView;
    TextView voteCountView;
    ImageView votedIcon;
    TextView votedLabel;
}
