/*
 * Shows one topic: a collapsing header with a banner image and a count fetched from the server, a
 * toolbar titled with the topic text, and two tabs whose pages list posts for that topic. The
 * topic text arrives as the "text" argument from newInstance and is reused as the toolbar title,
 * the request parameter, the child-page argument and the publish payload. The tab strip and the
 * ViewPager drive each other through paired listeners, and the app bar's scroll state decides
 * whether the toolbar shows the title. Header data is loaded once the base class calls
 * onLazyInitView.
 */
package com.garteren.ysy.module.circletwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperButton;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circle.business.publishdy.PublishDyActivity;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.TopicBean;
import com.garteren.ysy.module.circletwo.bean.TopicInfoBean;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.mine.bean.TabEntity;
import com.garteren.ysy.utils.AppBarStateChangeListener;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicDetailFragment extends BaseFragment {

    /**
     * Tab strip whose selected index is kept equal to the ViewPager's current page.
     */
    private CommonTabLayout slidingTabLayout;
    /**
     * Tab labels; index 0 pairs with the "NEW_DY" page and index 1 with the "HOT_DY" page, so this
     * order must match the order pages are added to mFragments.
     */
    private final String[] mTitles = {
            "最新", "热门"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Pages built once in initView and handed out by position from MyPagerAdapter.getItem.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private TextView mTitle;
    /**
     * Topic text read from the arguments in initView; requestHomeData sends it, so it must be set
     * before that request runs.
     */
    private String title;
    private ImageView mBannerImg;
    /**
     * Count label in the header, faded while the app bar is between expanded and collapsed.
     */
    private TextView mNumTv;
    private SuperButton rl_bottom;

    /**
     * Packs the topic text under the "text" key, which initView, the publish button and
     * requestHomeData all read back from getArguments.
     */
    public static TopicDetailFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        TopicDetailFragment mAlbumFragment = new TopicDetailFragment();
        mAlbumFragment.setArguments(bundle);
        return mAlbumFragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    public void initView(Bundle inState) {
        viewPager = (ViewPager) mRootView.findViewById(R.id.vp);
        // Read first because the toolbar title, the child pages and the later header request all
        // depend on it.
        title = getArguments().getString("text");
        toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        toolbar.setTitle(title);
        mBannerImg = mRootView.findViewById(R.id.banner);
        mNumTv = mRootView.findViewById(R.id.tv_num);
        rl_bottom = mRootView.findViewById(R.id.rl_bottom);
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored "uid" is treated as signed in, so the user goes to publishing
                // with this topic preset in a TopicBean; otherwise the login screen opens instead.
                if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    Intent intent = new Intent(getActivity(), PublishDyActivity.class);
                    TopicBean topicBean = new TopicBean();
                    topicBean.setText(getArguments().getString("text"));
                    intent.putExtra("data", topicBean);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

            }
        });
        appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_barlayout);
        slidingTabLayout = (CommonTabLayout) mRootView.findViewById(R.id.tl_9);
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }

        // Both pages get the same topic text and differ only in the first argument, which selects
        // newest or hottest posts.
        mFragments.add(DongtaiMainTopicFragment.newInstance("NEW_DY", getArguments().getString("text")));
        mFragments.add(DongtaiMainTopicFragment.newInstance("HOT_DY", getArguments().getString("text")));
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // With a limit of 3 and only two pages, both pages stay alive, so switching tabs does not
        // recreate either list.
        viewPager.setOffscreenPageLimit(3);

        slidingTabLayout.setTabData(mTabEntities);

        // Tab taps move the pager; the page listener below moves the tab back for swipes, so both
        // stay on the same index.
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int d) {
                // The title shows only when fully collapsed, since the banner header is visible
                // when expanded; in between it is cleared.
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar.setTitle("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbar.setTitle(title);
                } else {
                    //中间状态
                    toolbar.setTitle("");
                    // The offset d is negative when scrolled up, hence abs; e.g. d = -150 with a
                    // total scroll range of 300 gives alpha 1 - 150/300 = 0.5, so the count fades
                    // as the bar nears full collapse.
                    float alpha = 1 - (float) Math.abs(d) / (float) appBarLayout.getTotalScrollRange();
                    mNumTv.setAlpha(alpha);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                slidingTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Serves the prebuilt pages; the count comes from mFragments while titles come from mTitles,
     * so the two arrays must be the same length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance rather than creating one; FragmentPagerAdapter calls
            // this only when no fragment for that position is already attached.
            return mFragments.get(position);
        }
    }


    /**
     * Header data is fetched here, after the base class's lazy setup, rather than in initView.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestHomeData();
    }

    /**
     * Requests topic info with the topic text as "text"; on success the banner image and count are
     * filled from the response's data object, and on failure a short network-error toast is shown
     * and the header keeps its layout defaults. The subscription is registered through the base
     * class's addSubscription.
     */
    public void requestHomeData() {
        Map<String, Object> params = new HashMap<>();
        params.put("text", title);
        addSubscription(CircleTwoApiFactory.getTopicInfo(params)
                .subscribe(
                        new Consumer<TopicInfoBean>() {
                            @Override
                            public void accept(TopicInfoBean listBean) throws Exception {
                                GlideUtil.load(getActivity(), listBean.getData().getImg(), mBannerImg);
                                mNumTv.setText(listBean.getData().getSum());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.showShort("网络错误");
                            }
                        }
                ));
    }


}
