/*
 * Collects four profile fields from text inputs and posts them through MineApiFactory.appendInfo
 * when the submit button is tapped, together with the stored uid and token. The activity closes
 * only when the server answers code 200. Nothing is checked on the client, so blank fields are
 * sent as empty strings.
 */
package com.garteren.ysy.module.mine.business.change;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Completing one's own profile: height, weight, occupation and signature, saved together.
 */
public class AppendInfoFragment extends BaseFragment {
    /**
     * These are bound once in initView and read by save, so save can only run after initView.
     */
    private EditText etHeight, etWeight, etOccupation, etSig;

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the whole hosting activity rather than popping a fragment.
                getActivity().finish();
            }
        });
        etHeight = mRootView.findViewById(R.id.et_height);
        etWeight = mRootView.findViewById(R.id.et_weight);
        etOccupation = mRootView.findViewById(R.id.et_occupation);
        etSig = mRootView.findViewById(R.id.et_sig);
        mRootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Each value is trimmed, and an empty field is sent as "" rather than left out of the map.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("token_key", SPUtils.INSTANCE.getToken());
        map.put("height", etHeight.getText().toString().trim());
        map.put("weight", etWeight.getText().toString().trim());
        map.put("occupation", etOccupation.getText().toString().trim());
        map.put("sig", etSig.getText().toString().trim());
        addSubscription(MineApiFactory.appendInfo(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                // The server's message is shown for every answer, so a rejection explains itself;
                // only code 200 ends the screen, and otherwise the user stays to correct the
                // input.
                ToastUtils.showShort(response.msg);
                if (response.code == 200) {
                    getActivity().finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A transport failure shows a fixed network-error toast and keeps the typed
                // values, so the user can submit again.
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_append_info;
    }
}
