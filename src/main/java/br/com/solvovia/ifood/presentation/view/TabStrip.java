/*
 * A horizontal LinearLayout for tab views that paints a bar along its bottom edge under the
 * selected tab. The pager listener sets the position and offset through onViewPagerPageChanged,
 * and onDraw slides the bar from the current tab toward the next by that offset. The bar's color
 * comes from the colorizer when one is set, and from the color array otherwise.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row holding the tab views of a SlidingTabLayout; draws the selected-tab indicator under them.
 */
class TabStrip extends LinearLayout {
    private final int indicatorThickness;
    private final Paint indicatorPaint = new Paint();
    private int selectedPosition;
    private float selectionOffset;
    private TabColorizer customTabColorizer;
    private int[] indicatorColors;

    TabStrip(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this call the indicator would never be
        // painted.
        setWillNotDraw(false);
        // Three density-independent pixels, so 6 px at density 2.0.
        indicatorThickness = (int) (3 * getResources().getDisplayMetrics().density);
        TypedValue outValue = new TypedValue();
        // The theme's accent color becomes the default, single-entry color array.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, outValue, true);
        indicatorColors = new int[]{outValue.data};
    }

    void setCustomTabColorizer(TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Clearing the colorizer lets the new array take effect, because getIndicatorColor checks
        // the colorizer first.
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private int getIndicatorColor(int position) {
        if (customTabColorizer != null) {
            return customTabColorizer.getIndicatorColor(position);
        }
        // Colors repeat by position: with two colors, tab 3 gets colors[1].
        return indicatorColors[position % indicatorColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        if (getChildCount() > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear blend toward the next tab: with current left 0 and right 100, next left
                // 100 and right 250, and offset 0.25, the bar runs from 25 to 137.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }
            indicatorPaint.setColor(getIndicatorColor(selectedPosition));
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
    }
}
