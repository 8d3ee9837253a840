/*
 * Lists the dates published in the user's city and opens one on tap. initView builds an inline
 * adapter over the item_blind row layout, and initEventAndData sends the stored uid and fills the
 * list. A tap picks the owner screen or the sign-up screen by comparing uids, and passes the
 * date's id with the type "act". The adapter's data is the only copy of the rows.
 */
package com.garteren.ysy.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.find.api.FoundApiFactory;
import com.garteren.ysy.module.find.bean.CityMeetBean;
import com.garteren.ysy.module.find.business.CommisDetailMyActivity;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 同城约会: the dates published in the user's city, newest first; one opens its detail.
 */
public class CityMeetActivity extends BaseActivity {
    /**
     * Switches between content, empty and error states depending on how the request ends.
     */
    private MultipleStatusView mStatusView;
    /**
     * An anonymous adapter defined in initView, because each row needs only two text fields.
     */
    private BaseQuickAdapter<CityMeetBean.DataBean, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.act_city_meet;
    }

    @Override
    protected void initView() {
        NavigationLayout navigation = findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStatusView = findViewById(R.id.multipleStatusView);
        RecyclerView list = findViewById(R.id.rl_meet);
        mAdapter = new BaseQuickAdapter<CityMeetBean.DataBean, BaseViewHolder>(R.layout.item_blind) {
            @Override
            protected void convert(BaseViewHolder helper, CityMeetBean.DataBean item) {
                // For example, nickname "Lin" and title "Dinner" show as "Lin：Dinner", using a
                // full-width colon.
                helper.setText(R.id.tv_title, item.getNickname() + "：" + item.getTitle());
                // City and address are joined with no separator, so "19:00", "Hangzhou" and "West
                // Lake" become "19:00 HangzhouWest Lake". A null part would appear as the word
                // "null".
                helper.setText(R.id.tv_price, item.getTime() + " " + item.getCity_name() + item.getAddress());
            }
        };
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // as a profile's dates open: one's own date the owner's screen, another's the sign-up screen
                CityMeetBean.DataBean date = mAdapter.getData().get(position);
                // Uids are compared as Strings, so both sides must be formatted the same way for
                // the owner screen to be chosen.
                Intent intent = new Intent(CityMeetActivity.this, LoginUtil.getUid().equals(date.getUid()) ? CommisDetailMyActivity.class : CommisDetailOtherActivity.class);
                // The detail screen forwards this type to the date-detail request, so it must be
                // exactly "act".
                intent.putExtra("type", "act");
                intent.putExtra("rid", date.getR_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(FoundApiFactory.getCityMeetList(map).subscribe(new Consumer<CityMeetBean>() {
            @Override
            public void accept(CityMeetBean bean) throws Exception {
                // Any code other than 200 shows the empty state, the same as a successful response
                // with no dates.
                if (bean.getCode() == 200 && bean.getData() != null && bean.getData().size() > 0) {
                    mStatusView.showContent();
                    // setNewData replaces the whole list.
                    mAdapter.setNewData(bean.getData());
                } else {
                    mStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request shows the error view, which is different from the empty view.
                mStatusView.showError();
            }
        }));
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
