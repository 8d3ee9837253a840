// Stand-in for Android-PickerView's WheelView: a View that draws the adapter's items as a vertical
// wheel, the current item in the middle between two divider lines. Dragging turns the wheel by
// whole items and a tap on an item above or below the middle brings it there; when the touch ends
// on another item than it started on, the OnItemSelectedListener gets the new index.
// setCurrentItem() only moves the wheel and does not call the listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    /** Colour of the item in the middle. */
    protected int textColorCenter = 0xFF2A2A2A;
    /** Colour of the other items. */
    protected int textColorOut = 0xFFA8A8A8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final float density;
    private final int touchSlop;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;
    private int dividerColor = 0xFFD5D5D5;
    private int itemsVisible = 7;
    private float lineSpacingMultiplier = 1.6f;

    private float downY;
    private float lastY;
    private float dragOffset;
    private int downItem;
    private boolean dragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(20 * density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        dragOffset = 0;
        invalidate();
    }

    /** The index of the item in the middle, kept inside the adapter's items. */
    public int getCurrentItem() {
        int count = itemCount();
        if (count == 0) {
            return Math.max(currentItem, 0);
        }
        if (cyclic) {
            return ((currentItem % count) + count) % count;
        }
        return Math.max(0, Math.min(currentItem, count - 1));
    }

    /** Whether turning past the last item comes back to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /** How many items show at once; an even count shows one more, so one item is in the middle. */
    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount < 1) {
            return;
        }
        // The library adds two more rows to this count for the partly shown items at the top and
        // bottom; this stub does not.
        itemsVisible = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
        invalidate();
    }

    /** The height of a row as a multiple of the text height, kept between 1 and 4. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier == 0) {
            return;
        }
        this.lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, lineSpacingMultiplier));
        requestLayout();
        invalidate();
    }

    /** The text size in dp. */
    public void setTextSize(float size) {
        if (size > 0) {
            paint.setTextSize(size * density);
            requestLayout();
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String label(int index) {
        Object item = adapter.getItem(index);
        // Only toString() labels items here; the library shows an IPickerViewData item by its
        // getPickerViewText() and pads integers 0 to 9 with a leading zero.
        return item == null ? "" : item.toString();
    }

    private float itemHeight() {
        paint.getFontMetrics(fontMetrics);
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        if (textHeight <= 0) {
            // Paint without font data (as on the JVM test runtime) measures no height.
            textHeight = paint.getTextSize();
        }
        return textHeight * lineSpacingMultiplier;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = paint.measureText("0000");
        for (int i = 0; i < itemCount(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(label(i)));
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight() * itemsVisible) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = centerY();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        int count = itemCount();
        if (count > 0) {
            int current = getCurrentItem();
            int half = itemsVisible / 2 + 1;
            float textCenterShift = (fontMetrics.ascent + fontMetrics.descent) / 2f;
            for (int row = -half; row <= half; row++) {
                int index = current + row;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // Rows sit flat at even spacing here; the library bends them round a drum,
                // shrinking and squeezing those away from the middle.
                float y = centerY + row * itemHeight + dragOffset;
                if (y + itemHeight / 2 < 0 || y - itemHeight / 2 > getHeight()) {
                    continue;
                }
                paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? textColorCenter : textColorOut);
                canvas.drawText(label(index), centerX, y - textCenterShift, paint);
            }
        }

        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = itemCount();
        if (!isEnabled() || count == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentItem = getCurrentItem();
                downItem = currentItem;
                downY = y;
                lastY = y;
                dragOffset = 0;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset += y - lastY;
                    lastY = y;
                    turnByDrag(itemHeight, count);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    int rows = Math.round((y - centerY()) / itemHeight);
                    if (rows != 0) {
                        moveTo(currentItem + rows, count);
                    }
                    performClick();
                }
                // Lifting the finger stops the wheel at once here; the library flings on with the
                // finger's speed and eases to the nearest item.
                finishTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishTouch();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Moves whole items into the middle while the drag has passed half a row. */
    private void turnByDrag(float itemHeight, int count) {
        while (dragOffset >= itemHeight / 2) {
            if (!cyclic && currentItem <= 0) {
                dragOffset = Math.min(dragOffset, itemHeight * 0.4f);
                return;
            }
            moveTo(currentItem - 1, count);
            dragOffset -= itemHeight;
        }
        while (dragOffset <= -itemHeight / 2) {
            if (!cyclic && currentItem >= count - 1) {
                dragOffset = Math.max(dragOffset, -itemHeight * 0.4f);
                return;
            }
            moveTo(currentItem + 1, count);
            dragOffset += itemHeight;
        }
    }

    private void moveTo(int index, int count) {
        if (cyclic) {
            currentItem = ((index % count) + count) % count;
        } else {
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
    }

    private void finishTouch() {
        dragOffset = 0;
        dragging = false;
        invalidate();
        // The listener is called here at once when the touch ends; the library calls it shortly
        // after its scroll has settled.
        if (currentItem != downItem && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}
