/*
 * Reads a friend ID from a text field and posts it to ChatTwoApiFactory.groupInvite, together with
 * the current uid and the group stored as the int "g_id" in SPManager. The activity closes when
 * the server answers 200; any other answer keeps the screen open and shows the server's message.
 */
package com.garteren.ysy.module.mine.business.close;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

/**
 * Invites a friend, by their ID, into the group stored under "g_id" (type "invite" in the
 * arguments); the invitation waits for the group's managers like an application.
 */
public class CloseInviteFragment extends BaseFragment {
    private EditText mEtUid;

    /**
     * The bundle becomes the fragment's arguments unchanged; this class never reads them itself.
     */
    public static CloseInviteFragment newInstance(Bundle bundle) {
        CloseInviteFragment fragment = new CloseInviteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_close_invite;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the hosting activity.
                getActivity().finish();
            }
        });
        mEtUid = mRootView.findViewById(R.id.et_uid);
        mRootView.findViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNullString(mEtUid.getText().toString())) {
                    ToastUtils.showShort("请输入好友ID");
                    return;
                }
                // The ID is sent as the trimmed string the user typed; it is never converted to a
                // number.
                invite(mEtUid.getText().toString().trim());
            }
        });
    }

    private void invite(String otherUid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("other_uid", otherUid);
        // The group comes from SPManager rather than from the arguments, so whoever opens this
        // screen must have stored "g_id" beforehand.
        map.put("g_id", SPManager.get().getIntValue("g_id"));
        addSubscription(ChatTwoApiFactory.groupInvite(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                // The server's message is shown for success and failure alike.
                ToastUtils.showShort(response.msg);
                if (response.code == 200) {
                    getActivity().finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network failure is only logged, and the user sees no toast.
                LogUtils.e(throwable.toString());
            }
        }));
    }
}
