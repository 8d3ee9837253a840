/*
 * Builds one ImageView per URL when the adapter is set, loads each with GlideUtil and remembers
 * its index for taps. Measuring turns the child count into square cells a third of the width, less
 * two gaps, or into one cell of the single-image size. Layout then places child i at column i % 3
 * and row i / 3.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rayhahah.rbase.utils.useful.GlideUtil;

/**
 * Up to nine images in rows of three (a single image at setSingleImageSize's size), from the
 * adapter's URLs; a tap on one tells the OnImageClickListener its position.
 */
public class NineGridView extends ViewGroup {
    public interface Adapter {
        int getCount();

        String getUrl(int position);
    }

    public static abstract class OnImageClickListener {
        public abstract void onImageClick(int position, View view);
    }

    private static final int SPACING_DP = 4;
    private OnImageClickListener listener;
    /**
     * These stay 0 until setSingleImageSize is called; while singleWidth is 0, a lone image gets
     * an ordinary grid cell.
     */
    private int singleWidth, singleHeight;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setSingleImageSize(int width, int height) {
        singleWidth = width;
        singleHeight = height;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        // Items past the ninth are never shown, and a null adapter just empties the grid.
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), 9);
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after
                    // setAdapter.
                    if (listener != null) listener.onImageClick(position, v);
                }
            });
            addView(image);
            GlideUtil.load(getContext(), adapter.getUrl(i), image);
        }
    }

    private int spacing() {
        return (int) (SPACING_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The whole width offered by the parent is used, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cellW, cellH;
        if (count == 1 && singleWidth > 0) {
            // A single image never gets wider than the grid, but its height is taken as given.
            cellW = Math.min(singleWidth, width);
            cellH = singleHeight;
        } else {
            // For example, width 1000 at density 2 gives spacing 8 and cells of (1000 - 16) / 3 =
            // 328.
            cellW = cellH = (width - 2 * spacing()) / 3;
        }
        // Rows round up: 4 images take (4 + 2) / 3 = 2 rows, and 9 take 3.
        int rows = count == 1 ? 1 : (count + 2) / 3;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows * cellH + (rows - 1) * spacing());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % 3) * (child.getMeasuredWidth() + spacing());
            int top = (i / 3) * (child.getMeasuredHeight() + spacing());
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
