/*
 * Shows another user's profile, picked by the "id" intent extra, and lets the viewer chat, like,
 * send gifts, open photos and the video, ask for missing details, unlock the contact number, and
 * shield, blacklist, report or share the user. initView binds the views, reads the intent extras
 * and starts requestHomeData. initEventAndData creates the list adapters. The response handler
 * setPersonData then fills every section, builds the two-tab pager and keeps the response in
 * persolHome2PageBean. Later actions read that stored response, and the shield and blacklist
 * handlers update its flags and the matching layouts. Stored preference values decide whether an
 * action runs at once, asks the server first, or opens a VIP prompt.
 */
package com.garteren.ysy.module.home.business.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;

import com.allen.library.SuperButton;
import com.blankj.utilcode.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.garteren.ysy.R;
import com.garteren.ysy.app.BaseFragmentPageAdapter;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.callback.GiftClickCallback;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.NewUI.BuyVipActivity;
import com.garteren.ysy.module.NewUI.EditUserInfoActivity;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean;
import com.garteren.ysy.module.chat.ChatListActivity;
import com.garteren.ysy.module.chat.api.ChatApiFactory;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.circle.VideoPlayActivity;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.garteren.ysy.module.find.CommisDetailOtherActivity;
import com.garteren.ysy.module.find.api.AppointApiFactory;
import com.garteren.ysy.module.find.api.FoundApiFactory;
import com.garteren.ysy.module.find.bean.GiftPopBean;
import com.garteren.ysy.module.find.business.CommisDetailMyActivity;
import com.garteren.ysy.module.findtwo.api.Appoint2ApiFactory;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.home.adapter.HomeDateListAdapter;
import com.garteren.ysy.module.home.adapter.HomeOtherListAdapter;
import com.garteren.ysy.module.home.adapter.OtherPicAdapter;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.module.home.bean.ImageBean;
import com.garteren.ysy.module.home.business.AllPhotoActitivty;
import com.garteren.ysy.module.home.business.FootActivity;
import com.garteren.ysy.module.mine.AppendActivity;
import com.garteren.ysy.module.mine.OtherDyActivity;
import com.garteren.ysy.module.mine.adapter.homepage.PageGiftReceive2Adapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.business.VideoAuthActivity;
import com.garteren.ysy.utils.FastClickUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.GiftPannelView;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.NewNestedScrollView;
import com.garteren.ysy.widget.NoScroolManager;
import com.garteren.ysy.widget.popwindow.YsyPopWindow;
import com.garteren.ysy.widget.shadow.FlowLayout;
import com.garteren.ysy.widget.shadow.TagAdapter;
import com.garteren.ysy.widget.shadow.TagFlowLayout;
import com.garteren.ysy.widget.tablayout.SlidingScaleTabLayout;
import com.orhanobut.logger.Logger;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.MDAlertDialog;
import com.rayhahah.dialoglib.NormalAlertDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for most bound views, as the gift panel's callback (giftClick,
 * rechargeClick) and as the photo grid's callback (onItemAddClick, photoClick), so all three kinds
 * of event end up in this one class.
 */
public class CardDetailTwoActivity extends BaseActivity implements View.OnClickListener, GiftClickCallback, OtherPicAdapter.OnAddItemClickListener {

    /**
     * Static handle to the current instance. It is assigned at the end of initEventAndData and
     * stays null until that method has run.
     */
    public static CardDetailTwoActivity cardDetailTwoActivity;
    private HomeOtherListAdapter basicAdapter;
    private HomeDateListAdapter homeDateAdapter;
    private PageGiftReceive2Adapter giftAdapter;
    private OtherPicAdapter mAdapter;
    private CustomDialog chatDialog;
    private CustomDialog vipDialog;
    private CustomDialog videoDialog;
    private CustomDialog photoDialog;
    /**
     * Profile owner's uid, read from the "id" extra in initView and sent with nearly every
     * request. The empty default holds only until initView runs.
     */
    private String otherId = "";
    private LinearLayout mBlackLay, mPingLay, mLayZeou;
    private RelativeLayout mPingTopLay;
    private TextView mTvCarLeft, mTvCarRight;
    private NavigationLayout mNavigation;
    private LinearLayout mLayDate;
    private ImageView mIvCover, mImgCar;
    private TextView mTvCopy, tvRenqi;
    private ImageView mImgVideo, ivHead;
    private TextView mTvVideoLeft, tvDy;
    private TextView mTvVideoRight;
    private ImageView mImgWechat;
    private TextView mTvWechatLeft;
    private TextView mTvWechatRight;
    private ImageView mImgIdent;
    private TextView mTvIdentLeft;
    private TextView mTvIdentRight;
    private SuperButton mTvWeight;
    private RecyclerView mRlDate, mRlInfo;
    private LinearLayout mLayFoot;
    private LinearLayout mTvAllGift;
    private RecyclerView mRlGift;
    private TextView mTvAllFoot, mTvName;
    private ImageView ivAge;
    private CardView cvLeft, cvFace;
    private ImageView ivIsFaceVerify;
    private TagAdapter tagAdapter, zeouAdapter;
    /**
     * Contact data taken from the latest profile response. Its wechat type decides the path: type
     * 1 shows the number at once, and type 0 requires a gift before the number is shown.
     */
    private CardDetailTwoBean.DataBean.WechatBean wechatBean;
    private ImageView iconMore;
    private RelativeLayout rlSLiao, rlLike;
    private TextView mTvAllPhoto;
    private LinearLayout llBackW;
    private RecyclerView mRlPhoto;
    /**
     * Region names of the owner's footprints. The list is cleared and rebuilt on each
     * setPersonData call.
     */
    private List<String> mVals = new ArrayList<>();
    /**
     * Tags shown in the zeou flow layout. setPersonData clears this list and then points the field
     * at the response's own selection list.
     */
    private List<CardDetailTwoBean.DataBean.SelectionBean> mValsZeou = new ArrayList<>();
    private ImageView imgAuth, imgAuthCar;
    private ImageView imgVip;
    private TextView mTvSex;
    private SuperButton mTvStar;
    private SuperButton mTvEdu;
    private SuperButton mTvHeight;
    private TextView mTvSign;
    private SuperButton mBtnChat;
    private SuperButton mBtnLike;
    private SuperButton mBtnSendGift;
    private TextView mBtnOnline, tvAge, tvYear;
    private TextView tvName;
    private LinearLayout mLlAnim;
    private TagFlowLayout mTvTag, mTvTagZeou;
    private String TAG = "CardDetailTwoActivity";
    private TextView mCancelBlockTv, mTvLocation;
    private RelativeLayout mTop;
    /**
     * Last profile response from a code 200 or 201 reply, or null before one arrives. The chat
     * handlers and showPopListView check it for null before using it.
     */
    private CardDetailTwoBean persolHome2PageBean;
    /**
     * Gift panel created in initEventAndData. createDialog wraps it in customDialog and refreshes
     * its data on every later call.
     */
    GiftPannelView pannelView = null;
    private LayoutInflater mInflater;
    private NewNestedScrollView nsView;
    private RelativeLayout rlTop;
    private RelativeLayout rlReturn, rlRight;
    private ImageView ivReturn;
    private RelativeLayout rlGift;
    /**
     * Menu popup that showPopListView builds again on each opening. Every item handler dismisses
     * it first.
     */
    private YsyPopWindow mListPopWindow;

