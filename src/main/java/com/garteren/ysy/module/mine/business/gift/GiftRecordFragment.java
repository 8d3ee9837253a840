/*
 * Shows one list of gift records, either those the user sent or those received, chosen by the type
 * argument that newInstance stores. initView reads that argument once and builds the title and a
 * row adapter whose wording depends on it. onLazyInitView later fetches the records for the stored
 * uid and the same type. The whole list arrives in one response and replaces the adapter's data,
 * so there is no paging. There is no presenter: the fragment holds the request itself through
 * addSubscription.
 */
package com.garteren.ysy.module.mine.business.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.gift.GiftRecordBean;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

/**
 * The gifts sent (type "1") or received (any other type) one by one: to or from whom, which gift,
 * how many, when.
 */
public class GiftRecordFragment extends BaseFragment {
    private BaseQuickAdapter<GiftRecordBean.DataBean, BaseViewHolder> mAdapter;

    public static GiftRecordFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        GiftRecordFragment fragment = new GiftRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_title_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only the exact string "1" counts as sent, and any other type value selects the received
        // wording. The flag is final so the adapter's convert can read it.
        final boolean sent = "1".equals(getArguments().getString("type"));
        NavigationLayout navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setTitle(sent ? "送礼记录" : "收礼记录");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<GiftRecordBean.DataBean, BaseViewHolder>(R.layout.item_gift_record) {
            @Override
            protected void convert(BaseViewHolder helper, GiftRecordBean.DataBean item) {
                GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
                // The prefix says to whom (送给) for sent records and from whom (来自) for received
                // ones, so the one nickname field serves both directions.
                helper.setText(R.id.tv_name, (sent ? "送给 " : "来自 ") + item.getNickname());
                helper.setText(R.id.tv_gift, item.getGirft_name() + " x" + item.getG_nums());
                // create_time goes through String.valueOf because DateTimeUitl.timedate is given
                // text.
                helper.setText(R.id.tv_time, DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // This runs after initView, so mAdapter and mLayoutStatusView already exist when the
        // response arrives. The type sent is the same argument that chose the wording.
        addSubscription(MineApiFactory.getGiftRecord(SPManager.getStringValue("uid"), getArguments().getString("type"))
                .subscribe(new Consumer<GiftRecordBean>() {
                    @Override
                    public void accept(GiftRecordBean bean) {
                        // Null data and an empty list both show the empty state. Only a non-empty
                        // list switches to content and replaces every row.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            mLayoutStatusView.showContent();
                            mAdapter.replaceData(bean.getData());
                        } else {
                            mLayoutStatusView.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure only shows a toast, and the status view is left as it was.
                        ToastUtils.showShort(R.string.server_error);
                    }
                }));
    }
}
