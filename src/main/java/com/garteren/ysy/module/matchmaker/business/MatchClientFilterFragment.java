/*
 * Shows the customer list for one matchmaker id and lets the user narrow it by age, city, height
 * or monthly income. Each filter opens its own picker: a range bar dialog, an address picker or a
 * wheel dialog. Confirming a picker highlights that tab through clearState and calls
 * requestHomeData with a single key, so each request carries one filter and a new pick replaces
 * the last. Age and height ranges are kept in SPManager as "min-max" strings and reload into the
 * bar the next time their dialog opens. The income options come from getWheelData, which
 * onLazyInitView starts together with the unfiltered first load.
 */
package com.garteren.ysy.module.matchmaker.business;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.SinglePicker;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.listener.AddressPickTask;
import com.garteren.ysy.module.matchmaker.adapter.MatchClientAdapter;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.ClientRecordBean;
import com.garteren.ysy.module.matchmaker.bean.MatchUserBean;
import com.garteren.ysy.module.mine.bean.WheelBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.home.DoubleHeadedDragonBar;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchClientFilterFragment extends BaseFragment implements View.OnClickListener {

    private NavigationLayout mNavigation;
    private RecyclerView mRlMatchFilter;
    private ImageView mImgCity;
    private TextView mTvCity;
    private ImageView mImgAge;
    private TextView mTvAge;
    private ImageView mImgHeight;
    private TextView mTvHeight;
    private ImageView mImgIncome;
    private TextView mTvIncome;
    private MatchClientAdapter mDataAdapter = null;
    /**
     * Id read from the "id" argument; it is sent as cid in every list request and passed to the
     * detail screen as its first argument.
     */
    private int cid;
    /**
     * The age/height dialog most recently built by showMore; its confirm button dismisses whatever
     * this field holds when pressed.
     */
    CustomDialog customDialog;
    /**
     * Filled by getWheelData("monthly_pay") in onLazyInitView. If the income dialog is asked for
     * before the list is filled, the list is requested again and the dialog does not open.
     */
    List<WheelBean.DataBean> incomeList = new ArrayList<>();

    /**
     * Holds the last range dragged in showMore, for age and height alike, as "min-max". Each dialog
     * starts it from its own saved range, which it keeps when the bar is not touched.
     */
    private String age = "";
    private String height = "";
    /**
     * City id from the address picker, sent under the "city" key.
     */
    private String cityId = "";
    private String income = "";

    /**
     * Stores the id under "id", the key initView reads back; a fragment created without these
     * arguments would get null from getArguments() there.
     */
    public static MatchClientFilterFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        MatchClientFilterFragment fragment = new MatchClientFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_matchmaker_filter;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        cid = getArguments().getInt("id");
        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // Inherited status view that the request callbacks switch between content and empty.
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        mImgCity = mRootView.findViewById(R.id.img_city);
        mTvAge = mRootView.findViewById(R.id.tv_age);
        mTvCity = mRootView.findViewById(R.id.tv_city);
        mImgAge = mRootView.findViewById(R.id.img_age);
        mTvHeight = mRootView.findViewById(R.id.tv_height);
        mImgHeight = mRootView.findViewById(R.id.img_height);
        mTvIncome = mRootView.findViewById(R.id.tv_income);
        mImgIncome = mRootView.findViewById(R.id.img_income);
        mRlMatchFilter = mRootView.findViewById(R.id.rl_match_filter);
        mTvAge.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mTvHeight.setOnClickListener(this);
        mTvIncome.setOnClickListener(this);

        mRlMatchFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataAdapter = new MatchClientAdapter();
        mRlMatchFilter.setAdapter(mDataAdapter);
        // Opens the detail screen for the tapped row, passing this screen's cid, the row's own cid
        // and the "FILTER" tag.
        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //实例化碎片
                start(MatchMakerUserMemInfoFrgment.newInstance(cid, ((MatchUserBean) mDataAdapter.getData().get(position)).getCid(), "FILTER"));
            }
        });

    }


    /**
     * Maps each tab to its picker: 1 selects age mode and 2 height mode in showMore, and income
     * goes through the wheel dialog keyed "monthly_pay".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_age:
                showMore(1);
                break;
            case R.id.tv_city:
                popAddress();
                break;
            case R.id.tv_height:
                showMore(2);
                break;
            case R.id.tv_income:
                popCustom("monthly_pay");
                break;
        }
    }

    /**
     * Empty type and content mean requestHomeData adds no filter key, so the first load is
     * unfiltered; the income options are fetched at the same time so the income dialog can open
     * later.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestHomeData("", "");
        getWheelData("monthly_pay");
    }

    /**
     * Builds a bottom dialog with a two-headed range bar, used for age when type is 1 and for
     * height for any other type. It seeds the field age from the saved range and shows that range
     * on the bar and labels. On confirm it saves age back under the matching key, marks the tab
     * and reloads the list.
     */
    private void showMore(final int type) {
        View view = View.inflate(getActivity(), R.layout.dialog_filter_age, null);
        DoubleHeadedDragonBar bar1 = view.findViewById(R.id.bar1);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        SuperButton btnSure = view.findViewById(R.id.btn_sure);

        if (type == 1) {
            String maker_age = SPManager.get().getStringValue("maker_age");
            // Reset from this dialog's own saved value so a range dragged in the other dialog is
            // not carried over.
            age = Utils.isNullString(maker_age) ? "" : maker_age;
            // 52 is the span from 18 to 70, the bounds the default labels show.
            bar1.setDistance(52);
            if (!Utils.isNullString(maker_age)) {
                String[] age = maker_age.split("-");
                // Bar positions are offsets from 18: a saved "25-40" puts the heads at 7 and 22.
                // The string must hold two integers around a dash, or the indexing or
                // Integer.valueOf throws here.
                bar1.setMinValue(Integer.valueOf(age[0]) - 18);
                bar1.setMaxValue(Integer.valueOf(age[1]) - 18);
                tvLeft.setText(Integer.valueOf(age[0]) + "岁");
                tvRight.setText(Integer.valueOf(age[1]) + "岁");
            } else {
                tvLeft.setText("18岁");
                tvRight.setText("70岁");
            }

        } else {
            String maker_age = SPManager.get().getStringValue("maker_height");
            age = Utils.isNullString(maker_age) ? "" : maker_age;
            // 55 is the span from 145 to 200 cm, the bounds the default labels show.
            bar1.setDistance(55);
            if (!Utils.isNullString(maker_age)) {
                String[] age = maker_age.split("-");
                // Positions are offsets from 145: a saved "160-180" puts the heads at 15 and 35.
                bar1.setMinValue(Integer.valueOf(age[0]) - 145);
                bar1.setMaxValue(Integer.valueOf(age[1]) - 145);
                tvLeft.setText(Integer.valueOf(age[0]) + "cm");
                tvRight.setText(Integer.valueOf(age[1]) + "cm");
            } else {
                tvLeft.setText("145cm");
                tvRight.setText("200cm");
            }

        }
        bar1.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {


            @Override
            public void onEndTouch(int minPercentage, int maxPercentage) {
                super.onEndTouch(minPercentage, maxPercentage);

                // The two values from the bar are stored and shown as they arrive, with no offset
                // added, and this string is what the confirm button saves and sends.
                age = minPercentage + "-" + maxPercentage;
                if (type == 1) {
                    tvLeft.setText(minPercentage + "岁");
                    tvRight.setText(maxPercentage + "岁");
                } else {
                    tvLeft.setText(minPercentage + "cm");
                    tvRight.setText(maxPercentage + "cm");
                }

            }
        });

        // When the bar was never dragged, age holds the range saved for this dialog, or "" if
        // none. That value is what gets saved and sent.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // Saved before the request, so reopening the dialog restores this range even
                    // if the request fails.
                    SPManager.get().putString("maker_age", age);
                    // clearState unmarks all four tabs first, so only the tab just confirmed stays
                    // pink.
                    clearState();
                    mTvAge.setTextColor(getResources().getColor(R.color.text_pink));
                    mImgAge.setImageResource(R.drawable.icon_back_up);

                    requestHomeData("age", age);
                } else {
                    SPManager.get().putString("maker_height", age);
                    clearState();
                    mTvHeight.setTextColor(getResources().getColor(R.color.text_pink));
                    mImgHeight.setImageResource(R.drawable.icon_back_up);
                    requestHomeData("height", age);
                }

                // Dismisses through the field, which showMore assigns before show, so it is set by
                // the time the button can be pressed.
                customDialog.dismiss();
            }
        });

        customDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.94f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();

        customDialog.show();
    }

    /**
     * Puts every filter tab back to the unselected color and down arrow; each confirm handler
     * calls it and then marks its own tab.
     */
    private void clearState() {
        mTvAge.setTextColor(getResources().getColor(R.color.text_un_select));
        mImgAge.setImageResource(R.drawable.icon_back_down);

        mTvIncome.setTextColor(getResources().getColor(R.color.text_un_select));
        mImgIncome.setImageResource(R.drawable.icon_back_down);

        mTvCity.setTextColor(getResources().getColor(R.color.text_un_select));
        mImgCity.setImageResource(R.drawable.icon_back_down);

        mTvHeight.setTextColor(getResources().getColor(R.color.text_un_select));
        mImgHeight.setImageResource(R.drawable.icon_back_down);

    }

    /**
     * Opens the province/city picker with the county column hidden, and the picked city's id
     * becomes the "city" filter. If the address data fails to load, only a toast is shown and no
     * request is made.
     */
    private void popAddress() {
        AddressPickTask task = new AddressPickTask(getActivity());
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {

                cityId = String.valueOf(city.getId());

                clearState();
                mTvCity.setTextColor(getResources().getColor(R.color.text_pink));
                mImgCity.setImageResource(R.drawable.icon_back_up);
                requestHomeData("city", cityId);
            }


        });

        task.execute("江苏", "苏州市");
    }

    /**
     * Fetches wheel options for the given type. Only a code 200 reply for "monthly_pay" is kept,
     * replacing incomeList, while other types or codes are dropped. On error a toast is shown and
     * incomeList keeps what it had.
     */
    public void getWheelData(final String type) {
        addSubscription(MatchMakerFactory.getWheelData(type)
                .subscribe(new Consumer<WheelBean>() {
                    @Override
                    public void accept(WheelBean persolHomePageBean) throws Exception {
                        if (persolHomePageBean.getCode() == 200) {
                            if ("monthly_pay".equals(type)) {
                                incomeList = persolHomePageBean.getData();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(getResources().getString(R.string.error_view_hint));

                    }
                }));
    }

    //月收入选择的弹出框
    private CustomDialog themeDialog;

    /**
     * Shows a bottom wheel dialog listing incomeList with the third entry preselected; confirming
     * dismisses it, marks the income tab and sends the picked entry's name as the "monthly_pay"
     * filter.
     */
    private void popCustom(final String type) {
        // Null is checked as well as empty, since getWheelData stores whatever data a code 200
        // reply carries.
        if (incomeList == null || incomeList.isEmpty()) {
            getWheelData("monthly_pay");
            return;
        }
        View view = View.inflate(getActivity(), R.layout.dialog_age_picker, null);
        LinearLayout wheelviewContainer = view.findViewById(R.id.wheelview_container);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView top = view.findViewById(R.id.top);
        top.setText("请选择月收入");

        final SinglePicker<WheelBean.DataBean> picker = new SinglePicker<>(getActivity(), incomeList);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(2);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTextSize(16);
        picker.setShadowColor(0x1AFF88A2);
        picker.setTextColor(getResources().getColor(R.color.text_pink), getResources().getColor(R.color.gray_7b));
        picker.setTextPadding(20);
        wheelviewContainer.addView(picker.getContentView());

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeDialog != null) {
                    themeDialog.dismiss();
                }
                clearState();
                mTvIncome.setTextColor(getResources().getColor(R.color.text_pink));
                mImgIncome.setImageResource(R.drawable.icon_back_up);
                // The filter value is the entry's display name, not an id.
                requestHomeData("monthly_pay", picker.getSelectedItem().getName());
            }
        });


        themeDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.9f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        themeDialog.show();
    }

    /**
     * 获取用户信息。
     */
    public void requestHomeData(String type, String content) {

        // Every request asks for page 1 only, with the uid from SPManager and this screen's cid;
        // replaceData then swaps in that page as the whole list.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("cid", cid);
        map.put("page", 1);
        // At most one filter is added: requestHomeData("age", "25-40") adds age=25-40, while an
        // empty type adds nothing and loads all customers.
        if (!Utils.isNullString(type)) {
            map.put(type, content);
        }
        addSubscription(MatchMakerFactory.getWholeMatchmakerCustomerList(map)
                .subscribe(new Consumer<ClientRecordBean>() {
                    @Override
                    public void accept(ClientRecordBean listBean) throws Exception {
                        // Only a code 200 reply with at least one entry shows content; an empty
                        // list or another code shows the empty view, and a network error shows the
                        // empty view plus a toast.
                        if (listBean.getCode() == 200) {
                            if (listBean.getData().size() > 0) {
                                mLayoutStatusView.showContent();
                                mDataAdapter.replaceData(listBean.getData());
                            } else {
                                mLayoutStatusView.showEmpty();
                            }

                        } else {
                            mLayoutStatusView.showEmpty();

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLayoutStatusView.showEmpty();
                        ToastUtils.showShort("网络错误");

                    }
                }));
    }

}
