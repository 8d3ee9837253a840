// Stand-in for Android-PickerView's OnItemSelectedListener: told the index of the item a
// WheelView's user stopped on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
