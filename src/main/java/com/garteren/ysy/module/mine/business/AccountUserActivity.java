/*
 * Shows an account screen with two entries: one opens a web page in WebviewH5Activity, the other
 * opens a confirmation dialog. Agreeing in the dialog stores ACCOUNTUSER as true in the private
 * "ISACCOUNT" preferences, then opens AccountUserResultActivity and closes this screen. The
 * preferences object is fetched in initView, so it must run before the dialog's agree handler can
 * use it. The customDialog field is shared between showMore and the dialog's button listeners.
 */
package com.garteren.ysy.module.mine.business;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Package：com.garteren.ysy.module.mine.business
 * FIleName：AccountUserActivity
 */
public class AccountUserActivity extends BaseActivity implements View.OnClickListener {

    private NavigationLayout navigation;
    private TextView importantReminder;
    private TextView subAccountUser;
    /**
     * Reassigned on every showMore call, and both button listeners dismiss whichever dialog this
     * field holds when they are clicked.
     */
    private CustomDialog customDialog;
    /**
     * AccountUserResultActivity opens the same "ISACCOUNT" file and writes the ACCOUNTUSER key
     * back to false.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void initView() {
        navigation = (NavigationLayout) findViewById(R.id.navigation);
        importantReminder = (TextView) findViewById(R.id.important_reminder);
        subAccountUser = (TextView) findViewById(R.id.sub_account_user);
        importantReminder.setOnClickListener(this);
        subAccountUser.setOnClickListener(this);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must be set before the agree button can be pressed, since that handler calls edit on
        // this field.
        sharedPreferences = getSharedPreferences("ISACCOUNT",MODE_PRIVATE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceData) {

    }

    @Override
    protected RBasePresenter getPresenter() {
        // This screen has no presenter, so null is returned.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.important_reminder:
                Intent intent = new Intent(this, WebviewH5Activity.class);
                // The page address is passed to the web screen under the "H5flag" key.
                intent.putExtra("H5flag", "http://m.host.example/h5/account-tips.html");
                startActivity(intent);
                break;
            case R.id.sub_account_user:
                //显示子账号重要提示
                showMore();

                break;
        }
    }

    private void showMore() {
        View view = View.inflate(this, R.layout.dialog_account, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                try {

                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the next screen already sees true.
                    editor = sharedPreferences.edit();
                    editor.putBoolean("ACCOUNTUSER",true);
                    editor.apply();
                    startActivity(new Intent(AccountUserActivity.this,AccountUserResultActivity.class));
                    // Closing this screen means pressing back on the result screen does not return
                    // here.
                    finish();
                }catch (Exception e){
                    Log.e("TAG",e.toString());
                }
            }
        });
        // With outside touch and cancel both turned off, only the cancel or agree button can close
        // the dialog.
        customDialog = new CustomDialog.Builder(this)
                .setView(view)
                .setTouchOutside(false)
                .setCancel(false)
                .setItemWidth(0.76f)
                .setDialogGravity(Gravity.CENTER)
                .build();
        customDialog.show();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_account_user;
    }
}
