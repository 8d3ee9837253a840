/*
 * Collects the form for publishing an activity (title, description, flow, photos, start time,
 * member limit and fee) and posts it as one multipart request. Child screens report back through
 * onActivityResult by request code: 1 for the member limit, 2 for the fee, REQUST_CODE_PICTURE for
 * the photo picker. Each result overwrites the fields that the submit handler later sends. The
 * right navigation button checks the form, fills the shared UploadHelper with text parameters and
 * compressed image files, then passes the built map to publishHole. Both the add image and the
 * grid's add cell go through a storage permission request before the picker opens.
 */
package com.garteren.ysy.module.chattwo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.exchange.BGASortableNinePhotoLayout;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.RequestBody;

/***
 * 创建活动
 */
public class PublishActActivity extends BaseActivity implements View.OnClickListener, BGASortableNinePhotoLayout.GridAdd {


    private EditText mEtMuAct, mEtActPro;
    private ImageView mImgAdd;
    private TextView mTvNumTitle, mTvNumAct, mTvAddress, mTvTime, mTvLimit, mTvFee, mTvNumActPro;
    private MyEditText mEtTitle, mEtPhone;
    private NavigationLayout navigationLayout;
    private LinearLayout mLayAddress, mLayTime, mLayLimit, mLayFee;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private TextView mPointAddress, mPointTime, mPointLimit;

    /**
     * Captured once in initView; popCustom uses it both for the end of the date range and for the
     * initially selected day, so "today" is the moment the screen was created.
     */
    private Calendar calendar;
    /**
     * Rebuilt on every popCustom call; the cancel and submit handlers read the field, so they
     * dismiss the most recently shown dialog.
     */
    public CustomDialog themeDialog;
    /**
     * Kept apart from codes 0, 1 and 2 used for the child screens, so onActivityResult can tell
     * the picker's result from theirs.
     */
    private static final int REQUST_CODE_PICTURE = 1001;

