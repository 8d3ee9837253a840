// Stand-in for AndroidPicker's DateTimePicker, date and 24-hour time (mode 3): five wheels (year,
// month, day, hour, minute) with 年/月/日/时/分 labels, limited to the ranges set, in a view the
// caller places with getContentView(). The selected values are what the wheels show ("2025", "06",
// "06", "08", "00"); the settings take effect when getContentView() first builds the view.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DateTimePicker {
    /** The mode of a picker of the date alone (DatePicker's). */
    public static final int YEAR_MONTH_DAY = 0;
    private final Activity activity;
    private final int[] min = {2000, 1, 1, 0, 0};
    private final int[] max = {2030, 12, 31, 23, 59};
    private final int[] selected = {2000, 1, 1, 0, 0};
    private final WheelView[] wheels = new WheelView[5];
    private int topLineColor = 0xFFDDDDDD;
    private int labelTextColor = 0xFF333333;
    private int dividerColor = 0xFFDDDDDD;
    private int textSize = 16;
    private int textColor = 0xFF333333;
    private View contentView;

    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    /** The first selectable year; months and days always run over the whole year. */
    public void setDateRangeStart(int year, int month, int day) {
        min[0] = year;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        max[0] = year;
    }

    public void setTimeRangeStart(int hour, int minute) {
        min[3] = hour;
        min[4] = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        max[3] = hour;
        max[4] = minute;
    }

    /** Values outside the ranges are moved to the nearest end. */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        int[] values = {year, month, day, hour, minute};
        for (int i = 0; i < 5; i++) {
            selected[i] = Math.max(min[i], Math.min(values[i], max[i]));
        }
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public View getContentView() {
        if (contentView != null) return contentView;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] labels = {"年", "月", "日", "时", "分"};
        for (int i = 0; i < 5; i++) {
            List<String> items = new ArrayList<>();
            for (int v = min[i]; v <= max[i]; v++) items.add(i == 0 ? String.valueOf(v) : twoDigits(v));
            WheelView wheel = new WheelView(activity, null) {
                {
                    textColorCenter = textColor;
                }
            };
            wheel.setDividerColor(dividerColor);
            wheel.setTextSize(textSize);
            wheel.setAdapter(new ArrayWheelAdapter<>(items));
            wheel.setCurrentItem(selected[i] - min[i]);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView label = new TextView(activity);
            label.setText(labels[i]);
            label.setTextColor(labelTextColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.addView(label);
            wheels[i] = wheel;
        }
        contentView = root;
        return root;
    }

    public String getSelectedYear() {
        return String.valueOf(value(0));
    }

    public String getSelectedMonth() {
        return twoDigits(value(1));
    }

    /** The day, kept inside the selected month. */
    public String getSelectedDay() {
        int days = new java.util.GregorianCalendar(value(0), value(1) - 1, 1)
                .getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        return twoDigits(Math.min(value(2), days));
    }

    public String getSelectedHour() {
        return twoDigits(value(3));
    }

    public String getSelectedMinute() {
        return twoDigits(value(4));
    }

    private int value(int i) {
        return wheels[i] == null ? selected[i] : min[i] + wheels[i].getCurrentItem();
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
