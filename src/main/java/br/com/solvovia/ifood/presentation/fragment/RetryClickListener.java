/*
 * Retry button handler that hides the fragment's empty-state layout, shows its progress spinner
 * and calls loadData again.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final UserAreaFragment fragment;

    RetryClickListener(UserAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mEmptyStateLayout.setVisibility(View.GONE);
          fragment.mProgress.setVisibility(View.VISIBLE);

          fragment.loadData();
    }

}
