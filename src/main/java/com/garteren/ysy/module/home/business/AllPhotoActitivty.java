/*
 * Shows another user's photo grid and reacts to taps. initView reads the target uid and builds a
 * four-column grid whose adapter calls back into this activity. initEventAndData then fetches that
 * user's profile with getOtherInfo and fills the adapter from its image list. A tapped cell either
 * starts VideoPlayActivity or opens ImagePreview over all loaded pictures, and the adapter's add
 * cell sends an upload invitation. otherId must be set in initView before initEventAndData runs,
 * since both requests use it.
 */
package com.garteren.ysy.module.home.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circle.VideoPlayActivity;
import com.garteren.ysy.module.home.adapter.OtherPicAdapter;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.module.home.bean.ImageBean;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All photos of the user whose uid the "uid" extra carries, four to a row: a photo opens the
 * preview, a video its player, the last cell invites the user to upload more.
 */
public class AllPhotoActitivty extends BaseActivity implements OtherPicAdapter.OnAddItemClickListener {
    private OtherPicAdapter mAdapter;
    private String otherId;

    @Override
    protected int getLayoutID() {
        return R.layout.act_all_photo;
    }

    @Override
    protected void initView() {
        otherId = getIntent().getStringExtra("uid");
        NavigationLayout navigation = findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rl_photo);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new OtherPicAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Map<String, Object> map = new HashMap<>();
        // uid is the shown user, while other_uid carries the viewer's own stored uid.
        map.put("uid", otherId);
        map.put("other_uid", SPManager.get().getStringValue("uid"));
        // Fallback coordinates are used when no location has been stored, so the request always
        // carries both values.
        map.put("longitude", SPManager.get().getStringValue("longitude", "120.525565"));
        map.put("latitude", SPManager.get().getStringValue("latitude", "31.27831"));
        addSubscription(MineApiFactory.getOtherInfo(map).subscribe(new Consumer<CardDetailTwoBean>() {
            @Override
            public void accept(CardDetailTwoBean bean) throws Exception {
                // A reply without data shows its message instead, and the grid stays as it was.
                if (bean.getData() != null) {
                    mAdapter.setData(bean.getData().getImage());
                } else {
                    ToastUtils.showShort(bean.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Request errors end here with one generic toast.
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    @Override
    public void onItemAddClick() {
        // Sends the viewer's uid and the shown user's uid; the reply's msg is shown whatever its
        // code.
        addSubscription(MineApiFactory.inviteToPic(SPManager.get().getStringValue("uid"), otherId).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                ToastUtils.showShort(response.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    @Override
    public void photoClick(int position, View v) {
        ImageBean bean = mAdapter.getData().get(position);
        // Both checks are needed: a picture counts as a video cover only when video_id is neither
        // "0" nor empty. For example, "0" or "" fall through to the preview, while "15" opens the
        // player.
        if (!"0".equals(bean.getVideo_id()) && !Utils.isNullString(bean.getVideo_id())) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("vid", bean.getVideo_id());
            bundle.putString("imgurl", bean.getImg());
            intent.putExtras(bundle);
            startActivity(intent);
            // Returning here means a video tap never also opens the image preview.
            return;
        }
        // The URL list is built from the same data list the position came from, so
        // setIndex(position) lands on the tapped picture. Video covers stay in the list and can be
        // swiped to.
        List<String> pictures = new ArrayList<>();
        for (ImageBean image : mAdapter.getData()) {
            pictures.add(image.getImg());
        }
        ImagePreview.getInstance().setContext(this).setIndex(position).setImageList(pictures).start();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
