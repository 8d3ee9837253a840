/*
 * Shows a scrolling list of posts in one of five modes picked by the "type" argument: newest or
 * hot posts for a topic, the signed-in user's own posts, another user's posts, or travel posts
 * similar to a given post. The mode picks the layout, the first load, the pull-to-refresh and
 * load-more requests and the navigation bar, and each success handler either replaces or appends
 * the adapter's rows. Taps on row controls start server calls whose replies come back later, so
 * the tapped row's index is kept in fields until then. The gift list is fetched once and cached
 * for the reward dialog. The fragment registers for EventBus events in initView and unregisters in
 * onDestroyView.
 */
package com.garteren.ysy.module.circletwo.business;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.callback.GiftClickCallback;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.NewUI.EditUserInfoActivity;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean;
import com.garteren.ysy.module.circle.DyDetailActivity;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.circle.VideoPlayActivity;
import com.garteren.ysy.module.circle.adapter.DongtaiAdapter;
import com.garteren.ysy.module.circle.api.CircleApiFactory;
import com.garteren.ysy.module.circle.bean.DyMainListBean;
import com.garteren.ysy.module.circle.business.dongtai.DongtaiMainContract;
import com.garteren.ysy.module.circle.business.dongtai.DongtaiMainPresenter;
import com.garteren.ysy.module.circletwo.TravelActivity;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;
import com.garteren.ysy.module.circletwo.bean.TravelBean;
import com.garteren.ysy.module.find.MapActivity;
import com.garteren.ysy.module.find.api.AppointApiFactory;
import com.garteren.ysy.module.find.api.FoundApiFactory;
import com.garteren.ysy.module.find.bean.GiftPopBean;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.ShareUtils;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.widget.GiftPannelView;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view. Like and delete requests go through mPresenter, and their replies
 * arrive in dyListZanResult, deteleDy and deteleTravelRes. List loading, gifts, rewards and
 * blocking call the API factories directly and subscribe here through addSubscription, except
 * dyReward.
 */
public class DongtaiMainTopicFragment extends BaseFragment<DongtaiMainPresenter> implements DongtaiMainContract.IHomeView, View.OnClickListener {
    private DongtaiAdapter mDongtaiAdapter;

    /**
     * One-based index of the last page shown. Refresh and the travel filter reset it to 1, and
     * every load-more asks for page + 1. It only grows when that page returns rows. Example: after
     * the first load page is 1; a load-more asks for 2, and if rows come back page becomes 2, so
     * the next request asks for 3.
     */
    private int page = 1;
    /**
     * type selects the mode: NEW_DY, HOT_DY, MINE_DY, OTHER_DY or TRAVEL_DY. text is sent as
     * "text" for the topic feeds, as the other user's id for OTHER_DY and as "d_id" for travel.
     * Both values are overwritten from the arguments in setFragmentLayoutRes.
     */
    private String type = "NEW_DY", text = "";
    private RecyclerView mDongtaiList;
    private NavigationLayout navigationLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Adapter index of the last like or reward tap. dyListZanResult and dyReward read it when the
     * server answers, so the reply updates whichever row was tapped most recently.
     */
    private int mPosition = 0;
    private int index;
    /**
     * Dialog for the per-post "more" actions. showMore builds a new one each time, and the action
     * listeners dismiss it.
     */
    private CustomDialog customDialog;
    /**
     * giftDialog is built once around the shared pannelView and then reused. filterDialog is
     * rebuilt on every showFilter call.
     */
    private CustomDialog giftDialog, filterDialog;
    /**
     * Gift list and wallet amount from the last getAllGifts call that returned code 200. It stays
     * null until such a reply arrives.
     */
    private GiftPopBean giftPopBean;
    GiftPannelView pannelView = null;
    /**
     * Gender filter sent as "gender" for travel requests. The radio buttons set "" for no limit,
     * "1" for man and "2" for woman.
     */
    private String sex = "";
    /**
     * Adapter indexes saved when a post or travel delete is tapped. The matching result callback
     * removes that row.
     */
    private int deleDyPos, deleTraPos;

