/*
 * Shows the result screen reached after the account confirmation. Its release button sets
 * ACCOUNTUSER to false in the "ISACCOUNT" preferences and closes the screen. The back button
 * closes it without changing the flag.
 */
package com.garteren.ysy.module.mine.business;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Package：com.garteren.ysy.module.mine.business
 * FIleName：AccountUserResultActivity
 */
public class AccountUserResultActivity extends BaseActivity {

    private NavigationLayout navigation;
    private TextView subAccountRelieve;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void initView() {
        navigation = (NavigationLayout) findViewById(R.id.navigation);
        subAccountRelieve = (TextView) findViewById(R.id.sub_account_relieve);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This is the same file and key that AccountUserActivity sets to true, so the two screens
        // toggle one shared flag.
        sharedPreferences = getSharedPreferences("ISACCOUNT",MODE_PRIVATE);
        subAccountRelieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before finish. Because apply updates memory at once, any
                // screen that reads ACCOUNTUSER after this one closes sees false.
                editor=sharedPreferences.edit();
                editor.putBoolean("ACCOUNTUSER",false);
                editor.apply();
                finish();
            }
        });

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceData) {

    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter is used, so null is returned.
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_account_user_result;
    }

}
