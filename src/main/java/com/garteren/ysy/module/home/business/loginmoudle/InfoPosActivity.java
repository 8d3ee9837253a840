/*
 * Collects the last registration details (city, nickname and an optional avatar) and submits the
 * registration. The city comes either from AddressPickTask or from an AMap location fix taken
 * after GPS and runtime-permission checks. Both paths set cityId, cityName and cityStart, then
 * call setNetLayout to restyle the next button. toRegist merges values that earlier screens saved
 * in SPManager with this screen's fields into a multipart map, and regist posts that map; on code
 * 200 it stores the login and opens HomeCutToActivity.
 */
package com.garteren.ysy.module.home.business.loginmoudle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.allen.library.SuperButton;
import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.utils.StringUtils;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.listener.AddressPickTask;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.module.home.business.HomeCutToActivity;
import com.garteren.ysy.utils.AppUtils;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.LocationUtils;
import com.garteren.ysy.utils.NameUtils;
import com.garteren.ysy.utils.Permission;
import com.garteren.ysy.utils.commutils.PictureSelectorUtils;
import com.garteren.ysy.utils.SPUtils;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

public class InfoPosActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBtnGetPos;
    private TextView mTvcurrent;
    private ImageView img_pos;
    private SuperButton mBtnNext;
    private RelativeLayout rlAddress;
    private NavigationLayout navigationLayout;
    private TextView tvAddress;
    private LinearLayout rlRight1;
    private CustomDialog customDialog;
    private EditText etName;
    private LinearLayout rlRight;
    private RelativeLayout rlDelete;
    private RelativeLayout rlNext;
    private AMapLocation mAmapLocation;
    private CustomDialog dialog;
    private CardView cvPhoto;
    private ImageView ivDefaultHead;
    /**
     * cityId starts at "0" and cityName at "" until the picker or a location fix fills them;
     * cityName is sent as city_name, and both are saved after a successful registration.
     */
    private String cityId = "0", cityName = "";
    /**
     * Becomes true once a city has been chosen by the picker or by location; both the rlNext check
     * and setNetLayout require it.
     */
    private boolean cityStart = false;
    /**
     * Set when the location permission request is denied, so a later rlRight1 tap goes to the
     * settings screen instead of asking again, but only on the branch where
     * Permission.requestLocationPermission returns true.
     */
    private boolean isGoto = false;


    /**
     * Cropped avatar chosen in the photo picker; while it is null, toRegist adds no file part.
     */
    private File file;

    @Override
    public void onClick(View v) {
        // Every clickable view registered in initView is routed through this switch.
        switch (v.getId()) {
            case R.id.btn_next:
                // btn_next rejects an empty current-city text and the location-failure text;
                // otherwise it saves the text as RE_CITY and registers without checking the
                // nickname.
                if ("定位失败".equals(mTvcurrent.getText().toString()) || TextUtils.isEmpty(mTvcurrent.getText().toString())) {
                    ToastUtils.showShort("请选择您所在的城市");
                } else {
                    SPManager.get().putString("RE_CITY", mTvcurrent.getText().toString());
                    toRegist();
                }

                break;
            case R.id.btn_get_pos:
                popCustom();
                break;
            case R.id.rlAddress:
                popCustom();
                break;
            case R.id.rlRight:
                // Refills the nickname with a newly generated name, which passes through the
                // TextWatcher like any other edit.
                etName.setText(NameUtils.getName());
                break;
            case R.id.rlRight1:
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                //判断GPS是否正常启动
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // When flag is false, the system location switch decides between asking for
                    // permission and opening settings; when it is true, an earlier denial recorded
                    // in isGoto sends the user to settings.
                    boolean flag = Permission.requestLocationPermission(this);
                    if (!flag) {
                        if (AppUtils.isLocationEnabled(this)) {
                            requestReadPermission();
                        } else {
                            Permission.GoToSetting(this);
                        }
                    } else {
                        if (isGoto) {
                            Permission.GoToSetting(this);
                        } else {
                            requestReadPermission();
                        }
                    }
                } else {
                    // With GPS off, a dialog offers the system location settings instead of
                    // starting a fix.
                    shoeAddressSettingDialog();
                }


                break;
            case R.id.rlDelete:
                etName.setText("");
                break;
            case R.id.rlNext:
                // The nickname is checked before the city, so only the first missing item is
                // reported.
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    com.garteren.ysy.utils.commutils.ToastUtils.INSTANCE.showSafe("给自己取一个好听的名字吧！");
                } else {
                    if (!cityStart) {
                        com.garteren.ysy.utils.commutils.ToastUtils.INSTANCE.showSafe("请选择所在城市");
                    } else {
                        toRegist();
                    }
                }
                break;
            case R.id.cvPhoto:
                showCheckPhotoDialog();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void requestReadPermission() {
        // Asks for fine and coarse location together, and the Boolean is true only when both are
        // granted. On grant it starts LocationUtils, and every fix overwrites the city fields,
        // RE_CITY and tvAddress and enables the next styling. On denial it only marks isGoto.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LocationUtils.getInstance().startLocalService(new LocationUtils.onLocationListener() {
                                @Override
                                public void getPosition(AMapLocation amapLocation) {
                                    mAmapLocation = amapLocation;
                                    cityName = amapLocation.getCity();
                                    // Location fixes use AMap's city code as cityId, while the
                                    // picker path uses the picked city's area id.
                                    cityId = amapLocation.getCityCode();
                                    SPManager.get().putString("RE_CITY", amapLocation.getCity());
                                    tvAddress.setText(amapLocation.getCity());
                                    cityStart = true;
                                    setNetLayout();
                                }
                            });
                        } else {
                            isGoto = true;
                        }
                    }
                });
    }

    /**
     * Builds a centered, non-cancelable dialog at 76% width whose confirm button opens the system
     * location-source settings with request code 122. The click listeners read the customDialog
     * field only when clicked, after it has been assigned below.
     */
    private void shoeAddressSettingDialog() {
        View view = View.inflate(this, R.layout.dialog_address_setting, null);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 122);
            }
        });

        customDialog = (CustomDialog) new CustomDialog
                .Builder(this)
                .setView(view)
                .setTouchOutside(false)   //是否点击外部取消
                .setCancel(false)
                .setItemWidth(0.76f)
                .setDialogGravity(Gravity.CENTER)
                .build();
        customDialog.show();
    }

    /**
     * 选择照片的弹窗
     */
    private void showCheckPhotoDialog() {
        // Both gallery and camera use request code 1001, which onActivityResult handles by
        // dismissing this dialog and loading the chosen image.
        View view = View.inflate(this, R.layout.dialog_check_picture, null);

        TextView tv_gallery = view.findViewById(R.id.tv_gallery);
        TextView tv_camera = view.findViewById(R.id.tv_camera);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_gallery.setOnClickListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View v) {
                PictureSelectorUtils.INSTANCE.requestWritePermission(InfoPosActivity.this, 1001, 1);

            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() { //拍照
            @Override
            public void onClick(View v) {
                PictureSelectorUtils.INSTANCE.requestCameraPermission(InfoPosActivity.this, 1001);

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() { //关闭弹窗
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //弹窗设置
        dialog = (CustomDialog) new CustomDialog
                .Builder(this)
                .setView(view)
                .setTouchOutside(true)   //是否点击外部取消
                .setAnimation(1)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        dialog.show();
    }

    /**
     * Results come back here from the settings screen and from the picture selector.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 123, location permission is requested again and any open settings dialog is
        // closed.
        if (requestCode == 123) {
            requestReadPermission();
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }
        // For request 1001, the photo dialog is closed and the first selected item's cropped path
        // becomes the avatar file and the shown head image. An empty selection leaves file
        // unchanged, and setNetLayout runs in both cases.
        if (requestCode == 1001) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (PictureSelector.obtainMultipleResult(data).size() != 0) {
                file = new File(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                GlideUtil.load(this, PictureSelector.obtainMultipleResult(data).get(0).getCutPath(), ivDefaultHead);
            }
            setNetLayout();
        }
    }


    @Override
    protected int getLayoutID() {
        return R.layout.act_info_city;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mBtnGetPos = findViewById(R.id.btn_get_pos);
        // Underlines the get-position text by replacing the paint flags with UNDERLINE_TEXT_FLAG,
        // and keeps anti-aliasing on.
        mBtnGetPos.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtnGetPos.getPaint().setAntiAlias(true);
        mTvcurrent = findViewById(R.id.tv_current);
        img_pos = findViewById(R.id.img_pos);
        mBtnNext = findViewById(R.id.btn_next);
        rlAddress = findViewById(R.id.rlAddress);
        navigationLayout = findViewById(R.id.navigation);
        tvAddress = findViewById(R.id.tvAddress);
        rlRight1 = findViewById(R.id.rlRight1);
        etName = findViewById(R.id.etName);
        rlRight = findViewById(R.id.rlRight);
        rlDelete = findViewById(R.id.rlDelete);
        rlNext = findViewById(R.id.rlNext);
        cvPhoto = findViewById(R.id.cvPhoto);
        ivDefaultHead = findViewById(R.id.ivDefaultHead);

        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        // RE_GENDER is written by InfoSexActivity as "1" or "2"; "1" shows the boy default head
        // and any other value shows the girl head.
        if (SPManager.get().getStringValue("RE_GENDER").equals("1")) {
            ivDefaultHead.setBackgroundResource(R.drawable.icon_head_boy);
        } else {
            ivDefaultHead.setBackgroundResource(R.drawable.icon_head_girls);
        }

        // All of these views share the activity's onClick switch.
        mBtnNext.setOnClickListener(this);
        mBtnGetPos.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        rlRight1.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        cvPhoto.setOnClickListener(this);

        // The generated name is set before the TextWatcher is attached, so this fill does not
        // trigger the watcher or setNetLayout.
        etName.setText(NameUtils.getName());

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text contains spaces, setText with the stripped text re-enters
                // afterTextChanged once with clean text, which then takes the else branch. For
                // example, "a b" shows the toast, the text becomes "ab", and the nested call shows
                // rlDelete and moves the cursor to the end.
                if (s.toString().contains(" ")) {
                    com.garteren.ysy.utils.commutils.ToastUtils.INSTANCE.showSafe("暂不支持输入空格");
                    etName.setText(s.toString().replace(" ", ""));
                    etName.setSelection(etName.getText().toString().length());
                } else {
                    if (s.length() == 0) {
                        rlDelete.setVisibility(View.GONE);
                    } else {
                        rlDelete.setVisibility(View.VISIBLE);
                        etName.setSelection(etName.getText().toString().length());
                    }

                }
                // Every edit restyles the next button, so clearing the name greys it out again.
                setNetLayout();
            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location service that requestReadPermission may have started, so fix callbacks
        // stop reaching this activity's views.
        LocationUtils.getInstance().stopLocalService();
    }

    private void popCustom() {
        // Opens the province/city picker with the county column hidden and passes the province and
        // city names to the task. On a pick, only the city's area id and name are used; province
        // and county are ignored.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                cityId = city.getAreaId();
                cityName = city.getName();
                tvAddress.setText(city.getName());
                cityStart = true;
                setNetLayout();
            }
        });
        task.execute("江苏", "苏州市");
    }

    /**
     * Shows a loading dialog, then fills the shared UploadHelper. clear() runs first so parameters
     * from an earlier attempt are not carried into this request.
     */
    private void toRegist() {
        DialogUtil.showLoadingDialog(this, "", getResources().getColor(R.color.theme));

        UploadHelper uploadHelper = UploadHelper.getInstance();
        uploadHelper.clear();
        uploadHelper.addParameter("phone", SPManager.get().getStringValue("RE_PHONE"));
        uploadHelper.addParameter("unit_type", new AppUtils(this).getUniqueID()); // 唯一标识
        uploadHelper.addParameter("check_code", SPManager.get().getStringValue("RE_CODE"));
        uploadHelper.addParameter("gender", SPManager.get().getStringValue("RE_GENDER"));
        uploadHelper.addParameter("city_name", cityName);
        uploadHelper.addParameter("birthday", SPManager.get().getStringValue("RE_BIR"));
        uploadHelper.addParameter("login_type", "1");
        uploadHelper.addParameter("app_version", (String) SPManager.get().getStringValue("app_version"));
        // type is the third-party login platform stored under "sanfang", or "phone" when none is
        // stored.
        if (!Utils.isNullString(SPManager.get().getStringValue("sanfang"))) {
            uploadHelper.addParameter("type", SPManager.get().getStringValue("sanfang"));
        } else {
            uploadHelper.addParameter("type", "phone");
        }
        if (!Utils.isNullString(SPManager.get().getStringValue("sanfangId"))) {
            // The third-party id is sent under a parameter whose name is whatever string "sanfang"
            // holds.
            uploadHelper.addParameter(SPManager.get().getStringValue("sanfang"), SPManager.get().getStringValue("sanfangId"));
        }
        uploadHelper.addParameter("nickname", etName.getText().toString());
        uploadHelper.addParameter("app_type", AppUtils.getChannelName(this));
        Logger.e("app_type ===  " + AppUtils.getChannelName(this));
        uploadHelper.addParameter("password", SPManager.get().getStringValue("RE_PSD"));
        // Only longitude is tested; latitude is added alongside it without its own check.
        if (!Utils.isNullString(SPManager.get().getStringValue("longitude"))) {
            uploadHelper.addParameter("longitude", SPManager.get().getStringValue("longitude"));
            uploadHelper.addParameter("latitude", SPManager.get().getStringValue("latitude"));
        }
        if (!Utils.isNullString(SPManager.get().getStringValue("RE_REFER"))) {
            uploadHelper.addParameter("referee", SPManager.get().getStringValue("RE_REFER"));
        }
        if (file != null) {
            // The filename is embedded in the part name. For a file named a.jpg the key is
            // file0";filename="a.jpg, so the multipart header carries both name="file0" and
            // filename="a.jpg".
            uploadHelper.addParameter("file0\";filename=\"" + file.getName(), file);
        }

        regist(uploadHelper.builder());
    }

    /**
     * Posts the map through HomeApiFactory and hands the subscription to addSubscription. Both
     * callbacks dismiss the loading dialog before doing anything else.
     */
    private void regist(Map<String, RequestBody> param) {
        addSubscription(HomeApiFactory
                .regist(param)
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean imgCodeBean) throws Exception {
                        DialogUtil.dismissDialog(true);
                        // On code 200 it saves the login bean, copies the password and city to
                        // their persistent keys, connects RongCloud with the returned token, opens
                        // HomeCutToActivity with the avatar URL and finishes. Any other code shows
                        // the server's message.
                        if (imgCodeBean.getCode() == 200) {
                            SPUtils.savaLogin(imgCodeBean);
                            SPManager.get().putString("sanfang", SPManager.get().getStringValue("sanfang"));
                            SPManager.get().putString("password_", SPManager.get().getStringValue("RE_PSD"));

                            SPManager.get().putString("cityName", cityName);
                            SPManager.get().putString("cityId", cityId);

                            LoginUtil.connectRongYun(imgCodeBean.getData().getRongyun_token());
                            ToastUtils.showShort("注册成功");
                            Intent intent = new Intent(InfoPosActivity.this, HomeCutToActivity.class);
                            intent.putExtra("avatar", imgCodeBean.getData().getAvatar());
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showShort(imgCodeBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure shows the generic server-error string.
                        DialogUtil.dismissDialog(true);
                        ToastUtils.showShort(R.string.server_error);
                    }
                }));
    }

    /**
     * Only changes the button's look: the "_n" background appears when the nickname is non-empty
     * and a city has been chosen. The actual click checks are done separately in onClick.
     */
    private void setNetLayout() {
        if (etName.getText().toString().length() == 0 || !cityStart) {
            rlNext.setBackgroundResource(R.drawable.icon_regist_login_bg);
        } else {
            rlNext.setBackgroundResource(R.drawable.icon_regist_login_bg_n);
        }
    }
}
