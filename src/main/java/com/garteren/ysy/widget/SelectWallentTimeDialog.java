/*
 * Shows two wheels filled from the given year and month lists and sets them to the starting
 * choice. The sure button reads both wheels at tap time and sends the year text joined with the
 * month number to the listener.
 */
package com.garteren.ysy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.garteren.ysy.R;

import java.util.List;

/**
 * Picks a month: a wheel of years and one of months, confirmed as "2024年5月".
 */
public class SelectWallentTimeDialog extends Dialog {
    private final WheelView mYears;
    private final WheelView mMonths;
    private final List<String> mYearList;
    private final List<String> mMonthList;
    private final TextView mTitle;
    private OnSureLisener mListener;

    /** selectYear is an index into years; selectMonth the month (1 to 12). */
    public SelectWallentTimeDialog(Context context, List<String> years, List<String> months, int selectYear, int selectMonth) {
        super(context);
        setContentView(R.layout.dialog_select_time);
        mYearList = years;
        mMonthList = months;
        mTitle = findViewById(R.id.tv_title);
        mYears = findViewById(R.id.wv_year);
        mMonths = findViewById(R.id.wv_month);
        mYears.setAdapter(new ArrayWheelAdapter<>(years));
        mMonths.setAdapter(new ArrayWheelAdapter<>(months));
        // selectYear must be a valid index into years.
        mYears.setCurrentItem(selectYear);
        // Turns the 1-based month into a wheel index, so 1 selects the first entry of months.
        mMonths.setCurrentItem(selectMonth - 1);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Month entries must be decimal integers, or parseInt throws; "05" becomes 5.
                    // The click does not dismiss the dialog, and without a listener it does
                    // nothing.
                    mListener.onSure(mYearList.get(mYears.getCurrentItem()) + "年"
                            + Integer.parseInt(mMonthList.get(mMonths.getCurrentItem())) + "月");
                }
            }
        });
    }

    /**
     * Sets the layout's title text view, not the window title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnSureLisener(OnSureLisener listener) {
        mListener = listener;
    }

}