    /**
     * Limits and fee start as "0" and are sent as they stand if the user never opens the limit or
     * fee screens; they are strings because they go straight into form parameters.
     */
    private String man_num = "0";
    private String woman_num = "0";
    private String all_num = "0";
    private String fee = "0";
    private LocalMedia media;
    /**
     * Sent as restrict "1" when true and "0" when false.
     */
    private boolean isIn = false;
    /**
     * Replaced as a whole by each picker result and handed back to the picker as its preselection,
     * so reopening it keeps earlier picks checked; publishing needs at least two entries.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId = R.style.picture_default_style;

    @Override
    public void onClick(View v) {
        // Request codes 0, 1 and 2 for the address, limit and fee screens must match the cases in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.img_add:
                requestWritePermission();
                break;
            case R.id.lay_address:
                Intent address = new Intent(this, ActAddressActivity.class);
                startActivityForResult(address, 0);
                break;
            case R.id.lay_time:
                popCustom();
                break;
            case R.id.lay_fee:
                Intent fee = new Intent(this, FeeLimiteActivity.class);
                startActivityForResult(fee, 2);
                break;
            case R.id.lay_limit:
                Intent limit = new Intent(this, MemLimiteActivity.class);
                startActivityForResult(limit, 1);
                break;
            default:
                break;

        }
    }

    @Override
    protected void initView() {
        calendar = Calendar.getInstance();
        mEtTitle = (MyEditText) findViewById(R.id.et_title);
        mTvNumTitle = (TextView) findViewById(R.id.tv_num_title);
        mEtMuAct = (EditText) findViewById(R.id.et_mu_act);
        mTvNumAct = (TextView) findViewById(R.id.tv_num_act);
        navigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        mImgAdd = (ImageView) findViewById(R.id.img_add);
        mLayAddress = (LinearLayout) findViewById(R.id.lay_address);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        mPointAddress = (TextView) findViewById(R.id.point_address);
        mLayTime = (LinearLayout) findViewById(R.id.lay_time);
        // Registers this activity so that tapping the grid's add cell calls gridAdd.
        mPhotosSnpl.setGridAdd(this);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mPointTime = (TextView) findViewById(R.id.point_time);
        mLayLimit = (LinearLayout) findViewById(R.id.lay_limit);
        mTvLimit = (TextView) findViewById(R.id.tv_limit);
        mPointLimit = (TextView) findViewById(R.id.point_limit);
        mLayFee = (LinearLayout) findViewById(R.id.lay_fee);
        mTvFee = (TextView) findViewById(R.id.tv_fee);
        mEtActPro = (EditText) findViewById(R.id.et_act_pro);
        mTvNumActPro = (TextView) findViewById(R.id.tv_num_act_pro);
        mEtPhone = (MyEditText) findViewById(R.id.et_phone);

        mImgAdd.setOnClickListener(this);
        mLayAddress.setOnClickListener(this);
        mLayLimit.setOnClickListener(this);
        mLayTime.setOnClickListener(this);
        mLayFee.setOnClickListener(this);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks run in order and the first failure shows its toast and returns, so the user sees
        // one message at a time and nothing is uploaded until every check passes.
        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNullString(mEtTitle.getText().toString())) {
                    ToastUtils.showShort("请输入标题");
                    return;
                }

                if (Utils.isNullString(mEtMuAct.getText().toString())) {
                    ToastUtils.showShort("请输入活动描述");
                    return;
                }

                if (Utils.isNullString(mEtActPro.getText().toString())) {
                    ToastUtils.showShort("请输入活动流程");
                    return;
                }

                // At least two picked images are required, so a single image is rejected.
                if (selectList.size() < 2) {
                    ToastUtils.showShort("请上传两张以上活动图");
                    return;
                }
                // The tag, not the label text, marks that a time was chosen; only the submit
                // handler in popCustom sets it.
                if (mTvTime.getTag() == null) {
                    ToastUtils.showShort("请选择活动时间");
                    return;
                }
                // The helper comes from getInstance, so it is cleared before filling it for this
                // request.
                UploadHelper mHelper = UploadHelper.getInstance();
                mHelper.clear();
                mHelper.addParameter("uid", SPManager.get().getStringValue("uid"));
                // The group id is stored as an int in preferences and is converted to a string for
                // the form.
                mHelper.addParameter("g_id", String.valueOf(SPManager.get().getIntValue("g_id")));
                mHelper.addParameter("text", mEtMuAct.getText().toString());
                mHelper.addParameter("title", mEtTitle.getText().toString());
                mHelper.addParameter("flow_text", mEtActPro.getText().toString());
                mHelper.addParameter("enrolment_man", man_num);//男限制
                mHelper.addParameter("enrolment_girl", woman_num);//女限制
                mHelper.addParameter("restrict", isIn ? "1" : "0");//是否仅限组内成员
                mHelper.addParameter("registration_fee", fee);//费用
                mHelper.addParameter("enrolment", all_num);//总限制
                // The time text is parsed with the pattern "yyyy-MM-dd HH:mm", so it must stay in
                // the form written by popCustom's submit handler; publishing stops above until a
                // time has been picked.
                mHelper.addParameter("start_time", String.valueOf(DateTimeUitl.toTimeInteger(mTvTime.getText().toString(), "yyyy-MM-dd HH:mm")));
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        // Uses the compressed path, which relies on compress(true) in
                        // photoAndVideo.
                        File file = new File(selectList.get(i).getCompressPath());
                        // The file name is folded into the parameter key; for i = 0 and path
                        // /a/b.jpg the key becomes file0";filename="/a/b.jpg, and the parts are
                        // named file0, file1 and so on.
                        mHelper.addParameter("file" + i + "\";filename=\"" + selectList.get(i).getCompressPath(), file);
                    }
                }
                publishHole(mHelper.builder());
            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_publish_activity;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }


    /**
     * Asks for read and write storage together; RxPermissions emits true only when both are
     * granted, which opens the picker; otherwise a toast explains that album access is needed.
     */
    private void requestWritePermission() {
        RxPermissions rxPermission = new RxPermissions(PublishActActivity.this);
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    photoAndVideo();
                } else {
                    Toast.makeText(PublishActActivity.this, "该功能需要获取相册权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void photoAndVideo() {
        // Opens an image-only gallery with multiple selection of up to 9 items, with compression
        // and no cropping or camera; the result arrives in onActivityResult under
        // REQUST_CODE_PICTURE.
        PictureSelector.create(PublishActActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(REQUST_CODE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns no intent leaves all form state as it was.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();

        // -1 is Activity.RESULT_OK, so cancelled results are ignored even when they carry data.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0:
                    break;
                case 1:
                    // All four limit values are overwritten before the label is chosen, so they
                    // are sent on publish even if the label below stays unchanged.
                    isIn = bundle.getBoolean("isIn");
                    man_num = bundle.getString("man_num");
                    woman_num = bundle.getString("woman_num");
                    all_num = bundle.getString("all_num");
                    // A man count of "0" means no split by gender and shows the total: all_num
                    // "20" gives 限制20人. Otherwise, if both counts are non-empty, man "3" and woman
                    // "5" give 限制3男5女.
                    if ("0".equals(man_num)) {
                        mTvLimit.setText("限制" + all_num+"人");
                    } else if (!Utils.isNullString(woman_num) && !Utils.isNullString(man_num)) {
                        mTvLimit.setText("限制" + man_num + "男" + woman_num + "女");
                    }
                    break;
                case 2:
                    fee = bundle.getString("fee");
                    // Fee "0" is shown as 免费, and any other value with a per-person suffix: "50"
                    // gives 50元/人.
                    if ("0".equals(fee)) {
                        mTvFee.setText("免费");
                    } else {
                        mTvFee.setText(fee + "元/人");
                    }
                    break;
                case REQUST_CODE_PICTURE:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // When the selection is empty, the grid is hidden and the single add image
                    // comes back.
                    if (selectList.size() > 0) {
                        mImgAdd.setVisibility(View.GONE);
                        media = selectList.get(0);
                        mPhotosSnpl.setVisibility(View.VISIBLE);
                        mPhotosSnpl.setData(selectList);
                    } else {
                        mPhotosSnpl.setVisibility(View.GONE);
                        mImgAdd.setVisibility(View.VISIBLE);

                    }
                    break;
            }
        }
    }

    /**
     * Shows a loading dialog and posts the multipart map. Both the success and error callbacks
     * dismiss it, so it closes whatever the outcome.
     */
    public void publishHole(HashMap<String, RequestBody> mbody) {
        DialogUtil.showLoadingDialog(this, "", getResources().getColor(R.color.theme));
        addSubscription(ChatTwoApiFactory.publishAct(mbody).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                DialogUtil.dismissDialog(true);
                // Only code 200 counts as success: it posts MessageEvent 272 through EventBusUtil,
                // tells the user the item awaits review, and closes the screen. Any other code
                // shows the server's msg and keeps the form open so the user can try again.
                if (simpleResponse.code == 200) {
                    EventBusUtil.sendEvent(new MessageEvent(272));
                    ToastUtils.showShort("发布成功,等待审核！");
                    finish();
                } else {
                    ToastUtils.showShort(simpleResponse.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DialogUtil.dismissDialog(true);
                // A network or parsing failure is only logged, and the user gets no toast.
                LogUtils.e(throwable.toString());

            }
        }));


    }

