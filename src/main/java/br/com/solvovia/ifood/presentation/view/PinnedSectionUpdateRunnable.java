/*
 * Rebuilds the pinned section header from the list's first visible row.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;

class PinnedSectionUpdateRunnable implements Runnable {
    final PinnedSectionListView list;

    PinnedSectionUpdateRunnable(PinnedSectionListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        int position = this.list.getFirstVisiblePosition();
        int section = this.list.findSectionAtOrBefore(position);
        if (section != -1) {
            // When the first visible row is itself a section header, the pinned copy is offset by
            // that row's scroll, so a row with top -30 gives offset 30.
            if (position == section) {
                this.list.measureHeader(position);
                // Child indexes are relative to the first visible position
                View view = this.list.getChildAt(0);
                this.list.headerOffset = view == null ? 0 : -view.getTop();
            } else {
                // Otherwise the enclosing section is pinned without changing headerOffset.
                this.list.measureHeader(section);
            }
        }

    }
}
