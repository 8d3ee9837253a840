/*
 * Shows one user's footprints: the user id given to newInstance is kept in the fragment arguments
 * and read back in initView. On the first lazy init, that id and any stored location are sent in a
 * network request. A successful reply fills two counters and two tag flow layouts: one lists
 * places, with an optional distance, and one lists cities, with an image each. The request depends
 * on the id, inflater and views set in initView, so it has to run after initView. The left image
 * closes the hosting activity.
 */
package com.garteren.ysy.module.home.business.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.FootBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.shadow.FlowLayout;
import com.garteren.ysy.widget.shadow.TagAdapter;
import com.garteren.ysy.widget.shadow.TagFlowLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class FootFragment extends BaseFragment {

    private ImageView mImgLeft;
    private ImageView mImgTop;

    private LayoutInflater mInflater;
    private TextView mTvNumFoot;
    private TextView mTvNumCity;
    private TextView mTitleView;
    private View mLine1;
    private TagFlowLayout mTagFoot;
    private TextView mTitleCity;
    private View mLine2;
    private TagFlowLayout mTagCity;
    private TagAdapter cityAdapter;
    private TagAdapter footAdapter;
    /**
     * Overwritten in initView with the "id" argument, which is null if that key is absent.
     */
    private String otherId = "";

    /**
     * Stores the id under the key "id", which is the key initView reads.
     */
    public static FootFragment newInstance(String otherId) {
        Bundle args = new Bundle();
        args.putString("id", otherId);
        FootFragment fragment = new FootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImgTop = (ImageView) mRootView.findViewById(R.id.img_top);
        // Relies on arguments set by newInstance, because getArguments returns null if none were
        // set.
        otherId = getArguments().getString("id");
        mImgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        // Both adapters' getView methods reuse this inflater.
        mInflater = LayoutInflater.from(getActivity());
        mTvNumFoot = (TextView) mRootView.findViewById(R.id.tv_num_foot);
        mTvNumCity = (TextView) mRootView.findViewById(R.id.tv_num_city);
        mTitleView = (TextView) mRootView.findViewById(R.id.titleView);
        mLine1 = (View) mRootView.findViewById(R.id.line1);
        mTagFoot = (TagFlowLayout) mRootView.findViewById(R.id.tag_foot);
        mTitleCity = (TextView) mRootView.findViewById(R.id.titleCity);
        mLine2 = (View) mRootView.findViewById(R.id.line2);
        mTagCity = (TagFlowLayout) mRootView.findViewById(R.id.tag_city);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.act_foot;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The request starts from the lazy-init callback rather than from initView.
        inviteToWrite();
    }


    public void inviteToWrite() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", otherId);
        // Location is added only when a stored longitude is non-empty. Latitude is sent with it
        // without a check of its own.
        if (!Utils.isNullString(SPManager.get().getStringValue("longitude"))) {
            map.put("longitude", SPManager.get().getStringValue("longitude"));
            map.put("latitude", SPManager.get().getStringValue("latitude"));
        }
        addSubscription(HomeApiFactory.getFoot(map).subscribe(new Consumer<FootBean>() {
            @Override
            public void accept(final FootBean footBean) throws Exception {

                // Any other code leaves the counters and tags unchanged and shows nothing.
                if (footBean.getCode() == 200) {
                    // Concatenating with an empty string passes text rather than a number that
                    // setText would read as a resource id.
                    mTvNumCity.setText("" + footBean.getData().getCity_sum());
                    mTvNumFoot.setText("" + footBean.getData().getPlace_sum());
                    // The adapter is built only when place_sum is positive, so the place list is
                    // expected to match that count.
                    if (footBean.getData().getPlace_sum() > 0) {
                        footAdapter = new TagAdapter<FootBean.DataBean.PlaceBean>(footBean.getData().getPlace()) {
                            @Override
                            public View getView(FlowLayout parent, int position, FootBean.DataBean.PlaceBean placeBean) {
                                // Inflating with the parent and false gives the item layout params
                                // without attaching it, so the flow layout can add it.
                                SuperButton tv = (SuperButton) mInflater.inflate(R.layout.item_foot_city, mTagFoot, false);
                                // A distance of "0" shows the bare place name. Otherwise, place
                                // "Park" with distance "3.2" becomes "Park·3.2km".
                                if (!"0".equals(placeBean.getDistance())) {
                                    tv.setText(placeBean.getPlace() + "·" + placeBean.getDistance() + "km");
                                } else {
                                    tv.setText(placeBean.getPlace());
                                }
                                return tv;
                            }
                        };
                        mTagFoot.setAdapter(footAdapter);
                    }

                    // City tags are built only when city_sum is positive. Otherwise the layout
                    // keeps no adapter.
                    if (footBean.getData().getCity_sum() > 0) {
                        cityAdapter = new TagAdapter<FootBean.DataBean.CityBean>(footBean.getData().getCity()) {
                            @Override
                            public View getView(FlowLayout parent, int position, FootBean.DataBean.CityBean cityBean) {
                                LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.item_foot_two, mTagCity, false);
                                ImageView img = (ImageView) ll.findViewById(R.id.img_place);
                                // The image is loaded through GlideUtil using the activity as
                                // context.
                                GlideUtil.load(getActivity(), cityBean.getImg(), img);
                                TextView tv = (TextView) ll.findViewById(R.id.tv_name);
                                tv.setText(cityBean.getRegion_name());
                                return ll;
                            }
                        };
                        mTagCity.setAdapter(cityAdapter);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged, with an empty tag, and the screen keeps its initial
                // contents.
                Log.i("", "accept: " + throwable);
            }
        }));
    }


}
