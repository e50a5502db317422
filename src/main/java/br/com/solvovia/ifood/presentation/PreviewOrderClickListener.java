/*
 * On click, opens PreviewOrderActivity from the main activity and replaces the default transition
 * with the open_fab enter and close_fade exit animations.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

class PreviewOrderClickListener implements View.OnClickListener {

    final MainPrivateLabelActivity activity;

    PreviewOrderClickListener(MainPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PreviewOrderActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to that transition.
        activity.overridePendingTransition(R.anim.open_fab, R.anim.close_fade);
    }
}