    /**
     * Stores type and text in the arguments Bundle. The fragment reads them back in
     * setFragmentLayoutRes, so they survive when the system recreates the fragment.
     */
    public static DongtaiMainTopicFragment newInstance(String type, String text) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("text", text);
        DongtaiMainTopicFragment fragment = new DongtaiMainTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        type = getArguments().getString("type");
        text = getArguments().getString("text");
        if ("MINE_DY".equals(type) || "TRAVEL_DY".equals(type)
                || "OTHER_DY".equals(type)
        ) {
            return R.layout.fragment_page_dy_mine;
        }
        return R.layout.smart_recyclerview;
    }

    @Override
    protected DongtaiMainPresenter getPresenter() {
        return new DongtaiMainPresenter(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // One gift panel is created per view and shared by every reward tap. dyReward also uses it
        // for the send animation.
        pannelView = new GiftPannelView(getActivity());

        // Starts the first load for the mode. The topic feeds send type 1 for newest and 2 for
        // hot. MINE_DY passes the stored uid as both viewer and owner, and OTHER_DY passes the
        // other user's id from text. The gift list is requested in every mode.
        if ("NEW_DY".equals(type)) {
            SPManager.get();
            getTopicData(page, SPManager.getStringValue("uid"), 1);
        } else if ("HOT_DY".equals(type)) {
            SPManager.get();
            getTopicData(page, SPManager.getStringValue("uid"), 2);
        } else if ("OTHER_DY".equals(type)) {
            SPManager.get();
            getDy(SPManager.getStringValue("uid"), text);
        } else if ("MINE_DY".equals(type)) {
            SPManager.get();
            getDy(SPManager.getStringValue("uid"), SPManager.getStringValue("uid"));
        } else if ("TRAVEL_DY".equals(type)) {
            getallTravel();
        }
        getAllGifts();
    }

    /**
     * Requests the gift catalogue. It caches the reply only when the code is 200; other codes and
     * errors keep the previous value. It is called again when a reward tap finds no cache, and on
     * event id 4149 while the gift dialog is open.
     */
    public void getAllGifts() {
        addSubscription(AppointApiFactory.getAllGifts().
                        subscribe(new Consumer<GiftPopBean>() {
                            @Override
                            public void accept(GiftPopBean giftPopBean) throws Exception {
                                if (giftPopBean.getCode() == 200) {
                                    DongtaiMainTopicFragment.this.giftPopBean = giftPopBean;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        })
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registers for the @Subscribe handlers below. onDestroyView undoes this, so the pair must
        // stay together.
        EventBusUtil.register(this);

        // Only the personal modes inflate a layout with R.id.navigation. Its back button closes
        // the hosting activity, and the travel mode adds a filter button that opens showFilter.
        if ("MINE_DY".equals(type) || "TRAVEL_DY".equals(type) || "OTHER_DY".equals(type)) {
            navigationLayout = (NavigationLayout) mRootView.findViewById(R.id.navigation);
            navigationLayout.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            if ("TRAVEL_DY".equals(type)) {
                navigationLayout.setTitle("同行");

                navigationLayout.setrRightImg(R.drawable.home_home_ic_filter);
                navigationLayout.setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showFilter();
                    }
                });

            } else if ("OTHER_DY".equals(type)) {
                navigationLayout.setTitle("TA的动态");
            }
        }

        // OTHER_DY gets its title set, but the bar is then hidden.
        if ("OTHER_DY".equals(type)) {
            navigationLayout.setVisibility(View.GONE);
        }

        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        mDongtaiList = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pull-to-refresh resets page to 1 and repeats the same mode dispatch as the first load.
        // Each mode's success handler calls finishRefresh to stop the header.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                if ("NEW_DY".equals(type)) {
                    SPManager.get();
                    getTopicData(page, SPManager.getStringValue("uid"), 1);
                } else if ("HOT_DY".equals(type)) {
                    SPManager.get();
                    getTopicData(page, SPManager.getStringValue("uid"), 2);
                } else if ("OTHER_DY".equals(type)) {
                    SPManager.get();
                    getDy(SPManager.getStringValue("uid"), text);
                } else if ("MINE_DY".equals(type)) {
                    SPManager.get();
                    getDy(SPManager.getStringValue("uid"), SPManager.getStringValue("uid"));
                } else if ("TRAVEL_DY".equals(type)) {
                    getallTravel();
                }
            }
        });
        mDongtaiList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mDongtaiAdapter = new DongtaiAdapter();
        // Load-more uses page + 1 in every mode. The topic feeds go to requestMoreTopic, the
        // personal feeds to getMore and the travel mode to getMoreTravel. Each handler reports
        // loadMoreComplete or loadMoreEnd back to the adapter.
        mDongtaiAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if ("NEW_DY".equals(type)) {
                    SPManager.get();
                    requestMoreTopic(SPManager.getStringValue("uid"), 1);
                } else if ("HOT_DY".equals(type)) {
                    SPManager.get();
                    requestMoreTopic(SPManager.getStringValue("uid"), 2);
                } else if ("OTHER_DY".equals(type)) {
                    SPManager.get();
                    getMore(SPManager.getStringValue("uid"), text);
                } else if ("MINE_DY".equals(type)) {
                    SPManager.get();
                    getMore(SPManager.getStringValue("uid"), SPManager.getStringValue("uid"));
                } else if ("TRAVEL_DY".equals(type)) {
                    getMoreTravel();
                }
            }
        }, mDongtaiList);
        mDongtaiList.setAdapter(mDongtaiAdapter);
        ((SimpleItemAnimator) mDongtaiList.getItemAnimator()).setSupportsChangeAnimations(false);
        mDongtaiList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each case reads the tapped row by adapter position from mDongtaiAdapter.getData(). Most
        // actions first check for a stored uid and show the login-error toast when it is empty.
        mDongtaiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.img_head:
                        SPManager.get();
                        if (!Utils.isNullString(SPManager.getStringValue("uid"))) {
                            SPManager.get();
                            // The post author's numeric uid is compared as a string with the
                            // stored uid. A match opens profile editing; otherwise the other
                            // user's profile opens with that id.
                            if (SPManager.getStringValue("uid").equals(String.valueOf(mDongtaiAdapter.getData().get(position).getUid()))) {
                                startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                            } else {
                                Intent otherIntent = IntentUtil.getOtherIntent(getActivity());
                                otherIntent.putExtra("id", String.valueOf(mDongtaiAdapter.getData().get(position).getUid()));
                                startActivity(otherIntent);
                            }
                        } else {
                            ToastUtils.showShort(R.string.login_error);
                        }
                        break;
                    case R.id.iv_like:
                    case R.id.tv_like:
                        SPManager.get();
                        if (!Utils.isNullString(SPManager.getStringValue("uid"))) {
                            mPosition = position;
                            SPManager.get();
                            // Sends 1 when the row is not yet liked (whatgood 0) and 2 when it is.
                            // mPosition tells dyListZanResult which row to update.
                            mPresenter.dyListZan(String.valueOf(mDongtaiAdapter.getData().get(position).getD_id()),
                                    SPManager.getStringValue("uid"),
                                    String.valueOf(mDongtaiAdapter.getData().get(position).getUid()),
                                    mDongtaiAdapter.getData().get(position).getWhatgood() == 0 ? 1 : 2);
                        } else {
                            ToastUtils.showShort(R.string.login_error);
                        }
                        break;
                    // Unlike the other actions, a missing uid here opens the login screen instead
                    // of showing a toast.
                    case R.id.iv_reward:
                    case R.id.tv_reward:
                        SPManager.get();
                        if (!Utils.isNullString(SPManager.getStringValue("uid"))) {
                            mPosition = position;
                            // With no cached gifts, the tap only starts a new fetch and breaks
                            // before showing anything, so the user must tap again. With a cache,
                            // the shared panel gets the current gifts, wallet amount and callback
                            // each time.
                            if (giftPopBean != null) {
                                pannelView.setData(giftPopBean.getData().getArr(), mContext);
                                pannelView.setGiftClickCallBack(new GiftClickCallback() {
                                    @Override
                                    public void giftClick(GiftPopBean.DataBean.ArrBean giftBean) {
                                        SPManager.get();
                                        // The gift callback sends type "1", the row's post id, the
                                        // gift id and the chosen count. It uses the position
                                        // captured by this tap.
                                        dyReward(SPManager.getStringValue("uid"), "1",
                                                String.valueOf(mDongtaiAdapter.getData().get(position).getD_id()), giftBean.getG_id(), giftBean.num);
                                    }

                                    @Override
                                    public void rechargeClick() {
                                        giftDialog.dismiss();
                                    }
                                });
                                pannelView.setAmount(giftPopBean.getData().getWallet());

                                pannelView.findViewById(R.id.lay_anim).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        giftDialog.dismiss();
                                    }
                                });
                                // The dialog wraps the same pannelView every time, so it only
                                // needs building once.
                                if (giftDialog == null) {
                                    giftDialog = new CustomDialog.Builder(getActivity())
                                            .setView(pannelView)
                                            .setTouchOutside(true)
                                            .setItemHeight(0.4f)
                                            .setDialogGravity(Gravity.BOTTOM)
                                            .build();
                                }
                            } else {
                                getAllGifts();
                                break;
                            }
                            giftDialog.show();
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        break;
                    case R.id.tv_more:
                        SPManager.get();
                        if (!Utils.isNullString(SPManager.getStringValue("uid"))) {
                            showMore(position);
                        } else {
                            ToastUtils.showShort(R.string.login_error);
                        }
                        break;
                    case R.id.iv_playimg:
                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("vid", mDongtaiAdapter.getData().get(position).getVideo_id());
                        // The first attachment URL is passed to the player as the cover image,
                        // next to the video id.
                        bundle.putString("imgurl", mDongtaiAdapter.getData().get(position).getAttach().get(0));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        // Remembers the row; deteleDy removes it only when the server replies with
                        // code 200.
                        deleDyPos = position;
                        SPManager.get();
                        mPresenter.dyDetelt(String.valueOf(mDongtaiAdapter.getData().get(position).getD_id()), SPManager.getStringValue("uid"));
                        break;
                    case R.id.tv_location:
                        // A latitude string of "0" is treated as no location, so the map screen
                        // opens only for other values.
                        if (!"0".equals(mDongtaiAdapter.getData().get(position).getLatitude())) {
                            Intent intentMap = new Intent(getActivity(), MapActivity.class);
                            intentMap.putExtra("lat", mDongtaiAdapter.getData().get(position).getLatitude());
                            intentMap.putExtra("lon", mDongtaiAdapter.getData().get(position).getLongitude());
                            startActivity(intentMap);
                        }
                        break;

                    // Opens TravelActivity with this row's post id, after the same login check.
                    case R.id.tv_look_more:
                        SPManager.get();
                        if (!Utils.isNullString(SPManager.getStringValue("uid"))) {
                            Intent intentLook = new Intent(getActivity(), TravelActivity.class);
                            intentLook.putExtra("id", String.valueOf(mDongtaiAdapter.getData().get(position).getD_id()));
                            startActivity(intentLook);
                        } else {
                            ToastUtils.showShort(R.string.login_error);
                        }
                        break;
                    case R.id.tv_delete_travel:
                        // Remembers the row for deteleTravelRes, then asks the presenter to delete
                        // the travel post.
                        deleTraPos = position;
                        SPManager.get();
                        mPresenter.travelDetelt(String.valueOf(mDongtaiAdapter.getData().get(position).getD_id()), SPManager.getStringValue("uid"));
                        break;
                }
            }
        });
        // Tapping anywhere else on a row opens the post detail with its id, but only when a uid is
        // stored.
        mDongtaiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                SPManager.get();
                if (!Utils.isNullString(SPManager.getStringValue("uid"))) {
                    index = position;
                    Intent intent = new Intent(getActivity(), DyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("did", String.valueOf(mDongtaiAdapter.getData().get(position).getD_id()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(R.string.login_error);
                }
            }
        });
    }

    /**
     * Sends a gift for a post. On code 200 it marks the row at mPosition as rewarded and adds one
     * to reward_sum, so a gift with num 5 still counts as one reward. It then plays the panel
     * animation with the reply data. Code 202 opens the wallet and closes the gift dialog, and any
     * other code shows the server message.
     */
    public void dyReward(String uid, String type, String tid, int gid, int nums) {
        CircleApiFactory.dynamicReward(uid, type, tid, gid, nums).subscribe(new Consumer<GiftSendResponse>() {
            @Override
            public void accept(GiftSendResponse simpleResponse) throws Exception {
                if (simpleResponse.getCode() == 200) {
                    DyMainListBean.DataBean bean = mDongtaiAdapter.getData().get(mPosition);
                    bean.setWhatreward(1);
                    bean.setReward_sum(bean.getReward_sum() + 1);
                    mDongtaiAdapter.notifyItemChanged(mPosition);
                    if (pannelView != null) {
                        pannelView.animationStart(simpleResponse.getData());
                    }
                } else if (simpleResponse.getCode() == 202) {
                    // Not enough balance: send the user to the wallet
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    giftDialog.dismiss();
                } else {
                    ToastUtils.showShort(simpleResponse.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Builds a fresh filter dialog and sets sex to "1" each time it opens. Unless a radio change
     * fires, confirming therefore filters with "1".
     */
    private void showFilter() {
        View view = View.inflate(getActivity(), R.layout.dialog_filter_travel, null);
        SuperButton btn_sure = (SuperButton) view.findViewById(R.id.btn_sure);
        RadioGroup rg_sex = (RadioGroup) view.findViewById(R.id.group_sex);
        sex = "1";
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_no_limit:
                        sex = "";
                        break;
                    case R.id.radio_man:
                        sex = "1";

                        break;
                    case R.id.radio_woman:
                        sex = "2";
                        break;
                    default:
                        sex = "1";
                }
            }
        });

        // Confirming restarts at page 1 and reloads the travel list with the chosen gender.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                getallTravel();
                filterDialog.dismiss();
            }
        });
        filterDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.94f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        filterDialog.show();
    }


    /**
     * Builds the per-post menu. lay_other is hidden when the post belongs to the signed-in user.
     * Each action dismisses the dialog first and then uses the row at pos.
     */
    private void showMore(final int pos) {
        View view = View.inflate(getActivity(), R.layout.dialog_dongtai_item_more, null);
        View tv_all_ping = view.findViewById(R.id.tv_all_ping);
        View tv_ping = view.findViewById(R.id.tv_ping);
        View tv_report = view.findViewById(R.id.tv_report);
        View tv_share = view.findViewById(R.id.tv_share);
        SPManager.get();
        if (SPManager.getStringValue("uid").equals(String.valueOf(mDongtaiAdapter.getData().get(pos).getUid()))) {
            view.findViewById(R.id.lay_other).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.lay_other).setVisibility(View.VISIBLE);
        }
        tv_all_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                SPManager.get();
                // Blocks the post's author by numeric uid through pingAll. The list is not
                // changed.
                pingAll(SPManager.getStringValue("uid"), mDongtaiAdapter.getData().get(pos).getUid());
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                DyMainListBean.DataBean bean = mDongtaiAdapter.getData().get(pos);
                if (bean != null) {
                    String url = "http://m.share.example/h5/trend-detail.html?did=" + bean.getD_id();
                    // The share thumbnail is the first attachment when there is one, and otherwise
                    // the author's avatar. The remaining arguments pass the post text, author and
                    // post id.
                    if (bean.getAttach() != null && bean.getAttach().size() > 0) {
                        ShareUtils.shareWithChat(getActivity(), url, bean.getAttach().get(0), bean.getText(), "鱼水缘动态", "1", bean.getNickname(), bean.getAvatar(), String.valueOf(bean.getD_id()), "");
                    } else {
                        ShareUtils.shareWithChat(getActivity(), url, bean.getAvatar(), bean.getText(), "鱼水缘动态", "1", bean.getNickname(), bean.getAvatar(), String.valueOf(bean.getD_id()), "");
                    }
                }
            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // Opens the report screen with module "0" and the post id as p_id.
                Bundle bundle = new Bundle();
                bundle.putString("module", "0");
                bundle.putString("p_id", String.valueOf(mDongtaiAdapter.getData().get(pos).getD_id()));
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                SPManager.get();
                // Blocks this single post with type 1. ping removes row pos when the reply has
                // code 200.
                ping(SPManager.getStringValue("uid"), mDongtaiAdapter.getData().get(pos).getD_id(), 1, pos);
            }
        });
        customDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.5f)
                .setDialogGravity(Gravity.CENTER)
                .build();
        customDialog.show();

    }

    /**
     * Lists load through this fragment's own subscriptions in getTopicData, getDy and
     * getallTravel. These contract callbacks leave the adapter untouched.
     */
    @Override
    public void setHomeData(DyMainListBean data) {
    }

    @Override
    public void setFriendData(DyMainListBean data) {
    }

    @Override
    public void setMoreData(DyMainListBean data) {
    }

    @Override
    public void setMoreFriendData(DyMainListBean data) {
    }

    /**
     * Blocks every post of other_id for user id. It only shows a toast and leaves the list
     * unchanged.
     */
    public void pingAll(String id, int other_id) {
        addSubscription(FoundApiFactory.userPing(id, other_id).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                if (response.code == 200) {
                    ToastUtils.showShort("屏蔽成功");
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

    @Override
    public void deteleDy(SimpleResponse simpleResponse) {
        // The row is removed only on code 200, but the server message is shown in every case.
        if (simpleResponse.code == 200) {
            mDongtaiAdapter.remove(deleDyPos);
        }
        ToastUtils.showShort(simpleResponse.msg);
    }

    @Override
    public void deteleTravelRes(SimpleResponse simpleResponse) {
        // Same rule as deteleDy, using the index saved from the travel delete tap.
        if (simpleResponse.code == 200) {
            mDongtaiAdapter.remove(deleTraPos);
        }
        ToastUtils.showShort(simpleResponse.msg);
    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    /**
     * Updates the like state locally instead of reloading the list. Example: a row with good 5 and
     * whatgood 0 becomes whatgood 1 and good 6; a second successful call brings it back to 0 and
     * 5.
     */
    @Override
    public void dyListZanResult(SimpleResponse response) {
        if (response.code == 200) {
            DyMainListBean.DataBean bean = mDongtaiAdapter.getData().get(mPosition);
            if (bean.getWhatgood() == 0) {
                bean.setWhatgood(1);
                bean.setGood(bean.getGood() + 1);
            } else {
                bean.setGood(bean.getGood() - 1);
                bean.setWhatgood(0);
            }
            mDongtaiAdapter.notifyItemChanged(mPosition);
        } else {
            ToastUtils.showShort(response.msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here to match the register in initView, so events stop reaching this
        // instance once its views are gone.
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread. For message id 4149 while the gift dialog is showing, it closes the
     * dialog and refetches gifts, so the next reward tap shows the refreshed gift list and wallet
     * amount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvenMessage(BaseEvenBean evenBean) {
        int id = evenBean.getMessageId();
        switch (id) {
            case 4149:
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                    getAllGifts();
                }
                break;

        }
    }

    /**
     * Sends a like for other_id with the given type and shows a toast with the result.
     */
    public void like(String uid, String other_id, int type) {
        addSubscription(MineApiFactory.getUserLike(uid, other_id, type).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                if (response.code == 200) {
                    ToastUtils.showShort("喜欢成功");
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
     * The mPosition parameter shadows the field. The reply removes the row index passed in, not
     * the last tapped like or reward row.
     */
    public void ping(String uid, int t_id, int type, final int mPosition) {
        addSubscription(MineApiFactory.ping(uid, t_id, type).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                if (response.code == 200) {
                    ToastUtils.showShort("屏蔽成功");
                    mDongtaiAdapter.remove(mPosition);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent messageEvent) {
    }

    /**
     * Loads a topic page with the given page, uid, type (1 newest, 2 hot) and the fragment's text.
     * It resets topicClick on every row before replacing the adapter data. An empty or null list
     * switches the status view to its empty state.
     */
    public void getTopicData(int page, String id, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("uid", id);
        map.put("type", type);
        map.put("text", text);
        addSubscription(CircleTwoApiFactory.getTopicDy(map).subscribe(new Consumer<DyMainListBean>() {
            @Override
            public void accept(DyMainListBean videoBean) throws Exception {
                mRefreshLayout.finishRefresh();
                if (videoBean.getData() != null && videoBean.getData().size() > 0) {
                    for (DyMainListBean.DataBean data : videoBean.getData()) {
                        data.setTopicClick(false);
                    }
                    mDongtaiAdapter.setNewData(videoBean.getData());
                    mLayoutStatusView.showContent();
                } else {
                    mLayoutStatusView.showEmpty();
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
     * Asks for page + 1 and increments page only when rows arrive, so an empty reply leaves page
     * unchanged and ends load-more. Rows are appended and get the same topicClick reset as the
     * first page.
     */
    public void requestMoreTopic(String id, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page + 1);
        map.put("uid", id);
        map.put("type", type);
        map.put("text", text);

        addSubscription(CircleTwoApiFactory.getTopicDy(map).subscribe(new Consumer<DyMainListBean>() {
            @Override
            public void accept(DyMainListBean videoBean) throws Exception {
                if (videoBean.getData() != null && videoBean.getData().size() > 0) {
                    for (DyMainListBean.DataBean data : videoBean.getData()) {
                        data.setTopicClick(false);
                    }
                    page++;
                    mDongtaiAdapter.addData(videoBean.getData());
                    mDongtaiAdapter.loadMoreComplete();
                } else {
                    mDongtaiAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }


    /**
     * Loads one page of a user's posts with the stored token. page is 1 on the first load and on
     * refresh. Non-empty data replaces the adapter rows; otherwise the empty state is shown.
     */
    private void getDy(String uid, String other_id) {
        addSubscription(MineApiFactory.getPersonalDynamic(uid, SPUtils.INSTANCE.getToken(), other_id, page)
                .subscribe(new Consumer<DyMainListBean>() {
                    @Override
                    public void accept(DyMainListBean movieBean) throws Exception {
                        mRefreshLayout.finishRefresh();
                        if (movieBean.getData() != null && movieBean.getData().size() > 0) {
                            mLayoutStatusView.showContent();
                            mDongtaiAdapter.setNewData(movieBean.getData());
                            mDongtaiAdapter.notifyDataSetChanged();
                        } else {
                            mLayoutStatusView.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Same request for page + 1. page is incremented and the rows appended only when data comes
     * back; otherwise load-more ends.
     */
    private void getMore(String uid, String other_id) {
        addSubscription(MineApiFactory.getPersonalDynamic(uid, SPUtils.INSTANCE.getToken(), other_id, page + 1)
                .subscribe(new Consumer<DyMainListBean>() {
                    @Override
                    public void accept(DyMainListBean homeVideoBean) throws Exception {
                        if (homeVideoBean.getData() != null && homeVideoBean.getData().size() > 0) {
                            page++;
                            mDongtaiAdapter.addData(homeVideoBean.getData());
                            mDongtaiAdapter.loadMoreComplete();
                        } else {
                            mDongtaiAdapter.loadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }


    /**
     * Loads travel posts similar to post text, filtered by gender sex and sent with the stored
     * uid. showMore is reset on every row before the list is replaced. Failures are logged.
     */
    private void getallTravel() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("d_id", text);
        map.put("gender", sex);
        SPManager.get();
        map.put("uid", SPManager.getStringValue("uid"));
        addSubscription(HomeApiFactory.getSimilarTravel(map).subscribe(new Consumer<TravelBean>() {
            @Override
            public void accept(TravelBean movieBean) throws Exception {
                mRefreshLayout.finishRefresh();
                if (movieBean.getData() != null && movieBean.getData().size() > 0) {
                    for (DyMainListBean.DataBean dacacaBean : movieBean.getData()) {
                        dacacaBean.setShowMore(false);
                    }
                    mLayoutStatusView.showContent();
                    mDongtaiAdapter.setNewData(movieBean.getData());
                } else {
                    mLayoutStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * Asks for page + 1 with the same post id and gender. With code 200 it appends the rows and
     * calls loadMoreComplete even when none came, leaving page unchanged. Any other code ends
     * load-more.
     */
    void getMoreTravel() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page + 1);
        map.put("d_id", text);
        map.put("gender", sex);
        addSubscription(HomeApiFactory.getSimilarTravel(map).subscribe(new Consumer<TravelBean>() {
            @Override
            public void accept(TravelBean homeVideoBean) throws Exception {
                if (homeVideoBean.getCode() == 200) {
                    if (homeVideoBean.getData() != null && homeVideoBean.getData().size() > 0) {
                        page++;
                    }
                    for (DyMainListBean.DataBean dateFindThemeBean : homeVideoBean.getData()) {
                        dateFindThemeBean.setShowMore(false);
                    }
                    mDongtaiAdapter.addData(homeVideoBean.getData());
                    mDongtaiAdapter.loadMoreComplete();
                } else {
                    mDongtaiAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }
}
