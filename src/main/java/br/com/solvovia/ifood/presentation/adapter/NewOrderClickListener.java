/*
 * Starts the main screen so the user can begin a new order, choosing the private-label main
 * activity when the hosting BaseActivity reports private-label mode.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Intent;
import android.view.View;

import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.MainPrivateLabelActivity;

class NewOrderClickListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    NewOrderClickListener(final OrderStatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The adapter's context must be a BaseActivity, or this cast throws ClassCastException.
        final Intent intent = ((BaseActivity) adapter.context).isPrivateLabel() ? new Intent(adapter.context, MainPrivateLabelActivity.class) :
                new Intent(adapter.context, MainActivity.class);

        adapter.context.startActivity(intent);
    }
}
