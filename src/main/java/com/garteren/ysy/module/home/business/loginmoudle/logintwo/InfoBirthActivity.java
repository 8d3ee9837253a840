/*
 * Birth date step of registration. initView builds three wheels of years, zero-padded months and
 * zero-padded days, and popCustom adds a DatePicker view into the container. Both controls write
 * the same mYear, mMonth and mDay fields, so the last one moved decides the date. On the next
 * button or row the chosen date is compared with today through DateTimeUitl.getDistanceDay. A
 * false result shows the 18-years age toast; otherwise the date is saved under RE_BIR and the
 * location step opens.
 */
package com.garteren.ysy.module.home.business.loginmoudle.logintwo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.qqtheme.framework.picker.DatePicker;

import com.allen.library.SuperButton;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.business.loginmoudle.InfoPosActivity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InfoBirthActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayContainer;
    private SuperButton mBtnNext;
    private RelativeLayout rlNext;
    private NavigationLayout navigationLayout;
    private Calendar calendar;
    /**
     * The defaults give 1990-06-06, which matches the initial wheel indexes and the DatePicker
     * selection, so a user who scrolls nothing still submits that date.
     */
    private String mYear = "1990";
    private String mMonth = "06";
    private String mDay = "06";
    private CustomDialog themeDialog;
    private boolean isOld = true;
    private DatePicker datePicker = null;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_bir;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        popCustom();
    }

    @Override
    protected void initView() {
        // Captured once, so the "today" used in onClick is the moment the screen was built, not
        // the moment of the click.
        calendar = Calendar.getInstance();
        mLayContainer = (LinearLayout) findViewById(R.id.wheelview_container);
        mBtnNext = (SuperButton) findViewById(R.id.btn_next);
        rlNext = (RelativeLayout) findViewById(R.id.rlNext);
        mBtnNext.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        navigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        WheelView wheelView1 = (WheelView) findViewById(R.id.wheelview1);
        wheelView1.setCyclic(false);
        wheelView1.setDividerColor(getResources().getColor(R.color.transparent));
        wheelView1.setLineSpacingMultiplier(3);
        wheelView1.setItemsVisibleCount(2);
        // Index 40 in the 1950-based year list below is 1990, which matches the mYear default.
        wheelView1.setCurrentItem(40);
        final List<String> mOptionsItems = new ArrayList<>();
        // Years 1950 through 2022, each with a 年 suffix; a list index plus 1950 gives the year.
        for (int i = 1950; i < 2023; i++) {
            mOptionsItems.add(i + "年");
        }
        wheelView1.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Drops the one-character suffix, e.g. "1990年" becomes "1990".
                mYear = mOptionsItems.get(index).substring(0, mOptionsItems.get(index).length() - 1);
            }
        });
        WheelView wheelView2 = (WheelView) findViewById(R.id.wheelview2);
        wheelView2.setCyclic(false);
        // Index 5 is "06", which matches the mMonth default.
        wheelView2.setCurrentItem(5);
        wheelView2.setLineSpacingMultiplier(3);
        wheelView2.setItemsVisibleCount(2);
        wheelView2.setDividerColor(getResources().getColor(R.color.transparent));
        final List<String> mOptionsItems2 = new ArrayList<>();

        // Months are zero-padded so this wheel always yields two digits, e.g. 3 becomes "03".
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                mOptionsItems2.add("0" + i + "月");
            } else {
                mOptionsItems2.add(i + "月");
            }
        }
        wheelView2.setAdapter(new ArrayWheelAdapter(mOptionsItems2));
        wheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mMonth = mOptionsItems2.get(index).substring(0, mOptionsItems2.get(index).length() - 1);
            }
        });
        WheelView wheelView3 = (WheelView) findViewById(R.id.wheelview3);
        wheelView3.setCyclic(false);
        wheelView3.setCurrentItem(5);
        wheelView3.setLineSpacingMultiplier(3);
        wheelView3.setItemsVisibleCount(2);
        wheelView3.setDividerColor(getResources().getColor(R.color.transparent));
        final List<String> mOptionsItems3 = new ArrayList<>();
        // Days 01 to 31, zero-padded like the months; index 5 set above is "06", matching the mDay
        // default.
        for (int i = 1; i < 32; i++) {
            if (i < 10) {
                mOptionsItems3.add("0" + i + "日");
            } else {
                mOptionsItems3.add(i + "日");
            }
        }
        wheelView3.setAdapter(new ArrayWheelAdapter(mOptionsItems3));
        wheelView3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mDay = mOptionsItems3.get(index).substring(0, mOptionsItems3.get(index).length() - 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
            case R.id.rlNext:
                // Today's date without zero padding; Calendar.MONTH is zero-based, so a MONTH of 2
                // is written as 3. dataResult is zero-padded when it comes from the wheels.
                String dataNow = calendar.get(Calendar.YEAR) + "-" + String.valueOf((calendar.get(Calendar.MONTH) + 1)) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                String dataResult = mYear + "-" + mMonth + "-" + mDay;
                Log.e("Tag", dataResult);
                // A false result from getDistanceDay blocks the step with the age toast; a true
                // result saves the date and moves on.
                if (!DateTimeUitl.getDistanceDay(dataNow, dataResult)) {
                    isOld = false;
                    ToastUtils.showShort("注册年龄需满18周岁");
                } else {
                    isOld = true;
                    // Stored as year-month-day from the same three fields, e.g. "1990-06-06" with
                    // the defaults.
                    SPManager.get().putString("RE_BIR", mYear + "-" + mMonth + "-" + mDay);
                    startActivity(new Intent(this, InfoPosActivity.class));
                }
                break;
            case R.id.tv_date:
                popCustom();
                break;
        }
    }

    /**
     * Builds a DatePicker limited to 1950-01-01 through 2020-12-31 with 1990-06-06 preselected,
     * and adds only its content view to mLayContainer. It therefore needs initView to have set the
     * container first. Each call adds another picker view.
     */
    private void popCustom() {

        datePicker = new DatePicker(this, 0);

        datePicker.setOffset(3);
        datePicker.setRangeEnd(2020, 12, 31);
        datePicker.setRangeStart(1950, 1, 1);
        datePicker.setSelectedItem(1990, 6, 6);
        datePicker.setTopLineColor(getResources().getColor(R.color.transparent));
        datePicker.setLabelTextColor(getResources().getColor(R.color.cc_black));
        datePicker.setDividerColor(getResources().getColor(R.color.transparent));
        datePicker.setTextSize(18);
        datePicker.setTextPadding(10);
        datePicker.setTextColor(getResources().getColor(R.color.cc_black), getResources().getColor(R.color.eight_black));
        // These callbacks overwrite the same fields as the wheel listeners in initView, so
        // whichever control moved last supplies the submitted date.
        datePicker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                mYear = year;
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                mMonth = month;
            }

            @Override
            public void onDayWheeled(int index, String day) {
                mDay = day;
            }
        });

        mLayContainer.addView(datePicker.getContentView());
    }
}