    @Override
    protected int getLayoutID() {
        return R.layout.act_card_detail_h;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
    /**
     * Titles and fragments for the pager, matched by index. intViePage clears both lists before it
     * adds items, so the pairs stay aligned.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private SlidingScaleTabLayout mSlidingTabLayout;
    private ViewPager mViewpager;
    private MyFragment myFragment;
    private BaseFragmentPageAdapter myAdapter;

    /**
     * Sets adapters and layout managers on the RecyclerViews. Those fields are assigned in
     * initView, so the views must be bound before this runs, and setPersonData later fills the
     * adapters created here.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        basicAdapter = new HomeOtherListAdapter();
        mRlInfo.setAdapter(basicAdapter);
        mRlInfo.setLayoutManager(new NoScroolManager(this));
        pannelView = new GiftPannelView(this);
        mAdapter = new OtherPicAdapter(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlGift.setLayoutManager(layoutManager1);
        giftAdapter = new PageGiftReceive2Adapter();
        homeDateAdapter = new HomeDateListAdapter();
        mRlDate.setLayoutManager(new NoScroolManager(this));
        mRlDate.setAdapter(homeDateAdapter);
        mRlGift.setAdapter(giftAdapter);
        // Four-column photo grid that never scrolls vertically on its own. It sits inside the
        // page's scroll view.
        mRlPhoto.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRlPhoto.setAdapter(mAdapter);
        // Tapping "look" on a basic-info row passes the row's field, name and data to
        // initCleanDialog. That method receives them as name, title and content, and the field
        // becomes the invite type if the content is empty.
        basicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_look:
                        CardDetailTwoBean.DataBean.SeniorBean bean = basicAdapter.getData().get(position);
                        initCleanDialog(bean.getField(), bean.getName(), bean.getData());
                        break;
                    default:
                        break;
                }
            }
        });
        homeDateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_look:
                        // If the date's uid matches the logged-in user, the owner's detail screen
                        // opens; otherwise the visitor's screen opens. Both receive the date's
                        // r_id and the type "act".
                        if (LoginUtil.getUid().equals(homeDateAdapter.getData().get(position).getUid())) {
                            Intent intent = new Intent(CardDetailTwoActivity.this, CommisDetailMyActivity.class);
                            intent.putExtra("type", "act");
                            intent.putExtra("rid", homeDateAdapter.getData().get(position).getR_id());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CardDetailTwoActivity.this, CommisDetailOtherActivity.class);
                            intent.putExtra("type", "act");
                            intent.putExtra("rid", homeDateAdapter.getData().get(position).getR_id());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Set last, after every adapter and listener exists.
        cardDetailTwoActivity = this;
    }

    /**
     * Rebuilds the pager's two tabs from a response: an info fragment that gets the response,
     * otherId and cityName, and a dynamics fragment for otherId. cityName is set in initView
     * before the request starts, and it is null when no "cityView" extra was passed.
     */
    private void intViePage(CardDetailTwoBean mData) {
        mSlidingTabLayout = findViewById(R.id.mSlidingTabLayout);
        mViewpager = (ViewPager) findViewById(R.id.mViewpager);

        // Clearing first means a second call replaces both tabs instead of adding two more.
        mTitleList.clear();
        mFragments.clear();

        mTitleList.add("关于TA");
        mTitleList.add("动态");

        mFragments.add(MyFragment.newInstance(mData, otherId,cityName));
        mFragments.add(DongtaiMainTopicFragment.newInstance("OTHER_DY", otherId));

        myAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), mFragments, mTitleList);
        mViewpager.setAdapter(myAdapter);
        mViewpager.setCurrentItem(0);
        mSlidingTabLayout.setViewPager(mViewpager);
        // A tap on a tab moves the pager, and the page listener below moves the tab strip back to
        // the same index, so both stay in step whichever one the user touches.
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip's highlighted tab on the page reached by swiping.
                mViewpager.setCurrentItem(position);
                mSlidingTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Binds the views and click listeners and reads the "id", "pic" and "cityView" extras. It ends
     * by starting requestHomeData and attaching the scroll listener.
     */
    @Override
    protected void initView() {
        mNavigation = findViewById(R.id.navigation);
        // The navigation's right click does nothing. The rlRight view opens the menu instead.
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Must come before requestHomeData and before any click can happen, because every request
        // and screen launched from this page sends otherId.
        otherId = getIntent().getStringExtra("id");
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mIvCover.setOnClickListener(this);
        mLayDate = (LinearLayout) findViewById(R.id.lay_date);

        rlRight = (RelativeLayout) findViewById(R.id.rlRight);
        mBlackLay = (LinearLayout) findViewById(R.id.lay_block);
        mPingTopLay = (RelativeLayout) findViewById(R.id.lay_ping_top);
        mCancelBlockTv = (TextView) findViewById(R.id.tv_cancel_block);
        mPingLay = (LinearLayout) findViewById(R.id.lay_ping);
        mLayFoot = (LinearLayout) findViewById(R.id.lay_foot);
        mLayZeou = (LinearLayout) findViewById(R.id.lay_zeou);
        mTop = (RelativeLayout) findViewById(R.id.top);
        mTvCopy = (TextView) findViewById(R.id.tv_copy);
        imgAuthCar = (ImageView) findViewById(R.id.img_auth_car);
        mImgCar = (ImageView) findViewById(R.id.img_car);
        mTvCarLeft = (TextView) findViewById(R.id.tv_car_left);
        mTvCarRight = (TextView) findViewById(R.id.tv_car_right);
        tvRenqi = (TextView) findViewById(R.id.tv_renqi);
        mTvCopy.setOnClickListener(this);
        tvDy = (TextView) findViewById(R.id.tv_dy);
        mTvWeight = (SuperButton) findViewById(R.id.tv_weight);
        tvDy.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        ivAge = (ImageView) findViewById(R.id.ivAge);
        cvLeft = (CardView) findViewById(R.id.cvLeft);
        cvFace = (CardView) findViewById(R.id.cvFace);
        ivIsFaceVerify = (ImageView) findViewById(R.id.ivIsFaceVerify);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopListView();
            }
        });

        // The cover is made a square as wide as the screen. For example, a screen 1080 px wide
        // gives a 1080 x 1080 cover.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        cardWidth = dm.widthPixels;
        mIvCover.getLayoutParams().height = cardWidth;
        mIvCover.getLayoutParams().width = cardWidth;
        imgVip = (ImageView) findViewById(R.id.img_vip);
        mInflater = LayoutInflater.from(this);
        imgAuth = (ImageView) findViewById(R.id.img_auth);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvStar = (SuperButton) findViewById(R.id.tv_star);
        mTvEdu = (SuperButton) findViewById(R.id.tv_edu);
        mTvHeight = (SuperButton) findViewById(R.id.tv_height);
        mTvSign = (TextView) findViewById(R.id.tv_sign);
        mBtnOnline = (TextView) findViewById(R.id.btn_online);
        mBtnSendGift = (SuperButton) findViewById(R.id.btn_send_gift);
        mBtnChat = (SuperButton) findViewById(R.id.btn_chat);
        mBtnChat.setOnClickListener(this);
        mBtnLike = (SuperButton) findViewById(R.id.btn_like);
        mBtnLike.setOnClickListener(this);
        mBtnSendGift.setOnClickListener(this);
        mLlAnim = (LinearLayout) findViewById(R.id.ll_anim);
        mTvAllPhoto = (TextView) findViewById(R.id.tv_all_photo);
        mTvAllPhoto.setOnClickListener(this);
        mRlPhoto = (RecyclerView) findViewById(R.id.rl_photo);
        mImgVideo = (ImageView) findViewById(R.id.img_video);
        mTvVideoLeft = (TextView) findViewById(R.id.tv_video_left);
        mTvVideoRight = (TextView) findViewById(R.id.tv_video_right);
        mImgWechat = (ImageView) findViewById(R.id.img_wechat);
        mTvWechatLeft = (TextView) findViewById(R.id.tv_wechat_left);
        mTvWechatRight = (TextView) findViewById(R.id.tv_wechat_right);
        mImgIdent = (ImageView) findViewById(R.id.img_ident);
        mTvIdentLeft = (TextView) findViewById(R.id.tv_ident_left);
        mTvIdentRight = (TextView) findViewById(R.id.tv_ident_right);
        mTvWechatRight.setOnClickListener(this);
        mTvIdentRight.setOnClickListener(this);
        mTvVideoRight.setOnClickListener(this);
        mRlDate = (RecyclerView) findViewById(R.id.rl_date);
        mRlInfo = (RecyclerView) findViewById(R.id.rl_info);
        findViewById(R.id.btn_cancel_ping).setOnClickListener(this);
        mTvTagZeou = (TagFlowLayout) findViewById(R.id.tv_tag_zeou);
        mTvAllGift = (LinearLayout) findViewById(R.id.tv_all_gift);
        mRlGift = (RecyclerView) findViewById(R.id.rl_gift);
        mTvAllFoot = (TextView) findViewById(R.id.tv_all_foot);
        mTvAllFoot.setOnClickListener(this);
        mTvAllGift.setOnClickListener(this);
        mCancelBlockTv.setOnClickListener(this);
        mTvCarRight.setOnClickListener(this);
        mTvTag = (TagFlowLayout) findViewById(R.id.tv_tag);
        nsView = (NewNestedScrollView) findViewById(R.id.ns_view);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        rlReturn = (RelativeLayout) findViewById(R.id.rlReturn);
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        llBackW = (LinearLayout) findViewById(R.id.llBackW);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tvName);
        rlGift = (RelativeLayout) findViewById(R.id.rlGift);
        rlSLiao = (RelativeLayout) findViewById(R.id.rlSLiao);
        rlLike = (RelativeLayout) findViewById(R.id.rlLike);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvYear = (TextView) findViewById(R.id.tvYear);
        iconMore = (ImageView) findViewById(R.id.iconMore);

        // When the caller passes an image URL, it fills the cover and the header at once.
        // setPersonData later loads the avatar into the cover again.
        if (!Utils.isNullString(getIntent().getStringExtra("pic"))) {
            GlideUtil.load(mContext, getIntent().getStringExtra("pic"), mIvCover);
            GlideUtil.load(CardDetailTwoActivity.this, getIntent().getStringExtra("pic"), ivHead);
        }

        String city = getIntent().getStringExtra("cityView");
        if (!StringUtils.isEmpty(city)) {
            // cityName is the text before the first space of the "cityView" extra, so "CityA
            // DistrictB" gives "CityA". A non-empty extra without a space is used whole.
            int spaceIndex = city.indexOf(" ");
            cityName = spaceIndex >= 0 ? city.substring(0, spaceIndex) : city;
            mTvLocation.setVisibility(View.VISIBLE);
            mTvLocation.setText(city);
        } else {
            mTvLocation.setVisibility(View.GONE);
        }

        llBackW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rlGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(CardDetailTwoActivity.this);
            }
        });

        rlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a stored uid. Without one, only a login-error toast appears.
                if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    like(SPManager.get().getStringValue("uid"), otherId);
                } else {
                    ToastUtils.showShort(R.string.login_error);
                }
            }
        });

        rlSLiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (persolHome2PageBean != null) {
                    // When the stored "sex_" is "2", or the account is VIP, the chat opens
                    // directly. Other viewers go through requestChatData, which asks the server
                    // first. Nothing happens before the profile has loaded.
                    if ("2".equals(SPManager.get().getStringValue("sex_")) || LoginUtil.isVip()) {
                        RongIM.getInstance().startPrivateChat(CardDetailTwoActivity.this, otherId, persolHome2PageBean.getData().getInfo().getNickname());
                    } else {
                        requestChatData();
                    }
                }
            }
        });

        // The request is asynchronous, so the page is filled by its handler after initView has
        // returned.
        requestHomeData();
        nsView.addScrollChangeListener(new NewOnScroll());
    }

    /**
     * Switches the header between two looks as the page scrolls. Only the current scrollY is used
     * to choose between them.
     */
    private class NewOnScroll implements NewNestedScrollView.AddScrollChangeListener {
        @Override
        public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // nsViewHeight:ScrollView自身的高度
            int nsViewHeight = nsView.getHeight();
            // iUserHeight:内容布局的高度
            int iUserHeight = nsView.getChildAt(0).getMeasuredHeight();

            // 滑动超过100时标题栏变为白色背景
            if (nsView.getScrollY() > 100) {
                rlTop.setBackgroundColor(CardDetailTwoActivity.this.getResources().getColor(R.color.white));
                // Only one of the two back buttons is visible at a time, and the menu icon changes
                // with the header background. For example, at scrollY 101 the white header with
                // llBackW shows, and at 100 the transparent header with rlReturn shows.
                rlReturn.setVisibility(View.GONE);
                llBackW.setVisibility(View.VISIBLE);
                iconMore.setBackground(CardDetailTwoActivity.this.getResources().getDrawable(R.drawable.icon_user_more_p));
            } else {
                rlTop.setBackgroundColor(CardDetailTwoActivity.this.getResources().getColor(R.color.transparent));
                rlReturn.setVisibility(View.VISIBLE);
                llBackW.setVisibility(View.GONE);
                iconMore.setBackground(CardDetailTwoActivity.this.getResources().getDrawable(R.drawable.icon_more_p));
            }
        }

        @Override
        public void onScrollState(NewNestedScrollView.ScrollState scrollState) {
            // No scroll state triggers any action.
            switch (scrollState) {
                case DRAG:
                    break;
                case SCROLLING:
                    //滚动
                    break;
                case IDLE:
                    //停止
                    break;
            }
        }
    }

    /**
     * FastClickUtil ignores repeated quick taps. Otherwise the activity finishes and runs any
     * shared-element return transition.
     */
    private void goBack() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        supportFinishAfterTransition();
    }

    /**
     * When the stored "isvip_" is exactly "1", the field's content is shown. Any other value shows
     * the VIP purchase prompt titled with the field name.
     */
    private void initCleanDialog(String name,String title,String content){
        if ("1".equals(SPManager.get().getStringValue("isvip_"))) {
            showContentDialog(name, title, content);
        } else {
            showBuyDialog(title);
        }
    }

    /**
     * Text of the "cityView" extra up to its first space. It is set in initView and passed to the
     * info fragment.
     */
    private String cityName;
    @Override
    public void onClick(View v) {
        // Handles every view registered with setOnClickListener(this). An id without a case here
        // is ignored.
        switch (v.getId()) {
            case R.id.btn_send_gift:
                createDialog(this);
                break;
            case R.id.tv_all_photo:
                Intent intent1 = new Intent(this, AllPhotoActitivty.class);
                intent1.putExtra("uid", otherId);
                startActivity(intent1);
                break;
            // Tapping the cover closes the page, with the same debounce as the back buttons.
            case R.id.iv_cover:
                goBack();
                break;
            case R.id.btn_chat:
                // Same gate as rlSLiao: a stored "sex_" of "2" or VIP opens the chat directly, and
                // any other viewer goes through the server check. Before the profile loads, the
                // tap does nothing.
                if (persolHome2PageBean != null) {
                    if ("2".equals(SPManager.get().getStringValue("sex_")) || LoginUtil.isVip()) {
                        RongIM.getInstance().startPrivateChat(this, otherId, persolHome2PageBean.getData().getInfo().getNickname());
                    } else {
                        requestChatData();
                    }
                }
                break;
            case R.id.btn_like:
                if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    like(SPManager.get().getStringValue("uid"), otherId);
                } else {
                    ToastUtils.showShort(R.string.login_error);
                }
                break;
            // Removes the shield. On success the handler hides mPingLay and resets res_shield.
            case R.id.btn_cancel_ping:
                cancelPing(otherId);
                break;
            case R.id.tv_all_foot:
                Intent intent = new Intent(this, FootActivity.class);
                intent.putExtra("id", otherId);
                startActivity(intent);
                break;
            case R.id.tv_all_gift:
                createDialog(this);
                break;
            case R.id.tv_cancel_block:
                cancelBlack();
                break;
            case R.id.tv_copy:
                // Copies whatever mTvWechatLeft shows. tv_copy is made visible only after the
                // number itself has been written into that view.
                ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建剪贴板数据
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                String textTemp = mTvWechatLeft.getText().toString();
                ClipData clipData = ClipData.newPlainText("Label", textTemp);
                //添加数据到剪贴板
                systemService.setPrimaryClip(clipData);
                ToastUtils.showShort("复制成功");
                break;
            case R.id.tv_dy:
                Intent intent2 = new Intent(this, OtherDyActivity.class);
                intent2.putExtra("uid", otherId);
                startActivity(intent2);
                break;
            case R.id.tv_car_right:
                // The car row sends an invite only while its label still reads "邀请认证". Once
                // setPersonData has written a car name there, the tap does nothing.
                if ("邀请认证".equals(mTvCarRight.getText().toString())) {
                    inviteToWrite("car");
                }
                break;
            case R.id.tv_ident_right:
                inviteToWrite("is_real");
                break;
            case R.id.tv_video_right:
                // setPersonData writes "查看" only when the video type is not 0. In that case the
                // tap asks getVideoRight for access; otherwise it sends an "is_avatar" invite.
                if ("查看".equals(mTvVideoRight.getText().toString())) {
                    getVideoRight();
                } else {
                    inviteToWrite("is_avatar");
                }
                break;
            case R.id.tv_wechat_right:
                // "查看" appears when a number exists and the wechat type is not 1. Type 0 opens a
                // confirm dialog with the required gift count, and confirming calls sendGift. Any
                // other type does nothing here. A different label sends a "wechat_number" invite.
                if ("查看".equals(mTvWechatRight.getText().toString())) {
                    if (wechatBean != null && wechatBean.getWechat_type() == 0) {
                        new MDAlertDialog.Builder(this)
                                //设置是否显示标题
                                .setTitleVisible(false)
                                //设置对话框显示的内容
                                .setContentText("需要赠送给对方" + wechatBean.getWechat_gift_number() + "个棒棒糖")
                                //设置内容区域的高度
                                .setHeight(0.16f)
                                //设置对话框左右两侧按钮的监听
                                .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<MDAlertDialog>() {
                                    @Override
                                    public void clickLeftButton(MDAlertDialog dialog, View view) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void clickRightButton(MDAlertDialog dialog, View view) {
                                        dialog.dismiss();
                                        sendGift(SPManager.get().getStringValue("uid"), otherId);
                                    }
                                })
                                .setCanceledOnTouchOutside(true)
                                //创建一个普通模式的对话框
                                .build().show();
                    }
                } else {
                    inviteToWrite("wechat_number");
                }
                break;
        }
    }

    /**
     * Shows the same gift-unlock dialog as the tv_wechat_right case when the type is 0. For any
     * other type, it copies wechatBean's number to the clipboard and shows a toast.
     */
    public void lookWechat() {
        if (wechatBean != null && wechatBean.getWechat_type() == 0) {
            new MDAlertDialog.Builder(this)
                    //设置是否显示标题
                    .setTitleVisible(false)
                    //设置对话框显示的内容
                    .setContentText("需要赠送给对方" + wechatBean.getWechat_gift_number() + "个棒棒糖")
                    //设置内容区域的高度
                    .setHeight(0.16f)
                    //设置对话框左右两侧按钮的监听
                    .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<MDAlertDialog>() {
                        @Override
                        public void clickLeftButton(MDAlertDialog dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void clickRightButton(MDAlertDialog dialog, View view) {
                            dialog.dismiss();
                            sendGift(SPManager.get().getStringValue("uid"), otherId);
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    //创建一个普通模式的对话框
                    .build().show();
        } else {
            ClipboardManager wechat_number = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            wechat_number.setText(wechatBean.getWechat_number());
            com.garteren.ysy.utils.commutils.ToastUtils.INSTANCE.showSafe("已复制微信号");
        }
    }

    /**
     * Bottom dialog that holds pannelView. It is created on the first successful createDialog and
     * reused after that.
     */
    private CustomDialog customDialog;

    /**
     * Screen width in pixels, set in initView and used to size the cover.
     */
    private int cardWidth;

    /**
     * Called by the gift panel when the user picks a gift. The choice goes straight to giftReward.
     */
    @Override
    public void giftClick(GiftPopBean.DataBean.ArrBean giftBean) {
        //底部送礼物
        giftReward(giftBean);
    }

    /**
     * The panel's recharge action only closes the gift dialog.
     */
    @Override
    public void rechargeClick() {
        customDialog.dismiss();
    }

    /**
     * Loads the profile. The owner goes in "uid" and the viewer in "other_uid". The stored
     * coordinates are sent, or fixed fallback coordinates when none are saved.
     */
    public void requestHomeData() {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", otherId);
        map.put("other_uid", SPManager.get().getStringValue("uid"));
        map.put("longitude", SPManager.get().getStringValue("longitude", "120.525565"));
        map.put("latitude", SPManager.get().getStringValue("latitude", "31.27831"));
        addSubscription(MineApiFactory.getOtherInfo(map)
                .subscribe(new Consumer<CardDetailTwoBean>() {
                    @Override
                    public void accept(CardDetailTwoBean persolHomePageBean) throws Exception {
                        // Code 200 fills the page. Code 201 also fills it, but first shows the
                        // no-photo popup, and every button on that popup leaves the page. Any
                        // other code only shows a toast. Errors are logged only, so the page keeps
                        // what the intent extras gave it.
                        if (persolHomePageBean.getCode() == 200) {
                            setPersonData(persolHomePageBean);
                        } else if (persolHomePageBean.getCode() == 201) {
                            showNoPhotoPop();
                            setPersonData(persolHomePageBean);
                        } else {
                            ToastUtils.showShort(persolHomePageBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("", "accept: " + throwable);
                    }
                }));
    }

    /**
     * Fills every section from one response and stores it for later handlers. The senior and date
     * lists are replaced, while the gift list and mPicList are appended to.
     */
    private void setPersonData(CardDetailTwoBean persolHomePageBean) {
        Logger.e("CardDetailTwoBean ==  " + new Gson().toJson(persolHomePageBean));
        CardDetailTwoBean persolHome2PageDataBean = persolHomePageBean;
        GlideUtil.loadR(CardDetailTwoActivity.this, persolHomePageBean.getData().getInfo().getAvatar(), mIvCover);
        // Each blacklist value shows its own layout (1, 2 or 3). Nothing is hidden here, so a
        // layout made visible earlier stays visible.
        if (persolHomePageBean.getIs_blacklist() == 1) {
            mBlackLay.setVisibility(View.VISIBLE);
        } else if (persolHomePageBean.getIs_blacklist() == 2) {
            mPingLay.setVisibility(View.VISIBLE);
        } else if (persolHomePageBean.getIs_blacklist() == 3) {
            mPingTopLay.setVisibility(View.VISIBLE);
        }
        // persolHome2PageBean stays null until the first successful response. The chat handlers
        // and the popup menu check for null, but the video handlers read it directly.
        persolHome2PageBean = persolHomePageBean;
        wechatBean = persolHomePageBean.getData().getWechat();

//        Senior即基本信息

        basicAdapter.replaceData(persolHomePageBean.getData().getSenior());
        // mPicList below is built from the same image list in the same order, so photoClick can
        // use one position for both.
        mAdapter.setData(persolHomePageBean.getData().getImage());

        // A face-verify value of 0 hides the badge, and any other value shows it.
        if (persolHome2PageBean.getData().getInfo().getIs_face_verify() == 0) {
            cvFace.setVisibility(View.GONE);
            ivIsFaceVerify.setVisibility(View.GONE);
        } else {
            cvFace.setVisibility(View.VISIBLE);
            ivIsFaceVerify.setVisibility(View.VISIBLE);
        }

        intViePage(persolHomePageBean);

        // The date section appears only when the list is non-null and non-empty.
        if (persolHome2PageDataBean.getData().getDate() != null && persolHomePageBean.getData().getDate().size() > 0) {
            mLayDate.setVisibility(View.VISIBLE);
            homeDateAdapter.replaceData(persolHomePageBean.getData().getDate());
        } else {
            mLayDate.setVisibility(View.GONE);
        }
        for (ImageBean bean : persolHomePageBean.getData().getImage()) {
            mPicList.add(bean.getImg());
        }
        CardDetailTwoBean.DataBean.InfoBean info = persolHomePageBean.getData().getInfo();
        tvRenqi.setText("人气值 " + info.getPopularity());
        mTvWeight.setText(info.getWeight() + "kg");
        // The car image is shown only for a non-empty URL and is never hidden here.
        if (!Utils.isNullString(info.getCar_img())) {
            imgAuthCar.setVisibility(View.VISIBLE);
            GlideUtil.load(this, info.getCar_img(), imgAuthCar);
        }
        // Without a "pic" extra, the cover shows the avatar. When the avatar is empty, it shows a
        // default image: one for gender 1 and another for any other gender value.
        if (Utils.isNullString(getIntent().getStringExtra("pic"))) {
            if (!Utils.isNullString(info.getAvatar())) {
                GlideUtil.loadwithNobg(CardDetailTwoActivity.this, info.getAvatar(), mIvCover);
            } else {
                if (info.getGender() == 1) {
                    GlideUtil.load(CardDetailTwoActivity.this, R.drawable.defult_man, mIvCover);
                } else {
                    GlideUtil.load(CardDetailTwoActivity.this, R.drawable.default_woman, mIvCover);
                }
            }
        }

        // An empty number leaves the row as the layout defines it. Type 1 shows the number at once
        // along with the copy button. Other types show a placeholder and the "查看" label that
        // onClick checks.
        if (Utils.isNullString(wechatBean.getWechat_number())) {

        } else {
            mImgWechat.setImageResource(R.drawable.homepage_authentication_icon_weixin);
            if (wechatBean.getWechat_type() == 1) {
                mTvCopy.setVisibility(View.VISIBLE);
                mTvWechatLeft.setText(wechatBean.getWechat_number());
                mTvWechatLeft.setTextColor(getResources().getColor(R.color.theme));
                mTvWechatRight.setVisibility(View.GONE);
            } else {
                mTvWechatLeft.setText("微信号已填写");
                mTvWechatRight.setText("查看");
            }
        }

        // A non-empty car name marks the car as verified.
        if (!Utils.isNullString(persolHomePageBean.getData().getCarBean().getName())) {
            GlideUtil.load(this, persolHomePageBean.getData().getCarBean().getImg(), mImgCar);
            mTvCarLeft.setText("车辆已认证");
            mTvCarRight.setTextColor(getResources().getColor(R.color.black_66));
            // The label joins name and series with a dot, so name "A" and series "B" give "A.B".
            // Because the label no longer equals "邀请认证", taps stop sending invites.
            mTvCarRight.setText(persolHomePageBean.getData().getCarBean().getName() + "." + persolHomePageBean.getData().getCarBean().getSeries_name());
        }

        // Any video type other than 0 marks the video as verified and sets the "查看" label that
        // onClick uses to request viewing access.
        if (!(persolHomePageBean.getData().getVideo().getType() == 0)) {
            mImgVideo.setImageResource(R.drawable.homepage_authentication_icon_video);
            mTvVideoLeft.setText("形象视频已认证");
            mTvVideoRight.setText("查看");
        }

        // Only an is_real value of 1 hides the invite button for identity.
        if (info.getIs_real() == 1) {
            mImgIdent.setImageResource(R.drawable.homepage_authentication_icon_identity);
            mTvIdentLeft.setText("真实身份已认证");
            mTvIdentRight.setVisibility(View.GONE);
        }

        mTvName.setText(info.getNickname());
        tvName.setText(info.getNickname());

        // An empty signature shows the fixed fallback text.
        mTvSign.setText(Utils.isNullString(info.getSig()) ? "无签名" : info.getSig());
        // The age, height, education and star-sign chips each end with " | ". The star sign is
        // derived from the birthday.
        mTvSex.setText(info.getAge() + " | ");
        mTvHeight.setText(info.getHeight() + "cm | ");
        mTvEdu.setText(info.getEducation() + " | ");
        mTvStar.setText(Utils.getStar(info.getBirthday()) + "座 | ");
        tvAge.setText(info.getAge());
        // Gender 1 gets one icon and colour set, and any other value gets the other set.
        if (info.getGender() == 1) {
            ivAge.setBackground(getResources().getDrawable(R.drawable.icon_item_boy));
            cvLeft.setCardBackgroundColor(getResources().getColor(R.color.color_eaf7ff));
            tvAge.setTextColor(getResources().getColor(R.color.color_33abfd));
        } else {
            ivAge.setBackground(getResources().getDrawable(R.drawable.home_icon_female));
            cvLeft.setCardBackgroundColor(getResources().getColor(R.color.color_ffecf6));
            tvAge.setTextColor(getResources().getColor(R.color.color_ff48aa));
        }

        // The first four characters of the birthday are read as the year. For example,
        // "1996-05-01" gives 1996 and "95后". A year of 1970 or earlier leaves tvYear unchanged. A
        // birthday with fewer than four characters, or one whose first four are not all digits,
        // throws here and skips the rest of the method.
        int intyear = Integer.valueOf(info.getBirthday().substring(0, 4));
        if (intyear >= 2000) {
            tvYear.setText("00后");
        } else if (intyear >= 1995 && intyear <= 1999) {
            tvYear.setText("95后");
        } else if (intyear >= 1990 && intyear <= 1994) {
            tvYear.setText("90后");
        } else if (intyear >= 1985 && intyear <= 1989) {
            tvYear.setText("85后");
        } else if (intyear >= 1980 && intyear <= 1984) {
            tvYear.setText("80后");
        } else if (intyear > 1970 && intyear <= 1979) {
            tvYear.setText("70后");
        }

        // The same gender test picks the icon drawn to the left of the age text.
        if (info.getGender() == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.home_icon_male);
            mTvSex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.home_icon_female);
            mTvSex.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Grades 1 to 3 each show their own icon, and 0 hides the icon. Any other value leaves the
        // view as it was.
        int vipGrade = info.getVip_grade();
        if (vipGrade != 0) {
            switch (vipGrade) {
                case 1:
                    imgVip.setVisibility(View.VISIBLE);
                    imgVip.setImageResource(R.drawable.mine_icon_gold_s);
                    break;
                case 2:
                    imgVip.setVisibility(View.VISIBLE);
                    imgVip.setImageResource(R.drawable.mine_icon_bojin_s);
                    break;
                case 3:
                    imgVip.setVisibility(View.VISIBLE);
                    imgVip.setImageResource(R.drawable.mine_icon_diamond_s);
                    break;
            }
        } else {
            imgVip.setVisibility(View.GONE);
        }

        if (info.getIs_avatar() == 1) {
            imgAuth.setVisibility(View.VISIBLE);
        } else {
            imgAuth.setVisibility(View.GONE);
        }
        // The intimacy value arrives as a string and is parsed as a double, so a non-numeric value
        // throws here.
        mBtnOnline.setText("亲密值 " + Utils.formatNumber(Double.parseDouble(persolHomePageBean.getData().getInfo().getIntimate())));

        // Gifts are appended to the adapter, not replaced.
        giftAdapter.addData(persolHomePageBean.getData().getGift());
        mVals.clear();
        for (int i = 0; i < persolHomePageBean.getData().getFootprints().size(); i++) {
            mVals.add(persolHomePageBean.getData().getFootprints().get(i).getRegion_name());
        }

        // The zeou section appears only for a non-empty selection list. Each tag is inflated from
        // item_zeou and labelled with its text.
        mValsZeou.clear();
        if (persolHomePageBean.getData().getSelection() != null && persolHomePageBean.getData().getSelection().size() > 0) {
            mLayZeou.setVisibility(View.VISIBLE);
            mValsZeou = persolHomePageBean.getData().getSelection();
            zeouAdapter = new TagAdapter<CardDetailTwoBean.DataBean.SelectionBean>(mValsZeou) {
                @Override
                public View getView(FlowLayout parent, int position, CardDetailTwoBean.DataBean.SelectionBean s) {
                    SuperButton sb = (SuperButton) mInflater.inflate(R.layout.item_zeou, mTvTagZeou, false);
                    sb.setText(s.getText());
                    return sb;
                }
            };
            mTvTagZeou.setAdapter(zeouAdapter);
        } else {
            mLayZeou.setVisibility(View.GONE);
        }
    }


    /**
     * Pays gifts to unlock the owner's number. Code 200 writes the number into the row, hides the
     * unlock button and copies the number to the clipboard. Code 202 shows the server message and
     * then opens the wallet. Other codes only show a toast. Network errors are dropped silently.
     */
    public void sendGift(String uid, String otherUid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("other_uid", otherUid);
        map.put("token_key", SPUtils.INSTANCE.getToken());
        addSubscription(MineApiFactory.sendGiftToLook(map)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            mTvCopy.setVisibility(View.VISIBLE);
                            mTvWechatLeft.setText(wechatBean.getWechat_number());
                            mTvWechatLeft.setTextColor(getResources().getColor(R.color.theme));
                            mTvWechatRight.setVisibility(View.GONE);

                            ClipboardManager wechat_number = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            wechat_number.setText(wechatBean.getWechat_number());
                            com.garteren.ysy.utils.commutils.ToastUtils.INSTANCE.showSafe("已复制微信号");
                        } else if (response.code == 202) {
                            ToastUtils.showShort(response.msg);
                            startActivity(new Intent(CardDetailTwoActivity.this, MyWalletActivity.class));
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }


    /**
     * Sends the chosen gift and its count to otherId with an empty message. Code 200 plays the
     * panel animation and posts a BaseEvenBean on EventBus. Code 202 opens the wallet and closes
     * the gift dialog. The server message is shown as a toast for every response.
     */
    private void giftReward(final GiftPopBean.DataBean.ArrBean gift) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("other_uid", otherId);
        map.put("g_id", gift.getG_id());
        map.put("g_nums", gift.num);
        map.put("message", "");
        ChatApiFactory.rewardPe(map)
                .subscribe(new Consumer<GiftSendResponse>() {
                    @Override
                    public void accept(GiftSendResponse dateTheme) throws Exception {
                        if (dateTheme.getCode() == 200) {
                            if (pannelView != null) {
                                pannelView.animationStart(dateTheme.getData());
                                EventBus.getDefault().post(new BaseEvenBean(4164));
                            }
                        } else if (dateTheme.getCode() == 202) {
                            startActivity(new Intent(CardDetailTwoActivity.this, MyWalletActivity.class));
                            customDialog.dismiss();
                        }
                        ToastUtils.showShort(dateTheme.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Content other than the exact text "未填写" is shown in an info dialog. That exact text instead
     * opens a dialog whose send button invites the owner to fill in the field, using the type
     * passed in from initCleanDialog.
     */
    public void showContentDialog(String type, String title, String content) {
        if (!"未填写".equals(content)) {
            View view = View.inflate(this, R.layout.dialog_info_text, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            SuperButton sbSure = view.findViewById(R.id.btn_sure);
            tvTitle.setText(title);
            tvContent.setText(content);
            sbSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentDialog.dismiss();
                }
            });
            // contentDialog is built again on each call, so the button listeners above always
            // close the dialog that was just shown.
            contentDialog = new CustomDialog.Builder(this)
                    .setView(view)
                    .setTouchOutside(true)
                    .setItemWidth(0.7f)
                    .setDialogGravity(Gravity.CENTER)
                    .build();
            contentDialog.show();
        } else {
            View view = View.inflate(this, R.layout.dialog_no_text, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentDialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteToWrite(type);
                    contentDialog.dismiss();
                }
            });
            contentDialog = new CustomDialog.Builder(this)
                    .setView(view)
                    .setTouchOutside(true)
                    .setItemWidth(0.7f)
                    .setDialogGravity(Gravity.CENTER)
                    .build();
            contentDialog.show();
        }

    }

    /**
     * Latest content or empty-field dialog, which its own buttons dismiss.
     */
    private CustomDialog contentDialog;

    private CustomDialog appendDialog = null;

    /**
     * Tells the viewer the field is for members only. The right button closes the dialog and opens
     * the VIP purchase screen.
     */
    public void showBuyDialog(String name) {

        new NormalAlertDialog.Builder(this)
                .setTitleText(name)
                .setContentText("(仅会员可见)")
                .setLeftButtonText("取消")
                .setRightButtonText("充值会员查看")
                .setRightButtonTextColor(R.color.text_blue_7a)
                .setSingleMode(false)
                //设置对话框左右两侧按钮的监听
                .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickLeftButton(NormalAlertDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(NormalAlertDialog dialog, View view) {
                        dialog.dismiss();
                        goToVip();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build().show();
    }

    /**
     * Shared listener for the no-photo popup. It first dismisses whichever photo, chat and VIP
     * dialogs exist. Then the close buttons leave the page (debounced), upload opens profile
     * editing and finishes, and VIP opens the purchase screen and finishes. Every choice leaves
     * this page.
     */
    private View.OnClickListener mDialogClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (photoDialog != null) {
                photoDialog.dismiss();
            }
            if (chatDialog != null) {
                chatDialog.dismiss();
            }
            if (vipDialog != null) {
                vipDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.img_close:
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    supportFinishAfterTransition();
                    break;
                case R.id.btn_upload:
                    startActivity(new Intent(CardDetailTwoActivity.this, EditUserInfoActivity.class));
                    CardDetailTwoActivity.this.finish();
                    break;
                case R.id.ivDelete:
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    supportFinishAfterTransition();
                    break;
                case R.id.btn_vip:
                    goToVip();
                    CardDetailTwoActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Code 203 hides the upload button and says the daily viewing limit is reached. Other codes
     * keep both the upload and VIP options. The dialog cannot be dismissed by tapping outside it
     * or pressing back, only by its own buttons.
     */
    private void showVideoPop(int code) {
        View view = View.inflate(this, R.layout.dialog_upload_video, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        if (code == 203) {
            view.findViewById(R.id.btn_upload).setVisibility(View.GONE);
            tvInfo.setText("超过每天查看上限");
        }
        view.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
                startActivity(new Intent(CardDetailTwoActivity.this, VideoAuthActivity.class));
            }
        });
        view.findViewById(R.id.btn_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
                goToVip();
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });
        // videoDialog is built on first use and reused afterwards.
        if (videoDialog == null) {
            videoDialog = new CustomDialog.Builder(this)
                    .setView(view)
                    .setTouchOutside(false)
                    .setCancel(false)
                    .setItemWidth(0.84f)
                    .setDialogGravity(Gravity.CENTER)
                    .build();
        }
        videoDialog.show();
    }

    /**
     * Alias for gotoVip.
     */
    private void goToVip() {
        gotoVip();
    }

    /**
     * Asks the server to invite the owner to fill in data of the given type, such as "car",
     * "is_real", "is_avatar", "wechat_number" or a senior field name. Only the server message is
     * shown, and failures are dropped.
     */
    public void inviteToWrite(String dataType) {
        Map<String, Object> map = new HashMap<>();

        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("other_uid", otherId);
        map.put("type", dataType);
        map.put("token_key", SPUtils.INSTANCE.getToken());

        addSubscription(HomeApiFactory.inviteToWrite(map)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse persolHomePageBean) throws Exception {
                        ToastUtils.showShort(persolHomePageBean.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }


    /**
     * Fetches the gift list and wallet balance on every call, then shows the panel. The first
     * success builds customDialog around pannelView and makes lay_anim close it. Later successes
     * only refresh the panel's gifts and balance, because the callback and dialog already exist.
     */
    public void createDialog(final Context context) {
        addSubscription(AppointApiFactory.getAllGifts()
                .subscribe(new Consumer<GiftPopBean>() {
                    @Override
                    public void accept(GiftPopBean dateTheme) throws Exception {
                        if (customDialog == null) {
                            pannelView.setData(dateTheme.getData().getArr(), context);
                            pannelView.setGiftClickCallBack(CardDetailTwoActivity.this);
                            pannelView.setAmount(dateTheme.getData().getWallet());
                            pannelView.findViewById(R.id.lay_anim).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog = new CustomDialog.Builder(context)
                                    .setView(pannelView)
                                    .setTouchOutside(true)
                                    .setDialogGravity(Gravity.BOTTOM)
                                    .build();
                        } else {
                            pannelView.setData(dateTheme.getData().getArr(), context);
                            pannelView.setAmount(dateTheme.getData().getWallet());
                        }
                        customDialog.show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Makes the overlay visible, then over 1200 ms fades its alpha from 1 to 0 while moving it 50
     * px up from the value read into orginY. The overlay ends transparent but still VISIBLE, so
     * each run starts again from full opacity.
     */
    void startTextAnim() {
        mLlAnim.setVisibility(View.VISIBLE);
        float orginY = mLlAnim.getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlAnim, "alpha", 1f, 0.f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLlAnim, "translationY", orginY, orginY - 50);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.setDuration(1200);
        set.start();
    }

    /**
     * On code 200, plays the text animation and shows intimacy one above the stored response
     * value. For example, "12" is displayed as 13. Other codes show the server message, and errors
     * are only logged.
     */
    public void like(String uid, String otherId) {
        addSubscription(Appoint2ApiFactory.likeHome(uid, otherId, SPUtils.INSTANCE.getToken())
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            startTextAnim();
                            // Reads persolHome2PageBean, so the profile must have loaded before
                            // this runs.
                            mBtnOnline.setText("亲密值 " + Utils.formatNumber(Double.parseDouble(persolHome2PageBean.getData().getInfo().getIntimate()) + 1.0));
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i(TAG, "accept: " + throwable);
                    }
                }));
    }

    /**
     * The photo grid's add button sends inviteToPic for the owner.
     */
    @Override
    public void onItemAddClick() {
        inviteTopic(SPManager.get().getStringValue("uid"), otherId);
    }

    /**
     * A video id that is neither "0" nor empty opens VideoPlayActivity with that id and the cover
     * image. Otherwise ImagePreview opens mPicList at the tapped position, with drag-to-close and
     * no download button. Positions at or beyond the data size but below the item count send the
     * same invite as the add button.
     */
    @Override
    public void photoClick(int position, View v) {
        if (position < mAdapter.getItemCount()) {
            if (position < mAdapter.getData().size()) {
                if (!"0".equals(mAdapter.getData().get(position).getVideo_id()) && !Utils.isNullString(mAdapter.getData().get(position).getVideo_id())) {
                    Intent intent = new Intent(CardDetailTwoActivity.this, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", mAdapter.getData().get(position).getVideo_id());
                    bundle.putString("imgurl", mAdapter.getData().get(position).getImg());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ImagePreview
                            .getInstance()
                            .setContext(this)
                            .setIndex(position)//点击位置
                            .setImageList(mPicList)
                            // 加载策略
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysThumb)
                            .setFolderName("YsyDownload")
                            .setZoomTransitionDuration(300)
                            // 是否启用拖动关闭
                            .setEnableDragClose(true)
                            .setShowDownButton(false)
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            .start();
                }
            } else {
                inviteTopic(SPManager.get().getStringValue("uid"), otherId);
            }
        }
    }

    /**
     * Image URLs collected in setPersonData in the same order as the photo adapter's data.
     */
    private List<String> mPicList = new ArrayList<>();

    /**
     * Shown for a code 201 profile reply. It cannot be dismissed by tapping outside or pressing
     * back, so the viewer must choose one of the mDialogClick actions. The dialog is built once
     * and reused.
     */
    private void showNoPhotoPop() {
        View view = View.inflate(this, R.layout.dialog_upload_photo, null);
        view.findViewById(R.id.img_close).setOnClickListener(mDialogClick);
        view.findViewById(R.id.btn_vip).setOnClickListener(mDialogClick);
        GlideUtil.loadR(this, SPManager.getStringValue("avatar"), view.findViewById(R.id.iv_head));
        ((TextView) view.findViewById(R.id.tv_info)).setText("您还未上传头像\n无法访问个人主页");
        view.findViewById(R.id.btn_upload).setOnClickListener(mDialogClick);
        if (photoDialog == null) {
            photoDialog = new CustomDialog.Builder(this)
                    .setView(view)
                    .setTouchOutside(false)
                    .setCancel(false)
                    .setItemWidth(0.76f)
                    .setDialogGravity(Gravity.CENTER)
                    .build();
        }
        photoDialog.show();
    }

    /**
     * Server check before chatting. Code 200 opens the private chat, and code 202 shows the dialog
     * saying the day's chats are used up. Other codes show the server message, and a network
     * failure shows a network-error toast.
     */
    public void requestChatData() {
        addSubscription(ExpertFactory.isExpert(LoginUtil.getUid(), otherId)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse listBean) throws Exception {
                        Logger.e("listBean ===  " + new Gson().toJson(listBean));
                        if (listBean.code == 200) {
                            RongIM.getInstance().startPrivateChat(CardDetailTwoActivity.this, otherId, persolHome2PageBean.getData().getInfo().getNickname());
                        } else if (listBean.code == 202) {
                            showChatPop();
                        } else {
                            ToastUtils.showShort(listBean.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }

    /**
     * Chat limit dialog, built on first use and reused. The close button dismisses it, and the VIP
     * button opens the purchase screen.
     */
    private void showChatPop() {
        View view = View.inflate(this, R.layout.dialog_no_vip, null);
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoVip();
            }
        });
        ((TextView) view.findViewById(R.id.tv_info)).setText("今日聊天次数已用完");
        if (chatDialog == null) {
            chatDialog = new CustomDialog.Builder(this)
                    .setView(view)
                    .setTouchOutside(false)
                    .setCancel(false)
                    .setItemWidth(0.8f)
                    .setDialogGravity(Gravity.CENTER)
                    .build();
        }
        chatDialog.show();
    }

    private void gotoVip() {
        Intent intent = new Intent(this, BuyVipActivity.class);
        startActivity(intent);
    }

    /**
     * Prompt with two exits. Cancel closes the prompt and leaves the page, and submit opens
     * AppendActivity and finishes this one.
     */
    private void showAppendPop() {
        View view = View.inflate(this, R.layout.dialog_title_comment, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDialog.dismiss();
                goBack();
            }
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDialog.dismiss();
                startActivity(new Intent(CardDetailTwoActivity.this, AppendActivity.class));
                CardDetailTwoActivity.this.finish();
            }
        });
        if (appendDialog == null) {
            appendDialog = new CustomDialog.Builder(this)
                    .setView(view)
                    .setTouchOutside(false)
                    .setCancel(false)
                    .setItemWidth(0.6f)
                    .setDialogGravity(Gravity.CENTER)
                    .build();
        }
        appendDialog.show();
    }

    /**
     * Sends the inviteToPic request for otherUid. Only the server message is shown.
     */
    public void inviteTopic(String uid, String otherUid) {
        addSubscription(MineApiFactory.inviteToPic(uid, otherUid)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        int code = response.code;
                        ToastUtils.showShort(response.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Does nothing until the profile has loaded. The shield and blacklist labels follow the stored
     * res_shield and res_blacklist values, which the success handlers update, so reopening the
     * menu reflects the latest action.
     */
    private void showPopListView() {
        if (persolHome2PageBean == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_page_more, null);
        TextView pingText = (TextView) view.findViewById(R.id.tv_ping);
        TextView blockText = (TextView) view.findViewById(R.id.tv_block);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
        // Writes the owner's avatar, name, gender, age and uid under share_ keys, then starts
        // ChatListActivity. is_share is written right after startActivity returns, which is before
        // the new screen is created.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
                Intent intent = new Intent(CardDetailTwoActivity.this, ChatListActivity.class);
                SPManager.get().putString("share_img", persolHome2PageBean.getData().getInfo().getAvatar());
                SPManager.get().putString("share_nickName", persolHome2PageBean.getData().getInfo().getNickname());
                SPManager.get().putString("share_gender", String.valueOf(persolHome2PageBean.getData().getInfo().getGender()));
                SPManager.get().putString("share_age", persolHome2PageBean.getData().getInfo().getAge());
                SPManager.get().putString("share_uid", String.valueOf(persolHome2PageBean.getData().getInfo().getUid()));

                startActivity(intent);

                SPManager.get().putString("is_share", "2");
            }
        });
        if (persolHome2PageBean.getRes_shield() == 1) {
            pingText.setText("解除屏蔽");
        } else {
            pingText.setText("屏蔽TA");
        }
        if (persolHome2PageBean.getRes_blacklist() == 1) {
            blockText.setText("取消拉黑");
        } else {
            blockText.setText("拉黑TA");
        }
        blockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
                if (persolHome2PageBean.getRes_blacklist() == 1) {
                    cancelBlack();
                } else {
                    addBlack();
                }
            }
        });
        view.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
                Bundle bundle = new Bundle();
                bundle.putString("module", "-1");
                bundle.putString("p_id", otherId);
                Intent intent = new Intent(CardDetailTwoActivity.this, ReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        pingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏蔽
                mListPopWindow.dissmiss();
                if (persolHome2PageBean.getRes_shield() == 1) {
                    cancelPing(otherId);
                } else {
                    // otherId is parsed as an int for this call, so a non-numeric id throws
                    // NumberFormatException.
                    pingAll(LoginUtil.getUid(), Integer.parseInt(otherId));
                }
            }
        });
        // The popup is 140 dp wide, dims the background, and drops below rlRight shifted 110 dp to
        // the left.
        mListPopWindow = new YsyPopWindow.PopupWindowBuilder(this).setView(view)
                .enableBackgroundDark(true)
                .size(Utils.dp2px(140), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(findViewById(R.id.rlRight), Utils.dp2px(-110), Utils.dp2px(0));
    }

    /**
     * On code 200, shows the shielded layout and sets res_shield to 1, so the menu then offers to
     * remove the shield. Failures show only the server message.
     */
    public void pingAll(String uid, int cancelUid) {
        addSubscription(FoundApiFactory.userPing(uid, cancelUid)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            ToastUtils.showShort("屏蔽成功");
                            mPingLay.setVisibility(View.VISIBLE);
                            persolHome2PageBean.setRes_shield(1);
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * On code 200, clears res_shield and hides mPingLay. The server message is shown for every
     * response.
     */
    void cancelPing(String otherId) {
        addSubscription(ChatApiFactory.cancelPing(LoginUtil.getUid(), otherId)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            persolHome2PageBean.setRes_shield(0);
                            mPingLay.setVisibility(View.GONE);
                        }
                        ToastUtils.showShort(response.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * On code 200, sets res_blacklist to 1 and shows mPingTopLay, the same layout setPersonData
     * shows for blacklist value 3.
     */
    void addBlack() {
        addSubscription(ChatApiFactory.setBlack(LoginUtil.getUid(), otherId)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            persolHome2PageBean.setRes_blacklist(1);
                            mPingTopLay.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showShort(response.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i(TAG, "accept: " + throwable);
                    }
                }));
    }

    /**
     * On code 200, clears res_blacklist and hides mPingTopLay. The server message is shown for
     * every response.
     */
    void cancelBlack() {
        addSubscription(ChatApiFactory.cancelBlack(LoginUtil.getUid(), otherId)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            persolHome2PageBean.setRes_blacklist(0);
                            mPingTopLay.setVisibility(View.GONE);
                        }
                        ToastUtils.showShort(response.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Asks the server for access to the owner's video. Code 200 opens VideoPlayActivity with the
     * stored video id and cover image. Codes 202 and 203 open the video dialog, and other codes
     * show the server message.
     */
    public void getVideoRight() {
        addSubscription(HomeApiFactory.getVideoRight(LoginUtil.getUid(), otherId, SPUtils.INSTANCE.getToken())
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            Intent intent = new Intent(CardDetailTwoActivity.this, VideoPlayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("vid", persolHome2PageBean.getData().getVideo().getVideo_id());
                            bundle.putString("imgurl", persolHome2PageBean.getData().getVideo().getImg());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (response.code == 202 || response.code == 203) {
                            showVideoPop(response.code);
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i(TAG, "accept: " + throwable);
                    }
                }));
    }

}
