/*
 * Shows the user's like and comment notifications in one list whose adapter swaps with the
 * selected tab. initEventAndData loads the likes tab at start. Each tab selection calls show,
 * which points the list at that tab's adapter and requests page 1 for the stored uid. Both
 * adapters live as long as the screen, so a tab keeps its last rows while a new page loads. An
 * empty page switches the status view to its empty state instead.
 */
package com.garteren.ysy.module.circletwo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.adapter.LikeMsgTwoAdapter;
import com.garteren.ysy.module.circletwo.adapter.PingMsgAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.MsgPingBean;
import com.garteren.ysy.module.mine.bean.TabEntity;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * The like and comment notifications: the likes and comments the user gave and got, one tab each.
 */
public class MsgTwoActivity extends BaseActivity {
    /**
     * Both adapters take MsgPingBean.DataBean rows, so show can handle either through one
     * BaseQuickAdapter type.
     */
    private final LikeMsgTwoAdapter likeAdapter = new LikeMsgTwoAdapter();
    private final PingMsgAdapter pingAdapter = new PingMsgAdapter();
    private RecyclerView mList;

    @Override
    protected int getLayoutID() {
        return R.layout.act_msg_two;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        NavigationLayout navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setTitle("互动消息");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inherited from BaseActivity and assigned here so show can switch between the content and
        // empty states.
        mLayoutStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        mList = findViewById(R.id.recyclerView);
        mList.setLayoutManager(new LinearLayoutManager(this));
        CommonTabLayout tabs = findViewById(R.id.tl_9);
        ArrayList<CustomTabEntity> entities = new ArrayList<>();
        entities.add(new TabEntity("点赞"));
        entities.add(new TabEntity("评论"));
        tabs.setTabData(entities);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                show(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        show(0);
    }

    /** Tab 0 the likes, tab 1 the comments: the first page of them. */
    private void show(int tab) {
        String uid = SPManager.getStringValue("uid");
        // Tab 0 picks the like adapter and request. Any other value picks the comment ones.
        final BaseQuickAdapter<MsgPingBean.DataBean, ?> adapter = tab == 0 ? likeAdapter : pingAdapter;
        Observable<MsgPingBean> request = tab == 0 ? CircleTwoApiFactory.getLikeMsg(uid, 1) : CircleTwoApiFactory.getPingMsg(uid, 1);
        // The adapter is set before the request returns, so the tab shows its previously loaded
        // rows until the reply replaces them.
        mList.setAdapter(adapter);
        addSubscription(request.subscribe(new Consumer<MsgPingBean>() {
            @Override
            public void accept(MsgPingBean bean) {
                // Null and empty data both show the empty state. Neither calls replaceData, so the
                // adapter's old rows stay in it.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    mLayoutStatusView.showContent();
                    adapter.replaceData(bean.getData());
                } else {
                    mLayoutStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A failed request only shows a toast. The status view and the list keep their
                // previous state.
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }
}
