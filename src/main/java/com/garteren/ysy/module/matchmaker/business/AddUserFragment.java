/*
 * Collects a new member's profile, their partner preferences and proof images, then sends
 * everything to the server as one multipart request. Each tappable row opens an editor: a text
 * dialog, a fixed-choice sheet, a wheel picker, a range slider, a date picker or an address
 * picker. The editor's confirm handler writes the chosen text back onto the row, and a type or
 * title string decides which row that is. The wheel option lists are fetched when the fragment
 * first becomes visible, so pickers opened before those requests finish have no options. The
 * avatar arrives through onActivityResult and the proof image paths through onFragmentResult, and
 * addUser reads the rows and these fields in a fixed order to validate and submit.
 */
package com.garteren.ysy.module.matchmaker.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.listener.AddressPickTask;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.mine.bean.WheelBean;
import com.garteren.ysy.utils.SnackbarUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.garteren.ysy.widget.home.DoubleHeadedDragonBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.MDEditDialog;
import com.rayhahah.dialoglib.NormalSelectionDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for adding a member, with no presenter. The row widgets double as form state: addUser
 * reads each row's center string back, so a row's text is its submitted value.
 */
public class AddUserFragment extends BaseFragment implements View.OnClickListener {
    private NavigationLayout mNavigation;
    private ImageView mImgBg;
    private SuperTextView mTvMemName;
    private SuperTextView mTvMemId;
    private SuperTextView mTvMemAge;
    private SuperTextView mTvSex;
    private SuperTextView mTvMemHeight;
    private SuperTextView mTvMemEdu;
    private SuperTextView mTvCity;
    private SuperTextView mTvMemIncome;
    private SuperTextView mTvAuthName;
    private SuperTextView mTvAuthHouse;
    private SuperTextView mTvAuthCar;
    private SuperTextView mTvAuthEdu;
    private SuperTextView mTvAuthCheck;
    private SuperTextView mTvZeAge;
    private SuperTextView mTvZeAddress;
    private SuperTextView mTvZeMarry;
    private SuperTextView mTvZeHeight;
    private SuperTextView mTvZeIncome;
    private SuperTextView mTvZeEdu;
    private TextView mTvApprise;
    private SuperTextView mTvProperty;
    private SuperTextView mTvPhone;
    private SuperTextView mTvMarry;
    private SuperTextView mTvRecNum;
    private SuperTextView mTvDateNum;
    /**
     * Header and body of the evaluation block. Both open the same text editor, and the result
     * lands in mTvApprise, which is a plain TextView rather than a row widget.
     */
    private LinearLayout apprise_top;
    private LinearLayout lay_apprise;

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存添加用户信息
                addUser();
            }
        });
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mImgBg = (ImageView) mRootView.findViewById(R.id.img_bg);
        mTvMemName = (SuperTextView) mRootView.findViewById(R.id.tv_mem_name);
        mTvMemId = (SuperTextView) mRootView.findViewById(R.id.tv_mem_id);
        apprise_top = mRootView.findViewById(R.id.apprise_top);
        lay_apprise = mRootView.findViewById(R.id.lay_apprise);
        mTvMemAge = (SuperTextView) mRootView.findViewById(R.id.tv_mem_age);
        mTvSex = (SuperTextView) mRootView.findViewById(R.id.tv_sex);
        mTvMemHeight = (SuperTextView) mRootView.findViewById(R.id.tv_mem_height);
        mTvMemEdu = (SuperTextView) mRootView.findViewById(R.id.tv_mem_edu);
        mTvCity = (SuperTextView) mRootView.findViewById(R.id.tv_city);
        mTvMemIncome = (SuperTextView) mRootView.findViewById(R.id.tv_mem_income);
        mTvAuthName = (SuperTextView) mRootView.findViewById(R.id.tv_auth_name);
        mTvAuthHouse = (SuperTextView) mRootView.findViewById(R.id.tv_auth_house);
        mTvAuthCar = (SuperTextView) mRootView.findViewById(R.id.tv_auth_car);
        mTvAuthEdu = (SuperTextView) mRootView.findViewById(R.id.tv_auth_edu);
        mTvAuthCheck = (SuperTextView) mRootView.findViewById(R.id.tv_auth_check);
        mTvZeAge = (SuperTextView) mRootView.findViewById(R.id.tv_ze_age);
        mTvZeAddress = (SuperTextView) mRootView.findViewById(R.id.tv_ze_address);
        mTvZeMarry = (SuperTextView) mRootView.findViewById(R.id.tv_ze_marry);
        mTvZeHeight = (SuperTextView) mRootView.findViewById(R.id.tv_ze_height);
        mTvZeIncome = (SuperTextView) mRootView.findViewById(R.id.tv_ze_income);
        mTvZeEdu = (SuperTextView) mRootView.findViewById(R.id.tv_ze_edu);
        mTvApprise = (TextView) mRootView.findViewById(R.id.tv_apprise);
        mTvProperty = (SuperTextView) mRootView.findViewById(R.id.tv_property);
        mTvPhone = (SuperTextView) mRootView.findViewById(R.id.tv_phone);
        mTvMarry = (SuperTextView) mRootView.findViewById(R.id.tv_marry);
        mTvRecNum = (SuperTextView) mRootView.findViewById(R.id.tv_rec_num);
        mTvDateNum = (SuperTextView) mRootView.findViewById(R.id.tv_date_num);

        // Every row shares this fragment as its listener, so onClick tells them apart only by view
        // id. A new row needs both a registration here and a case there.
        mTvPhone.setOnClickListener(this);
        mTvRecNum.setOnClickListener(this);
        mTvDateNum.setOnClickListener(this);
        mTvSex.setOnClickListener(this);
        mTvMarry.setOnClickListener(this);
        mTvMemAge.setOnClickListener(this);
        mTvMemName.setOnClickListener(this);
        mTvMarry.setOnClickListener(this);
        mTvMemEdu.setOnClickListener(this);
        mTvMemId.setOnClickListener(this);
        apprise_top.setOnClickListener(this);
        lay_apprise.setOnClickListener(this);
        mTvCity.setOnClickListener(this);

        mTvMemHeight.setOnClickListener(this);
        mTvMemIncome.setOnClickListener(this);
        mTvProperty.setOnClickListener(this);

        mTvZeAddress.setOnClickListener(this);
        mTvZeAge.setOnClickListener(this);
        mTvZeEdu.setOnClickListener(this);
        mTvZeHeight.setOnClickListener(this);
        mTvZeIncome.setOnClickListener(this);
        mTvZeMarry.setOnClickListener(this);

        mImgBg.setOnClickListener(this);

        mTvAuthName.setOnClickListener(this);
        mTvAuthHouse.setOnClickListener(this);
        mTvAuthCar.setOnClickListener(this);
        mTvAuthEdu.setOnClickListener(this);
        mTvAuthCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both areas of the evaluation block share one editor, keyed by the same title.
            case R.id.apprise_top:
            case R.id.lay_apprise:
                showEdit("请添加TA的评价");
                break;
            case R.id.img_bg:
                requestWritePermission();
                break;
            case R.id.tv_date_num:
                showEdit("请添加合约约见人数");
                break;
            case R.id.tv_rec_num:
                showEdit("请添加合约推荐人数");
                break;
            case R.id.tv_marry:
                // Options are copied from marryList at tap time. If the "marriage" fetch has not
                // succeeded yet, marryList is still the empty list it started as, and the sheet
                // shows no items.
                NormalSelectionDialog marryProperty = createSelectDialog("marriage");
                ArrayList<String> listyM = new ArrayList<>();
                for (WheelBean.DataBean bean : marryList) {
                    listyM.add(bean.getName());
                }
                marryProperty.setDatas(listyM).show();
                break;
            case R.id.tv_phone:
                showEdit("请添加TA的联系方式");
                break;
            case R.id.tv_property:
                popCustom("assets");
                break;
            case R.id.tv_auth_check:
                // The auth screen's kind is stored under AUTH_TYPE before it opens. The request
                // code passed with it decides which case of onFragmentResult receives the returned
                // image paths.
                SPManager.get().putString(AUTH_TYPE,"照片");
                startForResult(new MatchAuthFragment(), REQUEST_MEM);
                break;
            case R.id.tv_auth_car:
                SPManager.get().putString(AUTH_TYPE,"车辆");
                startForResult(new MatchAuthFragment(),REQUEST_CAR);
                break;
            case R.id.tv_auth_house:
                SPManager.get().putString(AUTH_TYPE,"房产");
                startForResult(new MatchAuthFragment(),REQUEST_HOUSE);
                break;
            case R.id.tv_auth_edu:
                SPManager.get().putString(AUTH_TYPE,"学历");
                startForResult(new MatchAuthFragment(),REQUEST_EDU);
                break;
            case R.id.tv_auth_name:
                SPManager.get().putString(AUTH_TYPE,"实名");
                startForResult(new MatchAuthFragment(), REQUEST_REAL);
                break;
            case R.id.tv_ze_age:
                // Mode 1 of showMore edits the partner age range. Mode 2, used for tv_ze_height
                // below, edits the height range.
                showMore(1);
                break;
            case R.id.tv_ze_address:
                // Mode 1 of popAddress fills the member's city and cityId. Mode 2 fills the
                // partner city and selectCityId.
                popAddress(2);
                break;
            case R.id.tv_ze_marry:
                // The "marriage_ze" key sends the chosen item to mTvZeMarry. Partner marriage
                // reuses the member's marryList, so both sheets always offer the same options.
                NormalSelectionDialog marrySheet = createSelectDialog("marriage_ze");
                ArrayList<String> listM = new ArrayList<>();
                for (WheelBean.DataBean bean : marryList) {
                    listM.add(bean.getName());
                }
                marrySheet.setDatas(listM).show();
                break;
            case R.id.tv_ze_height:
                showMore(2);
                break;
            case R.id.tv_ze_edu:
                // Partner education and partner income reuse eduList and incomeList. No separate
                // fetch exists for the partner variants.
                popCustom("education_ze");
                break;

            case R.id.tv_ze_income:
                popCustom("monthly_pay_ze");
                break;

            case R.id.tv_mem_id:
                showEdit("请添加TA的ID");
                break;
            case R.id.tv_mem_name:
                showEdit("请添加TA的姓名");
                break;
            case R.id.tv_mem_age:
                // The age row opens a date picker, not the "age" wheel. The row therefore holds a
                // birth date joined as year-month-day, and that is what addUser sends as "age".
                popBirthCustom();
                break;
            case R.id.tv_mem_edu:
                popCustom("education");
                break;
            case R.id.tv_mem_height:
                popCustom("height");
                break;
            case R.id.tv_mem_income:
                popCustom("monthly_pay");
                break;
            case R.id.tv_city:
                popAddress(1);
                break;
            case R.id.tv_sex:
                // Sex uses a fixed two-item list, so it works even before any wheel data has
                // loaded.
                NormalSelectionDialog fragment = createSelectDialog("sex");
                ArrayList<String> strings = new ArrayList<>();
                strings.add("男");
                strings.add("女");
                fragment.setDatas(strings).show();
                break;
        }
    }

    /**
     * Builds a bottom selection sheet whose click handler captures type. "sex" goes to mTvSex and
     * "marriage_ze" to mTvZeMarry. Every other type, including the "marriage" key used for
     * tv_marry, falls through to mTvMarry. The handler reads the tapped text from the dialog's own
     * data list, so it shows whatever setDatas was given after build.
     */
    private NormalSelectionDialog createSelectDialog(String type) {
        NormalSelectionDialog fragment = new NormalSelectionDialog.Builder(mContext)
                .setlTitleVisible(false)
                .setItemHeight(44)
                .setItemWidth(0.9f)
                .setItemTextSize(14)
                .setCancelTextColor(getResources().getColor(R.color.start_color))
                .setCancleButtonText(getResources().getString(R.string.cancel))
                .setOnItemListener(new DialogInterface.OnItemClickListener<NormalSelectionDialog>() {
                    @Override
                    public void onItemClick(NormalSelectionDialog dialog, View button, int position) {
                        if ("sex".equals(type)) {
                            mTvSex.setCenterString((CharSequence) dialog.getDatas().get(position));
                        } else if ("marriage_ze".equals(type)) {
                            mTvZeMarry.setCenterString((CharSequence) dialog.getDatas().get(position));
                        } else {
                            mTvMarry.setCenterString((CharSequence) dialog.getDatas().get(position));
                        }
                        dialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true).build();
        return fragment;
    }

    /**
     * Shows a two-thumb slider for a range and writes the result as "min-max". Mode 1 spans 18 to
     * 70 years, so the distance is 70 - 18 = 52. The other mode spans 145 to 200 cm, so the
     * distance is 200 - 145 = 55. The values from onEndTouch go straight into the labels and the
     * range string without any scaling.
     */
    private void showMore(int type) {
        View view = View.inflate(getActivity(), R.layout.dialog_filter_age, null);
        DoubleHeadedDragonBar ageBar = view.findViewById(R.id.bar1);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        SuperButton btnChoose = (SuperButton) view.findViewById(R.id.btn_sure);
        if (type == 1) {
            ageBar.setDistance(52);
            tvLeft.setText("18岁");
            tvRight.setText("70岁");
            // The field age is preset to the full span each time the slider opens. Confirming
            // without dragging therefore writes "18-70", or "145-200" for height.
            age = "18-70";
        } else {
            ageBar.setDistance(55);
            tvLeft.setText("145cm");
            tvRight.setText("200cm");
            age = "145-200";
        }
        ageBar.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
            @Override
            public void onEndTouch(int minPercentage, int maxPercentage) {
                super.onEndTouch(minPercentage, maxPercentage);
                if (type == 1) {
                    tvLeft.setText(minPercentage + "岁");
                    tvRight.setText(maxPercentage + "岁");
                } else {
                    tvLeft.setText(minPercentage + "cm");
                    tvRight.setText(maxPercentage + "cm");
                }
                // The range is updated only when a drag ends. For example, ending at 25 and 35
                // stores "25-35", and confirm then writes that into mTvZeAge or mTvZeHeight.
                age = minPercentage + "-" + maxPercentage;
            }
        });
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    mTvZeAge.setCenterString(age);
                } else {
                    mTvZeHeight.setCenterString(age);
                }
                // customDialog is a field assigned below, before show(). A confirm tap can only
                // happen after show, so the field already points at this dialog by then.
                customDialog.dismiss();
            }
        });
        customDialog = new com.rayhahah.dialoglib.CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.94f)
                .setDialogGravity(Gravity.BOTTOM).build();
        customDialog.show();
    }

    /**
     * Shows a single-column wheel for type: type picks the header text and the list to show, and
     * the same type routes the confirmed item to its row. picker is a field, and the confirm
     * listener reads it when tapped, so it sees the picker built by the latest call.
     */
    private void popCustom(final String type) {
        View view = View.inflate(getActivity(), R.layout.dialog_age_picker, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.wheelview_container);
        TextView textView = (TextView) view.findViewById(R.id.tv_sure);
        // A type with no case here changes neither the header nor picker. The configuration below
        // would then act on whatever picker the previous call built.
        switch (type) {
            case "assets":
                TextView textViewAssets = (TextView) view.findViewById(R.id.top);
                textViewAssets.setText("请选择TA的资产");
                picker = new SinglePicker<>(getActivity(), assetList);
                break;
            case "monthly_pay":
                TextView textViewP = (TextView) view.findViewById(R.id.top);
                textViewP.setText("请选择TA的月收入");
                picker = new SinglePicker<>(getActivity(), incomeList);
                break;
            case "monthly_pay_ze":
                TextView textViewPz = (TextView) view.findViewById(R.id.top);
                textViewPz.setText("请选择择偶月收入");
                picker = new SinglePicker<>(getActivity(), incomeList);
                break;
            case "height":
                TextView textViewH = (TextView) view.findViewById(R.id.top);
                textViewH.setText("请选择TA的身高");
                picker = new SinglePicker<>(getActivity(), heightList);
                break;
            case "age":
                TextView textViewA = (TextView) view.findViewById(R.id.top);
                textViewA.setText("请选择TA的年龄");
                picker = new SinglePicker<>(getActivity(), ageList);
                break;
            case "education":
                TextView textViewE = (TextView) view.findViewById(R.id.top);
                textViewE.setText("请选择TA的学历");
                picker = new SinglePicker<>(getActivity(), eduList);
                break;
            case "education_ze":
                TextView textViewEz = (TextView) view.findViewById(R.id.top);
                textViewEz.setText("请选择择偶学历");
                picker = new SinglePicker<>(getActivity(), eduList);
                break;
        }

        picker.setCanceledOnTouchOutside(false);
        // The third entry starts selected, and three rows show on each side of the centre.
        picker.setSelectedIndex(2);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTextSize(16);
        picker.setShadowColor(0x1AFF88A2);
        picker.setTextColor(getResources().getColor(R.color.text_pink), getResources().getColor(R.color.gray_7b));
        picker.setTextPadding(20);
        // The picker's view is embedded in this dialog's container, so only themeDialog is shown,
        // never the picker's own window.
        linearLayout.addView(picker.getContentView());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (themeDialog != null) {
                    themeDialog.dismiss();
                }

                // The selected item's name goes to the row that belongs to the same type key that
                // chose the list above.
                switch (type) {
                    case "assets":
                        mTvProperty.setCenterString(picker.getSelectedItem().getName());
                        break;
                    case "monthly_pay":
                        mTvMemIncome.setCenterString(picker.getSelectedItem().getName());
                        break;
                    case "monthly_pay_ze":
                        mTvZeIncome.setCenterString(picker.getSelectedItem().getName());
                        break;
                    case "height":
                        mTvMemHeight.setCenterString(picker.getSelectedItem().getName());
                        break;
                    case "age":
                        mTvMemAge.setCenterString(picker.getSelectedItem().getName());
                        break;
                    case "education":
                        mTvMemEdu.setCenterString(picker.getSelectedItem().getName());
                        break;
                    case "education_ze":
                        mTvZeEdu.setCenterString(picker.getSelectedItem().getName());
                        break;
                }
            }
        });
        // A new dialog and view are built on every call. themeDialog always refers to the newest
        // one, which is the one the confirm listener dismisses.
        themeDialog = new com.rayhahah.dialoglib.CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.9f)
                .setDialogGravity(Gravity.BOTTOM).build();
        themeDialog.show();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_matchmaker_add_mem;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getWheelData("monthly_pay");
        getWheelData("assets");
        getWheelData("age");
        getWheelData("height");
        getWheelData("marriage");
        getWheelData("education");
    }

    /**
     * These lists start empty and are replaced whole, never appended to, when a fetch succeeds.
     * Pickers and sheets read them at open time, so they reflect whatever has arrived by then.
     */
    List<WheelBean.DataBean> incomeList = new ArrayList<>();
    List<WheelBean.DataBean> assetList = new ArrayList<>();
    List<WheelBean.DataBean> ageList = new ArrayList<>();
    List<WheelBean.DataBean> heightList = new ArrayList<>();
    List<WheelBean.DataBean> marryList = new ArrayList<>();
    List<WheelBean.DataBean> eduList = new ArrayList<>();

    private SinglePicker<WheelBean.DataBean> picker = null;

    /**
     * Fetches one option list by type key and assigns it to the matching field when the response
     * code is 200. Any other code leaves the old list in place without a message. A failed request
     * shows the generic error toast. A type outside the six listed is fetched but its data is
     * dropped.
     */
    public void getWheelData(String type) {
        addSubscription(MatchMakerFactory.getWheelData(type).subscribe(new Consumer<WheelBean>() {
            @Override
            public void accept(WheelBean persolHomePageBean) throws Exception {
                if (persolHomePageBean.getCode() == 200) {
                    if ("monthly_pay".equals(type)) {
                        incomeList = persolHomePageBean.getData();
                    } else if ("assets".equals(type)) {
                        assetList = persolHomePageBean.getData();
                    } else if ("age".equals(type)) {
                        ageList = persolHomePageBean.getData();
                    } else if ("height".equals(type)) {
                        heightList = persolHomePageBean.getData();
                    } else if ("marriage".equals(type)) {
                        marryList = persolHomePageBean.getData();
                    } else if ("education".equals(type)) {
                        eduList = persolHomePageBean.getData();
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

    /**
     * Opens a text editor whose title also works as the routing key. On confirm, the entered text
     * goes to the row whose case label equals the title exactly. A title with no matching case
     * only closes the dialog. The content starts empty each time, so an existing value is not
     * shown again for editing.
     */
    private void showEdit(String title) {
        MDEditDialog mdEditDialog = new MDEditDialog.Builder(getActivity())
                .setTitleText(title)
                .setContentText("")
                .setCanceledOnTouchOutside(true)
                .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<MDEditDialog>() {
                    @Override
                    public void clickLeftButton(MDEditDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(MDEditDialog dialog, View view) {
                        dialog.dismiss();
                        switch (title) {
                            case "请添加TA的评价":
                                mTvApprise.setText(dialog.getEditTextContent());
                                break;
                            case "请添加合约约见人数":
                                mTvDateNum.setCenterString(dialog.getEditTextContent());
                                break;
                            case "请添加合约推荐人数":
                                mTvRecNum.setCenterString(dialog.getEditTextContent());
                                break;
                            case "请添加TA的ID":
                                mTvMemId.setCenterString(dialog.getEditTextContent());
                                break;
                            case "请添加TA的联系方式":
                                mTvPhone.setCenterString(dialog.getEditTextContent());
                                break;
                            case "请添加TA的姓名":
                                mTvMemName.setCenterString(dialog.getEditTextContent());
                                break;
                        }
                    }
                }).build();
        mdEditDialog.show();
    }

    /**
     * Creates the birth date dialog once and reuses it, so the wheel keeps the last chosen date
     * across openings. The range runs from 1970-01-01 to 2020-12-31, and 1990-01-01 is the initial
     * selection.
     */
    private void popBirthCustom() {
        if (birthDialog == null) {
            View view = View.inflate(getActivity(), R.layout.dialog_age_picker, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.wheelview_container);
            TextView textView = (TextView) view.findViewById(R.id.tv_sure);
            final DatePicker datePicker = new DatePicker(getActivity(), DatePicker.YEAR_MONTH_DAY);
            datePicker.setOffset(2);
            datePicker.setRangeEnd(2020, 12, 31);
            datePicker.setRangeStart(1970, 1, 1);
            datePicker.setSelectedItem(1990, 1, 1);
            datePicker.setTopLineColor(0xFFFF88A2);
            datePicker.setLabelTextColor(0xFFFF88A2);
            datePicker.setDividerColor(0xFFFF88A2);
            datePicker.setTextSize(16);
            datePicker.setTextPadding(12);
            datePicker.setTextColor(getResources().getColor(R.color.balck_28));
            linearLayout.addView(datePicker.getContentView());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (birthDialog != null) {
                        birthDialog.dismiss();
                    }
                    // The row receives year, month and day from the picker joined with hyphens.
                    // addUser sends this text as "age".
                    mTvMemAge.setCenterString(datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + datePicker.getSelectedDay());
                }
            });
            birthDialog = new com.rayhahah.dialoglib.CustomDialog.Builder(getActivity())
                    .setView(view)
                    .setItemWidth(0.9f)
                    .setTouchOutside(true)
                    .setDialogGravity(Gravity.BOTTOM).build();
        }
        birthDialog.show();
    }

    /**
     * The rows show only "province-city" names. These fields keep the city ids, which addUser
     * sends as "city" and "other_city". They stay null until a city is picked.
     */
    private String cityId;
    private String selectCityId;

    /**
     * Runs the address picker with the county column hidden. The two names given to execute are
     * the initial selection. The mode is captured by the callback and chooses which row and which
     * id field receive the pick. If the address data cannot be initialised, only a toast appears.
     */
    private void popAddress(final int type) {
        AddressPickTask task = new AddressPickTask(getActivity());
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (type == 1) {
                    // Only the city's id is kept, even though the province name appears in the row
                    // text.
                    cityId = String.valueOf(city.getId());
                    mTvCity.setCenterString(province.getAreaName() + "-" + city.getAreaName());
                } else {
                    selectCityId = String.valueOf(city.getId());
                    mTvZeAddress.setCenterString(province.getAreaName() + "-" + city.getAreaName());
                }
            }
        });
        task.execute("江苏", "苏州市");
    }


    CustomDialog customDialog;
    CustomDialog themeDialog;
    /**
     * Holds the range under edit while the slider dialog is open. The slider and its confirm
     * button share it, and each showMore call resets it.
     */
    private String age;
    /**
     * Built lazily by popBirthCustom and never rebuilt, so the date picker's state survives
     * between openings.
     */
    private CustomDialog birthDialog;
    private Bitmap bitmap;

    /**
     * Requests both storage permissions. RxPermissions emits one boolean that is true only when
     * all requested permissions are granted. On success, the gallery opens for exactly one image,
     * with the camera off, compression on and a square crop. The pick comes back through
     * onActivityResult.
     */
    private void requestWritePermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            PictureSelector.create(AddUserFragment.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .isCamera(false)
                                    .compress(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .enableCrop(true)
                                    .withAspectRatio(1, 1) // 裁剪为正方形
                                    .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                                    .circleDimmedLayer(false) // 是否设置为圆形裁剪
                                    .showCropFrame(true) // 是否显示裁剪边框 Free Style模式下才有
                                    .showCropGrid(true) // 是否显示裁剪框网格 Free Style模式下才有
                                    .forResult(1);
                        } else {
                            Toast.makeText(getActivity(), "该功能需要获取相册权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private List<LocalMedia> selectList = new ArrayList<>();
    private LocalMedia media;

    /**
     * Takes the first selected item, decodes its compressed file and shows it as the avatar. media
     * keeps that item, and addUser later reads its compressed path as the first uploaded file and
     * as the avatar-present check. A result that is not RESULT_OK leaves the earlier avatar
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    media = selectList.get(0);

                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                    mImgBg.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Image paths returned by the auth screens. A non-empty value marks the row as uploaded.
     * addUser treats the ID front and back and the member form as required and the others as
     * optional.
     */
    private String realFrontPic;
    private String realBackPic;
    private String housePic;
    private String carPic;
    private String eduPic;
    private String memPic;

    /**
     * Preference key telling the auth screen which proof it collects. The request codes below
     * match a result to the field it fills.
     */
    public static final String AUTH_TYPE = "match_type";
    public static final int REQUEST_REAL = 1;
    public static final int REQUEST_HOUSE = 2;
    public static final int REQUEST_CAR = 3;
    public static final int REQUEST_EDU = 4;
    public static final int REQUEST_MEM = 5;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_REAL:
                        realFrontPic = data.getString("front");
                        realBackPic = data.getString("back");
                        if (!Utils.isNullString(realBackPic) && !Utils.isNullString(realFrontPic)) {
                            mTvAuthName.setRightString("已上传");
                        }
                        break;
                    case REQUEST_HOUSE:
                        housePic = data.getString("front");
                        if (!Utils.isNullString(housePic)) {
                            mTvAuthHouse.setRightString("已上传");
                        }
                        break;
                    case REQUEST_CAR:
                        carPic = data.getString("front");
                        if (!Utils.isNullString(carPic)) {
                            mTvAuthCar.setRightString("已上传");
                        }
                        break;
                    case REQUEST_EDU:
                        eduPic = data.getString("front");
                        if (!Utils.isNullString(eduPic)) {
                            mTvAuthEdu.setRightString("已上传");
                        }
                        break;
                    case REQUEST_MEM:
                        memPic = data.getString("front");
                        if (!Utils.isNullString(memPic)) {
                            mTvAuthCheck.setRightString("已上传");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Files to upload, in order. The list index becomes the part name. With an avatar, both ID
     * images, no house, car or education image, and the member form, the parts are file0 avatar,
     * file1 front, file2 back and file3 form.
     */
    private List<String> picList = new ArrayList<>();

    /**
     * Validates and submits. The helper and picList are cleared first, so a retry after a failed
     * check does not send duplicate parameters or files. The checks run top to bottom, and the
     * first missing item shows a snackbar and stops.
     */
    private void addUser() {

        UploadHelper helper = UploadHelper.getInstance();
        helper.clear();
        picList.clear();
        // The avatar is checked first, and its path is always picList index 0.
        if (media == null) {
            SnackbarUtil.LongSnackbar(mNavigation, "请上传头像", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
            return;
        } else {
            picList.add(media.getCompressPath());
            // The rows are checked in this fixed order, so only the first empty row is reported on
            // each attempt.
            if (Utils.isNullString(mTvMemName.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请输入姓名", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvMemId.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请输入ID", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvMemAge.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择年龄", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvSex.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择性别", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvMemHeight.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择身高", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvMemEdu.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择学历", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvCity.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择城市", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvZeAddress.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择择偶城市", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvMemIncome.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择月收入", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvZeAge.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择择偶年龄", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvZeEdu.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择择偶学历", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvZeHeight.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择择偶身高", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvZeMarry.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择择偶婚史", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvZeIncome.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择择偶收入", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvApprise.getText().toString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请输入评价", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvRecNum.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请输入合约推荐人数", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvDateNum.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请输入合约约见人数", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvDateNum.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请输入合约约见人数", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvProperty.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择个人资产", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvMarry.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请选择个人婚史", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else if (Utils.isNullString(mTvPhone.getCenterString())) {
                SnackbarUtil.LongSnackbar(mNavigation, "请输入联系电话", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            }
            // Parameters are taken from the row text as displayed. The two city parameters come
            // from the id fields, and "uid" comes from the stored preference.
            helper.addParameter("uid", SPManager.get().getStringValue("uid"));
            helper.addParameter("c_uid", mTvMemId.getCenterString());
            helper.addParameter("gender", mTvSex.getCenterString());
            helper.addParameter("name", mTvMemName.getCenterString());
            helper.addParameter("age", mTvMemAge.getCenterString());
            helper.addParameter("height", mTvMemHeight.getCenterString());
            helper.addParameter("education", mTvMemEdu.getCenterString());
            helper.addParameter("city", cityId);
            helper.addParameter("monthly_pay", mTvMemIncome.getCenterString());
            helper.addParameter("other_age", mTvZeAge.getCenterString());
            helper.addParameter("other_city", selectCityId);
            helper.addParameter("other_marriage", mTvZeMarry.getCenterString());
            helper.addParameter("other_height", mTvZeHeight.getCenterString());
            helper.addParameter("other_income", mTvZeIncome.getCenterString());
            helper.addParameter("other_education", mTvZeEdu.getCenterString());
            helper.addParameter("assess", mTvApprise.getText().toString());
            helper.addParameter("assets", mTvProperty.getCenterString());
            helper.addParameter("phone", mTvPhone.getCenterString());
            helper.addParameter("marriage", mTvMarry.getCenterString());
            helper.addParameter("recommend_number", mTvRecNum.getCenterString());
            helper.addParameter("app_number", mTvDateNum.getCenterString());
            // The ID images are checked after the text parameters are added. An early return here
            // leaves those parameters in the helper, and the next attempt clears them at the top.
            if (Utils.isNullString(realBackPic) || Utils.isNullString(realFrontPic)) {
                SnackbarUtil.LongSnackbar(mNavigation, "请上传身份证正反面照片", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                return;
            } else {
                if (Utils.isNullString(realBackPic) || Utils.isNullString(realFrontPic)) {
                    SnackbarUtil.LongSnackbar(mNavigation, "请上传身份证正反面照片", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                    return;
                }
                // When this line is reached, both ID images are present, so "is_real" is set to
                // the fixed value "2".
                helper.addParameter("is_real", "2");
                picList.add(realFrontPic);
                picList.add(realBackPic);
                // The member registration form is required. Without it, nothing is sent.
                if (Utils.isNullString(memPic)) {
                    SnackbarUtil.LongSnackbar(mNavigation, "请上传会员信息登记表", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
                    return;
                }
                // The house, car and education images are optional. Each is added only when its
                // path is non-empty, which shifts the file indices of everything after it.
                if (!Utils.isNullString(housePic)) {
                    picList.add(housePic);
                }

                if (!Utils.isNullString(carPic)) {
                    picList.add(carPic);
                }
                if (!Utils.isNullString(eduPic)) {
                    picList.add(eduPic);
                }

                if (!Utils.isNullString(memPic)) {
                    picList.add(memPic);
                    // The flags record which optional proofs are included. "attach" is always "1"
                    // here, because this branch runs only when memPic is non-empty.
                    helper.addParameter("is_house", Utils.isNullString(housePic) ? "0" : "1");
                    helper.addParameter("is_vehicle", Utils.isNullString(carPic) ? "0" : "1");
                    helper.addParameter("is_education", Utils.isNullString(eduPic) ? "0" : "1");
                    helper.addParameter("attach", !Utils.isNullString(memPic) ? "1" : "0");
                    if (picList.size() > 0) {
                        for (int i = 0; i < picList.size(); i++) {
                            // Each file goes in as a part whose key is "file" plus its index,
                            // followed by a quoted filename clause holding the path. For index 0,
                            // the key starts with file0 and a closing quote.
                            File file = new File(picList.get(i));
                            //加入参数
                            helper.addParameter("file" + i + "\";filename=\"" + picList.get(i), file);
                        }
                    }
                    // The server message is toasted whatever the code. Only code 200 closes the
                    // screen, so any other code keeps the form open with its values for a retry.
                    addSubscription(MatchMakerFactory.addUser(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
                        @Override
                        public void accept(SimpleResponse listBean) throws Exception {
                            ToastUtils.showShort(listBean.msg);
                            if (listBean.code == 200) {
                                pop();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A request failure shows a generic network error and leaves the form
                            // as it is.
                            ToastUtils.showShort("网络错误");

                        }
                    }));
                }
            }

        }
    }
}
