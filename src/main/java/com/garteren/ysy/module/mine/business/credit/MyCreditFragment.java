/*
 * Fetches the credit score from getCredit on every onResume and shows the returned text as it is.
 * Two entries open the ID-card and car verification activities. Because the fetch runs on resume,
 * coming back from either activity shows the new score.
 */
package com.garteren.ysy.module.mine.business.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.AuthCardActivity;
import com.garteren.ysy.module.mine.CarAuthActivity;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 信用分: the user's credit score, which passed verifications raise, and the verifications that
 * raise it.
 */
public class MyCreditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shows the server's data string unchanged, with no number formatting.
     */
    private TextView mTvCredit;

    public static MyCreditFragment newInstance() {
        return new MyCreditFragment();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_my_credit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTvCredit = mRootView.findViewById(R.id.tv_credit);
        mRootView.findViewById(R.id.tv_auth).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_car).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from AuthCardActivity or
        // CarAuthActivity refreshes the score.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getCredit(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                if (response.code == 200) {
                    mTvCredit.setText(response.data);
                } else {
                    // A non-200 answer leaves the last shown score in place and shows the server's
                    // message.
                    ToastUtils.showShort(response.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Only tv_auth and tv_car are registered with this listener; any other id matches no case
        // and does nothing.
        switch (v.getId()) {
            case R.id.tv_auth:
                startActivity(new Intent(getActivity(), AuthCardActivity.class));
                break;
            case R.id.tv_car:
                startActivity(new Intent(getActivity(), CarAuthActivity.class));
                break;
        }
    }
}
