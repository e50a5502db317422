/*
 * Swaps the activity's floating button tint while it is touched, using the fab_pressed color on
 * ACTION_DOWN and going back to colorPrimary on ACTION_UP.
 */
package br.com.solvovia.ifood.presentation;

import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;

import br.com.solvovia.ifood.pizzahut.R;

class FabTouchListener implements View.OnTouchListener {

    final MainPrivateLabelActivity activity;

    FabTouchListener(MainPrivateLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.fab.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.fab_pressed)));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.fab.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorPrimary)));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // receives it.
        return false;
    }
}
