/*
 * First registration step, where the user chooses a gender. Tapping the boy or girl card opens a
 * confirm dialog; confirming sets sex to 1 or 2, saves it as RE_GENDER, shows the matching check
 * mark and enables rlNext. rlNext then saves the value again and opens InfoBirthActivity. A
 * RadioGroup listener also maps tv_man and tv_woman to 1 and 2.
 */
package com.garteren.ysy.module.home.business.loginmoudle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.business.loginmoudle.logintwo.InfoBirthActivity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

public class InfoSexActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup mLaySex;
    private RadioButton mTvMan;
    private RadioButton mTvWoman;
    private SuperButton mBtnNext;
    private NavigationLayout navigationLayout;
    private RelativeLayout rlBoy;
    private RelativeLayout rlGirls;
    private ImageView sure_boy;
    private ImageView sure_girls;
    private RelativeLayout rlNext;


    @Override
    protected int getLayoutID() {
        return R.layout.act_info_sex;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mLaySex = findViewById(R.id.lay_sex);
        mTvMan = findViewById(R.id.tv_man);
        navigationLayout = findViewById(R.id.navigation);
        rlBoy = findViewById(R.id.rlBoy);
        rlGirls = findViewById(R.id.rlGirls);
        sure_girls = findViewById(R.id.sure_girls);
        sure_boy = findViewById(R.id.sure_boy);
        rlNext = findViewById(R.id.rlNext);
        rlNext.setOnClickListener(this);

        // rlNext starts disabled with the inactive background and only becomes usable after a
        // confirm in showMore.
        rlNext.setBackgroundResource(R.drawable.icon_regist_login_bg);
        rlNext.setEnabled(false);

        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTvWoman = findViewById(R.id.tv_woman);
        mBtnNext = findViewById(R.id.btn_next);

        rlGirls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The passed text is both the dialog label and the branch selector in showMore.
                showMore("我是女生");


            }
        });


        rlBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore("我是男生");
            }
        });

        mBtnNext.setOnClickListener(this);
        mLaySex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio selection sets sex without storing it; the value is written only when
                // rlNext is clicked.
                switch (checkedId) {
                    case R.id.tv_man:
                        sex = 1;
                        break;
                    case R.id.tv_woman:
                        sex = 2;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlNext:
                // sex is 0 when nothing has been confirmed or checked. Because rlNext stays
                // disabled until a confirm, this toast is reached only if rlNext is enabled some
                // other way.
                if (sex == 0) {
                    ToastUtils.showShort("请选择性别");
                } else {
                    SPManager.get().putString("RE_GENDER", String.valueOf(sex));
                    startActivity(new Intent(InfoSexActivity.this, InfoBirthActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * sex is 0 for none, 1 for boy and 2 for girl, and is stored as its string form in RE_GENDER.
     */
    private int sex = 0;

    /**
     * Shows a centered dialog that cannot be cancelled, so only the reset and sure buttons close
     * it. The text s picks the styling, and any value other than the boy text is treated as girl.
     */
    private void showMore(String s) {
        View view = View.inflate(InfoSexActivity.this, R.layout.dialog_change_sex_layout, null);
        ImageView ivChangeSex = view.findViewById(R.id.change_sex_image);
        TextView my = view.findViewById(R.id.my_sex);
        TextView reset = view.findViewById(R.id.reset_sex);
        TextView sure = view.findViewById(R.id.sure_sex);
        my.setText(s);
        if (s.equals("我是男生")) {
            ivChangeSex.setImageDrawable(getResources().getDrawable(R.drawable.boy_change));
            my.setBackground(getResources().getDrawable(R.drawable.change_boy_text_bg));
            my.setTextColor(Color.parseColor("#43B2FF"));
        } else {
            ivChangeSex.setImageDrawable(getResources().getDrawable(R.drawable.girls_change));
            my.setBackground(getResources().getDrawable(R.drawable.change_girl_text_bg));
            my.setTextColor(Color.parseColor("#FF48AA"));
        }
        // Reset only dismisses the dialog, so any earlier confirmed choice, its check mark and
        // rlNext's state stay as they were.
        view.findViewById(R.id.reset_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.sure_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // Confirming also saves RE_GENDER right away, so the value is already stored
                // before rlNext is clicked.
                if (s.equals("我是男生")) {
                    rlNext.setBackgroundResource(R.drawable.icon_regist_login_bg_n);
                    rlNext.setEnabled(true);
                    sure_boy.setVisibility(View.VISIBLE);
                    sure_girls.setVisibility(View.GONE);

                    sex = 1;
                    SPManager.get().putString("RE_GENDER", String.valueOf(sex));

                } else {
                    rlNext.setBackgroundResource(R.drawable.icon_regist_login_bg_n);
                    rlNext.setEnabled(true);
                    sure_boy.setVisibility(View.GONE);
                    sure_girls.setVisibility(View.VISIBLE);
                    sex = 2;
                    SPManager.get().putString("RE_GENDER", String.valueOf(sex));

                }
            }
        });

        customDialog = (CustomDialog) new CustomDialog
                .Builder(InfoSexActivity.this)
                .setView(view)
                .setTouchOutside(false)   //是否点击外部取消
                .setCancel(false)
                .setItemWidth(0.76f)
                .setDialogGravity(Gravity.CENTER)
                .build();
        customDialog.show();
    }

    /**
     * Each showMore call builds a new dialog and replaces this reference, and the button listeners
     * dismiss whichever dialog it holds at click time.
     */
    private CustomDialog customDialog;
}
