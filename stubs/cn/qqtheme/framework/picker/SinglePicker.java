// Stand-in for AndroidPicker's SinglePicker: one wheel of the given items (each shown by its
// toString()), in a view the caller places with getContentView(). Turning the wheel tells the
// OnWheelListener the new index and item; getSelectedItem() answers the item under the wheel. The
// settings take effect when getContentView() first builds the view.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> {
    public interface OnWheelListener<T> {
        void onWheeled(int index, T item);
    }

    protected final Activity activity;
    protected final List<T> items;
    private int selectedIndex;
    private int offset = 2;
    private boolean cycleDisable;
    private boolean dividerVisible = true;
    private int shadowColor;
    private int textSize = 16;
    private int textPadding;
    private int textColorFocus = 0xFF333333;
    private int textColorNormal = 0xFF999999;
    private OnWheelListener<T> onWheelListener;
    private View contentView;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    /** The picker only places its view for the caller's dialog, which decides this itself. */
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    /** How many items show above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    /** The text size, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** The item under the wheel (the selected index, kept within the items). */
    public T getSelectedItem() {
        return items.get(Math.max(0, Math.min(selectedIndex, items.size() - 1)));
    }

    /** The colour of the band behind the selected row. */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /** The colours of the selected item and of the others. */
    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    /** The space left and right of the items, in dp. */
    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setOnWheelListener(OnWheelListener<T> onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    /** The picker's view (the wheel over its shadow band), built on the first call. */
    public View getContentView() {
        if (contentView == null) {
            contentView = makeContentView();
        }
        return contentView;
    }

    private View makeContentView() {
        Context context = activity;
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(shadowColor);
        Wheel wheel = new Wheel(context, textColorFocus, textColorNormal);
        wheel.setCyclic(!cycleDisable);
        wheel.setDividerColor(dividerVisible ? 0xFFDDDDDD : 0x00000000);
        wheel.setTextSize(textSize);
        wheel.setItemsVisibleCount(offset * 2 + 1);
        int padding = (int) (textPadding * density);
        wheel.setPadding(padding, 0, padding, 0);
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            // Items are labelled by String.valueOf alone; the library shows an item that is a
            // WheelItem by its getName().
            labels.add(String.valueOf(item));
        }
        wheel.setAdapter(new ArrayWheelAdapter<>(labels));
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        wheel.setCurrentItem(selectedIndex);
        wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
                if (onWheelListener != null) {
                    onWheelListener.onWheeled(index, items.get(index));
                }
            }
        });
        root.addView(wheel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** A wheel in the picker's text colours. */
    private static final class Wheel extends WheelView {
        Wheel(Context context, int focusColor, int normalColor) {
            super(context, null);
            textColorCenter = focusColor;
            textColorOut = normalColor;
        }
    }
}
