/*
 * Forwards every scroll callback to the list's user listener, then decides which section header
 * stays pinned at the top and how far it is shifted. It relies on the list's helpers to find
 * section positions, to pin a header by measuring it and to clear it, and stores the result in the
 * list's shared currentHeader and headerOffset fields. A negative offset moves the pinned header
 * up as the next section header pushes against it.
 */
package br.com.solvovia.ifood.presentation.view;

import android.view.View;
import android.widget.AbsListView;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView list;

    PinnedSectionScrollListener(PinnedSectionListView list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(this.list.userScrollListener != null) {
            this.list.userScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(this.list.userScrollListener != null) {
            this.list.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // The cast requires the list's adapter to implement PinnedSectionAdapter; a null adapter
        // or no visible rows leaves the pinned state unchanged.
        PinnedSectionAdapter adapter = (PinnedSectionAdapter)view.getAdapter();
        if(adapter != null && visibleItemCount != 0) {
            int headerPosition = this.list.findHeaderPosition(firstVisibleItem, visibleItemCount);
            int sectionPosition;
            if(headerPosition == -1) {
                // No section header visible: pin the section the first item belongs to
                sectionPosition = this.list.findSectionAtOrBefore(firstVisibleItem);
                if(sectionPosition != -1) {
                    if(this.list.currentHeader != null) {
                        // An already pinned matching section only
                        // resets its offset to flush.
                        if(this.list.currentHeader.position == sectionPosition) {
                            this.list.headerOffset = 0;
                            return;
                        }

                        // A different section is replacing the pinned one, so the old header is
                        // cleared before the new one is measured.
                        this.list.clearHeader();
                    }

                    this.list.measureHeader(sectionPosition);
                }
            } else {
                // A header is visible: pin it or push the pinned one out of the way
                View itemView = view.getChildAt(headerPosition - firstVisibleItem);
                // The child index is the header's adapter position minus the first visible
                // position, for example header 12 with first visible 10 is child 2.
                int itemTop = itemView.getTop();
                int paddingTop = this.list.getListPaddingTop();
                int headerBottom;
                if(this.list.currentHeader == null) {
                    // With nothing pinned, a visible header is pinned only once its top has
                    // scrolled above the top padding.
                    if(itemTop < paddingTop) {
                        this.list.measureHeader(headerPosition);
                    }
                } else if(headerPosition == this.list.currentHeader.position) {
                    // The pinned header's own row dropping below the padding means the list
                    // scrolled back up, so the previous section is pinned instead, placed so its
                    // bottom meets that row's top.
                    if(itemTop > paddingTop) {
                        this.list.clearHeader();
                        int previousSection = this.list.findSectionAtOrBefore(headerPosition - 1);
                        if(previousSection > -1) {
                            this.list.measureHeader(previousSection);
                            // For example itemTop 80, padding 20 and header height 100 give -40,
                            // shifting the pinned header up 40 px; itemTop 150 gives 30, which is
                            // capped to 0.
                            headerBottom = itemTop - paddingTop - this.list.currentHeader.view.getHeight();
                            if(headerBottom > 0) {
                                headerBottom = 0;
                            }

                            this.list.headerOffset = headerBottom;
                        }
                    }
                } else {
                    // headerBottom is where the pinned header ends; the next header entering that
                    // band pushes it up, for example itemTop 70, padding 10 and height 100 give an
                    // offset of 70 - 110 = -40.
                    headerBottom = this.list.currentHeader.view.getHeight() + paddingTop;
                    if(itemTop < headerBottom) {
                        // Once the next header passes above the padding, it takes over as the
                        // pinned header.
                        if(itemTop < paddingTop) {
                            this.list.clearHeader();
                            this.list.measureHeader(headerPosition);
                        } else {
                            this.list.headerOffset = itemTop - headerBottom;
                        }
                    } else {
                        // The next header is still below the pinned one, so the pinned header
                        // stays flush.
                        this.list.headerOffset = 0;
                    }
                }
            }

        }
    }
}
