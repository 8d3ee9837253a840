/*
 * Builds and submits a vote made of a title, an end time and an editable list of options, each of
 * which may carry one picture. The data list backs CreateVoteAdapter, and the adapter's text
 * callback writes typed option text into it. A picture tap records the row in currentPos, asks for
 * storage permissions and opens the gallery; onActivityResult then stores the compressed image
 * path on that row. popCustom fills the end-time text from a date-time picker dialog. publishVote
 * checks every option, packs the form fields, options, picture flags and files into UploadHelper,
 * posts them, and closes the screen on a 200 response.
 */
package com.garteren.ysy.module.chattwo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.callback.ContenCallBack;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.adapter.CreateVoteAdapter;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.VoteOptionBean;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.NoScroolManager;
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
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

public class CreatVoteActivity extends BaseActivity implements View.OnClickListener {

    private NavigationLayout mNavigation;
    private EditText mEtTitle;
    private TextView mEtTime;
    private RecyclerView mRlVote;
    private SuperButton btnSend;
    private TextView mBtnAdd;
    /**
     * Renders data; every change to the list is pushed to it with replaceData or
     * notifyItemChanged.
     */
    private CreateVoteAdapter groupAdapter = null;

    /**
     * Captured once in initView; it sets the picker's initial selection and the last year it
     * allows.
     */
    private Calendar calendar;
    /**
     * Vote options in display order; index i matches adapter position i, the text callback's
     * position and the file part index used in publishVote.
     */
    private List<VoteOptionBean> data = new ArrayList<>();
    private LocalMedia media;
    /**
     * Row whose picture button was tapped last; it is set before the gallery opens and read when
     * the result comes back.
     */
    private int currentPos;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * End-time dialog; a new one is built on each popCustom call and dismissed by its cancel and
     * submit buttons.
     */
    public CustomDialog themeDialog;