    //自定义dialog,本质上是layout文件
    private void popCustom() {
        // Builds a bottom sheet that holds a date-time wheel, inflated fresh on each call.
        View personView = View.inflate(this, R.layout.dialog_year_picker, null);
        LinearLayout container = (LinearLayout) personView.findViewById(R.id.wheelview_container);
        SuperButton mSubmit = (SuperButton) personView.findViewById(R.id.submit);
        TextView top = (TextView) personView.findViewById(R.id.top);
        top.setText("选择活动时间");
        personView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeDialog != null) {
                    themeDialog.dismiss();
                }
            }
        });
        DateTimePicker picker = new DateTimePicker(this, 3);
        // The range runs from the start of 2018 to the last day of the year after the current one:
        // in year Y, the last selectable day is December 31 of Y+1.
        picker.setDateRangeStart(2018, 1, 1);
        picker.setDateRangeEnd(calendar.get(Calendar.YEAR) + 1, 12, 31);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setTopLineColor(0xFF5415F9);
        picker.setLabelTextColor(0xFF5415F9);
        picker.setDividerColor(0xFF5415F9);
        picker.setTextSize(16);
        // Preselects today at 08:00; Calendar months are zero-based, hence the + 1 to match the
        // picker.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 8, 0);
        picker.setTextColor(getResources().getColor(R.color.balck_28));
        container.addView(picker.getContentView());
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeDialog != null) {
                    themeDialog.dismiss();
                }
                // Writes year-month-day hour:minute from the picker's selected values, the text
                // that the submit handler later parses with the pattern "yyyy-MM-dd HH:mm".
                mTvTime.setText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + " " + picker.getSelectedHour() + ":" + picker.getSelectedMinute());
                // This tag is what lets the submit check at publish time pass.
                mTvTime.setTag(Boolean.TRUE);
            }
        });
        // A touch outside also closes the sheet without changing the chosen time.
        themeDialog = new CustomDialog.Builder(this)
                .setView(personView)
                .setTouchOutside(true)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        themeDialog.show();
    }

    /**
     * The grid's add cell goes through the same permission check as the add image.
     */
    @Override
    public void gridAdd() {
        requestWritePermission();
    }

    @Override
    public void deleteClick(int position) {
    }

    /**
     * Opens a preview of the tapped item by its mime type; images open the external preview at
     * that position over the whole selection, and video or audio play from the item's path.
     */
    @Override
    public void gridClick(int position, View v) {
        if (selectList.size() > 0) {
            media = selectList.get(position);
            switch (PictureMimeType.getMimeType(media.getMimeType())) {
                case PictureConfig.TYPE_IMAGE:
                    PictureSelector.create(PublishActActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                    break;
                case PictureConfig.TYPE_VIDEO:
                    PictureSelector.create(PublishActActivity.this).externalPictureVideo(media.getPath());
                    break;
                case PictureConfig.TYPE_AUDIO:
                    PictureSelector.create(PublishActActivity.this).externalPictureAudio(media.getPath());
                    break;
                default:
                    break;
            }
        }
    }
}
