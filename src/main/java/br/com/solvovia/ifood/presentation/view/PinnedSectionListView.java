/*
 * A ListView that draws one pinned section header on top of its rows. dispatchDraw paints
 * currentHeader at the top padding after the children. measureHeader builds that header from the
 * adapter and reuses the holder set aside by clearHeader. findHeaderPosition and
 * findSectionAtOrBefore look up pinned positions, and they cast the adapter to
 * PinnedSectionAdapter, so the adapter must be one. All scroll events go to an internal listener,
 * and any listener set from outside is stored in userScrollListener.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class PinnedSectionListView extends ListView {
    /**
     * The holder that clearHeader set aside. The next measureHeader call reuses both the holder
     * and its view.
     */
    PinnedSectionItem recycledHeader;
    PinnedSectionItem currentHeader;
    /**
     * Vertical shift added when the header is drawn. measureHeader resets it to 0.
     */
    int headerOffset;
    AbsListView.OnScrollListener userScrollListener;
    private AbsListView.OnScrollListener internalScrollListener = new PinnedSectionScrollListener(this);

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attachScrollListener();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attachScrollListener();
    }

    // Builds the pinned header for the given position, reusing the recycled header when available
    final void measureHeader(int position) {
        // The recycled holder is taken and the field cleared, so one holder never backs two
        // headers.
        PinnedSectionItem header = this.recycledHeader;
        View recycledView = header == null ? null : header.view;
        this.recycledHeader = null;
        View headerView = this.getAdapter().getView(position, recycledView, this);
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
        int heightMode;
        int heightSize;
        // With no layout params, the header may be at most as tall as the list.
        if (layoutParams == null) {
            heightMode = MeasureSpec.AT_MOST;
            heightSize = this.getHeight();
        } else {
            // A fixed pixel height such as 120 decodes as mode UNSPECIFIED and size 120, which the
            // next check turns into EXACTLY 120.
            heightMode = MeasureSpec.getMode(layoutParams.height);
            heightSize = MeasureSpec.getSize(layoutParams.height);
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightMode = MeasureSpec.EXACTLY;
        }

        // Caps the height at the list's inner height. For example, a list 800 tall with 16 padding
        // at top and bottom allows at most 768.
        int maxHeight = this.getHeight() - this.getListPaddingTop() - this.getListPaddingBottom();
        if (heightSize > maxHeight) {
            heightSize = maxHeight;
        }
        // The width is exactly the list width minus its left
        // and right padding.
        headerView.measure(MeasureSpec.makeMeasureSpec(this.getWidth() - this.getListPaddingLeft() - this.getListPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        // Laid out at the origin, because dispatchDraw moves the canvas to the header's place.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        this.headerOffset = 0;
        if (header == null) {
            header = new PinnedSectionItem();
        }
        header.position = position;
        header.view = headerView;
        this.currentHeader = header;
    }

    final void clearHeader() {
        this.recycledHeader = this.currentHeader;
        this.currentHeader = null;
    }

    /**
     * Checks count positions starting at firstPosition and returns the first one whose view type
     * is pinned, or -1. For example, firstPosition 5 and count 3 check 5, 6 and 7.
     */
    final int findHeaderPosition(int firstPosition, int count) {
        PinnedSectionAdapter adapter = (PinnedSectionAdapter) this.getAdapter();

        for(int index = 0; index < count; ++index) {
            if(adapter.isItemViewTypePinned(adapter.getItemViewType(firstPosition + index))) {
                return firstPosition + index;
            }
        }

        return -1;
    }

    /**
     * If the adapter is a SectionIndexer, it first tries the start of the section that holds
     * position. When that start is not pinned, it walks back from position to 0 and returns the
     * first pinned index, or -1.
     */
    final int findSectionAtOrBefore(int position) {
        PinnedSectionAdapter adapter = (PinnedSectionAdapter) this.getAdapter();
        if(adapter instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            int sectionPosition = indexer.getPositionForSection(indexer.getSectionForPosition(position));
            if(adapter.isItemViewTypePinned(adapter.getItemViewType(sectionPosition))) {
                return sectionPosition;
            }
        }

        for(int index = position; index >= 0; --index) {
            if(adapter.isItemViewTypePinned(adapter.getItemViewType(index))) {
                return index;
            }
        }

        return -1;
    }

    private void attachScrollListener() {
        this.setOnScrollListener(this.internalScrollListener);
    }

    // The internal listener stays registered; any other listener is kept to be notified by it
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // An identity check: only the internal listener reaches the ListView, and any other
        // listener is only stored.
        if(listener == this.internalScrollListener) {
            super.setOnScrollListener(listener);
        } else {
            this.userScrollListener = listener;
        }

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // The header update is posted, so it runs after the restore and not during it.
        this.post(new PinnedSectionUpdateRunnable(this));
    }

    // A header pinned from the old adapter is dropped, with the view kept for reuse, so the new
    // adapter builds its own
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.currentHeader = null;
        // The recycled holder is cleared too, so the next measureHeader makes a new holder and
        // gets the view from the new adapter with no view to reuse.
        this.recycledHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the header appears over them.
        super.dispatchDraw(canvas);
        if(this.currentHeader != null) {
            int paddingLeft = this.getListPaddingLeft();
            int paddingTop = this.getListPaddingTop();
            View headerView = this.currentHeader.view;
            // save and restore keep the clip and translation from affecting later drawing.
            canvas.save();
            // The clip is the header's own box at the padded top-left, and headerOffset moves the
            // header inside it. For example, an offset of -20 on a header 60 tall shows only its
            // lower 40 pixels.
            canvas.clipRect(paddingLeft, paddingTop, headerView.getWidth() + paddingLeft, headerView.getHeight() + paddingTop);
            canvas.translate(paddingLeft, paddingTop + this.headerOffset);
            this.drawChild(canvas, this.currentHeader.view, this.getDrawingTime());
            canvas.restore();
        }

    }
}
