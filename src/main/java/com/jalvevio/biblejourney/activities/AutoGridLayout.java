/*
 * A GridLayout that picks its column count from its own width. Styled attributes give a minimum
 * column width, a number of columns to subtract and a fallback count, and the first measure pass
 * turns these into a fixed column count. Cells come from a ListAdapter and are rebuilt from
 * scratch on every data change. Callers that set the expected column count or the adjustments must
 * do so before the first measure, since later measures keep the first result.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListAdapter;


import com.jalvevio.biblejourney.R;

public class AutoGridLayout extends GridLayout {
    private int minColumnWidth;
    private int defaultColumnCount;
    private Integer computedColumnCount;
    private int numColumnAdjustments;
    private int expectedColumnCount;

    public AutoGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoGridLayout, 0, defStyle);
        try {
            minColumnWidth = a.getDimensionPixelSize(0, 0);
            numColumnAdjustments = a.getInt(1, 1);
            a.recycle();

            a = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.columnCount }, 0, defStyle);
            defaultColumnCount = a.getInt(0, 10);
        } finally {
            a.recycle();
        }
        // Starts with one column until onMeasure knows the real width.
        setColumnCount(1);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // The column count is computed only once, from the first measured width
        if (computedColumnCount != null) {
            return;
        }

        int gridWidth = View.MeasureSpec.getSize(widthSpec);

        if (minColumnWidth > 0 && gridWidth > 0) {
            // For example, with a width of 1000 px, padding of 20 on each side, a minimum width of
            // 200 and one adjustment: (960 / 200) - 1 = 3 columns; the result is never below 1.
            computedColumnCount = Math.max(1, (gridWidth - getPaddingRight() - getPaddingLeft()) / minColumnWidth - numColumnAdjustments);
        } else {
            computedColumnCount = defaultColumnCount;
        }

        setColumnCount(computedColumnCount);
        // When fewer columns fit than the caller expects, the grid gets the text_box background,
        // but only when hosted in a ReliappActivity.
        if (getColumnCount() < expectedColumnCount && getContext() instanceof ReliappActivity) {
            ((ReliappActivity) getContext()).getUiHelper().setBackgroundCompat(this, R.drawable.text_box);
        }
    }

    public void setExpectedColumnCount(int expectedColumnCount) {
        this.expectedColumnCount = expectedColumnCount;
    }

    public void setNumColumnAdjustments(int numColumnAdjustments) {
        this.numColumnAdjustments = numColumnAdjustments;
    }

    /**
     * Shows one cell per adapter item and rebuilds the cells whenever the adapter's data changes.
     */
    public void setAdapter(final ListAdapter adapter) {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                addCells(adapter);
            }
        });
        addCells(adapter);
    }

    private void addCells(ListAdapter adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.getCount(); position++) {
            // Passing null as the convertView means no view is reused, so every rebuild asks the
            // adapter for new cells.
            addView(adapter.getView(position, null, this));
        }
    }
}