    @Override
    protected void initView() {

        calendar = Calendar.getInstance();
        mNavigation = (NavigationLayout) findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatVoteActivity.this.finish();
            }
        });
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtTime = (TextView) findViewById(R.id.et_time);
        mRlVote = (RecyclerView) findViewById(R.id.rl_vote);
        btnSend = (SuperButton) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        mBtnAdd = (TextView) findViewById(R.id.btn_add);
        mEtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCustom();
            }
        });
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends an empty option and rebinds the whole list; no upper limit on the number
                // of options is applied.
                data.add(new VoteOptionBean());
                groupAdapter.replaceData(data);
            }
        });
        mRlVote.setLayoutManager(new NoScroolManager(this));
        // The form starts with two empty options.
        for (int i = 0; i < 2; i++) {
            data.add(new VoteOptionBean());
        }
        groupAdapter = new CreateVoteAdapter();
        mRlVote.setAdapter(groupAdapter);
        groupAdapter.replaceData(data);
        groupAdapter.setEtchange(new ContenCallBack() {
            @Override
            public void change(int pos, String content) {
                // Keeps the model in step with each edit, so publishVote reads option text from
                // data rather than from the row views.
                data.get(pos).setOption(content);
            }
        });
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_add:
                        // Stored here because the gallery result arrives later in
                        // onActivityResult, which carries no row information.
                        currentPos = position;
                        requestWritePermission();
                        break;
                    case R.id.ima_del:
                        // Deletion is refused when only one option is left, so data is never
                        // empty; publishVote relies on this when it trims the trailing comma.
                        if (data.size()>1) {
                            data.remove(position);
                            groupAdapter.replaceData(data);
                        }
                        break;
                }
            }
        });

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_create_vote;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                publishVote();
                break;
        }
    }

    private void publishVote() {
        // Two parallel comma-separated lists: option texts, and a 1 or 0 per option for whether it
        // has a picture. Example: option A with a picture and option B without give option "A,B"
        // and type "1,0".
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer typeBuffer = new StringBuffer();
        for (VoteOptionBean b : data) {
            // A blank option stops the whole publish with a toast before any request is built or
            // sent.
            if (Utils.isNullString(b.getOption())) {
                ToastUtils.showShort("选项内容不能为空");
                return;
            }
            stringBuffer.append(b.getOption() + ",");
            if (!Utils.isNullString(b.getPicUrl())) {
                typeBuffer.append("1,");
            } else {
                typeBuffer.append("0,");
            }
        }

        UploadHelper helper = UploadHelper.getInstance();
        // Resets the helper obtained from getInstance before this request's parameters are added.
        helper.clear();
        // uid and g_id are read from SPManager; g_id is stored as an int and sent as its decimal
        // string.
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        helper.addParameter("g_id", String.valueOf(SPManager.get().getIntValue("g_id")));
        helper.addParameter("title", mEtTitle.getText().toString());
        // Parses the text written by popCustom's submit button with the pattern yyyy-MM-dd HH:mm;
        // the title and the time are not checked for emptiness here.
        helper.addParameter("end_time", String.valueOf(DateTimeUitl.toTimeInteger(mEtTime.getText().toString(), "yyyy-MM-dd HH:mm")) );
        // Drops the trailing comma, so "A,B," becomes "A,B"; the type list is trimmed the same
        // way.
        helper.addParameter("option", stringBuffer.toString().substring(0, stringBuffer.length() - 1));
        helper.addParameter("type", typeBuffer.toString().substring(0, typeBuffer.length() - 1));
        for (int i = 0; i < data.size(); i++) {
            if (!Utils.isNullString(data.get(i).getPicUrl())) {
                File file1 = new File(data.get(i).getPicUrl());

                // The key is "file" plus the option index, with the picture path spliced in as a
                // filename. For example, a picture on the third option gives
                // file2";filename="<path>, so the index ties each file to its place in the option
                // and type lists.
                helper.addParameter("file" + i + "\";filename=\"" + data.get(i).getPicUrl(), file1);
            }

        }

        // The loading dialog shown here is dismissed in both the success consumer and the error
        // consumer.
        DialogUtil.showLoadingDialog(this, "", getResources().getColor(R.color.theme));

        addSubscription(ChatTwoApiFactory.publishVote(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                DialogUtil.dismissDialog(true);
                if (response.code == 200) {
                    // On code 200 it posts MessageEvent 275 through EventBusUtil, shows a toast
                    // and closes the screen. Any other code shows the response msg and keeps the
                    // form open.
                    EventBusUtil.sendEvent(new MessageEvent(275));
                    ToastUtils.showShort("发布成功");
                    finish();
                } else {
                    ToastUtils.showShort(response.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DialogUtil.dismissDialog(true);
                // A failed request only dismisses the dialog and logs the error; no message is
                // shown and the form keeps its contents.
                LogUtils.e(throwable.toString());
            }
        }));
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    private void requestWritePermission() {
        RxPermissions rxpermissions = new RxPermissions(this);
        rxpermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The gallery opens only when both storage permissions are granted; a
                        // denial leaves the form unchanged.
                        if (aBoolean) {
                            photoAndVideo();
                        }
                    }
                });
    }

    private void photoAndVideo() {
        // Picks exactly one image, with the camera offered and result code 1. Compression is
        // enabled, and onActivityResult depends on that because it reads getCompressPath.
        PictureSelector.create(CreatVoteActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)///是否压缩 true or false
                .synOrAsy(true)//同步false或异步true 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Only resultCode is checked. The first selected item's compressed path is stored on the
        // row recorded in currentPos, and only that row is redrawn.
        if (resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(intentData);

            if (selectList.size() > 0) {
                media = selectList.get(0);
                data.get(currentPos).setPicUrl(media.getCompressPath());
                groupAdapter.notifyItemChanged(currentPos);
            }

        }

    }

    private void popCustom() {
        // Inflates dialog_year_picker, places the picker's content view in its wheelview_container
        // and shows the result as a bottom dialog.
        View view = View.inflate(this, R.layout.dialog_year_picker, null);
        LinearLayout wheelViewContainer = (LinearLayout) view.findViewById(R.id.wheelview_container);
        SuperButton submit = (SuperButton) view.findViewById(R.id.submit);
        final TextView top = (TextView) view.findViewById(R.id.top);
        top.setText("选择结束时间");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeDialog != null) {
                    themeDialog.dismiss();
                }
            }
        });
        // Selectable dates run from 2018-01-01 through the end of next year.
        final DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setDateRangeStart(2018, 1, 1);
        picker.setDateRangeEnd(calendar.get(Calendar.YEAR) + 1, 12, 31);
        // Any minute of the day from 00:00 to 23:59 can be picked.
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setTopLineColor(0xFF5415F9);
        picker.setLabelTextColor(0xFF5415F9);
        picker.setDividerColor(0xFF5415F9);
        picker.setTextSize(16);
        // Calendar.MONTH is zero-based, hence the +1; the initial choice is today's date at 08:00.
        picker.setSelectedItem(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 8, 0); //使用当前日期
        picker.setTextColor(getResources().getColor(R.color.balck_28));
        wheelViewContainer.addView(picker.getContentView());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeDialog != null) {
                    themeDialog.dismiss();
                }
                // Joins the picked parts as year-month-day hour:minute, the text that publishVote
                // later parses with yyyy-MM-dd HH:mm.
                mEtTime.setText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + " " + picker.getSelectedHour() + ":" + picker.getSelectedMinute());
            }
        });
        // Assigned after the button listeners are set up; they read themeDialog when clicked, and
        // a touch outside the dialog also closes it.
        themeDialog = new CustomDialog.Builder(this).setView(view).setTouchOutside(true)
                .setDialogGravity(Gravity.BOTTOM)
                .build();

        themeDialog.show();
    }
}
