// Stand-in for Android-PickerView's ArrayWheelAdapter: a WheelAdapter over a list; the wheel shows
// each item's toString().
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<? extends T> items;

    /** Takes any list of T or of a subtype (Kotlin passes a MutableList<String> as ArrayWheelAdapter<Any?>). */
    public ArrayWheelAdapter(List<? extends T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    /** The item at index, or null outside the list. */
    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // Outside the list this gives null; the library's adapter gives an empty string.
        return null;
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
