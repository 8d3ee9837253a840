// Stand-in for AndroidPicker's NumberPicker: a SinglePicker of the numbers of a range. Turning the
// wheel tells the OnWheelListener the new index and number.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;

public class NumberPicker extends SinglePicker<Number> {
    public interface OnWheelListener {
        void onWheeled(int index, Number item);
    }

    public NumberPicker(Activity activity) {
        super(activity, new ArrayList<Number>());
    }

    /** The numbers from start to end (both included) in steps of step. */
    public void setRange(int start, int end, int step) {
        items.clear();
        for (int i = start; i <= end; i += step) {
            items.add(i);
        }
    }

    public void setOnWheelListener(final OnWheelListener onWheelListener) {
        super.setOnWheelListener(new SinglePicker.OnWheelListener<Number>() {
            @Override
            public void onWheeled(int index, Number item) {
                onWheelListener.onWheeled(index, item);
            }
        });
    }
}
