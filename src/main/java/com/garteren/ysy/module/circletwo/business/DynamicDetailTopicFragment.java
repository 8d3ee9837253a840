/*
 * Shows the full detail screen for one dynamic post and handles every interaction on it: liking
 * the post or a comment, top-level comments and replies, gift rewards, reporting, blocking,
 * deleting and sharing. When the view is first shown, onLazyInitView asks the presenter for the
 * post, the first comment page and the gift list. The presenter answers through setHomeData,
 * setCommentData and setGifts. User actions go either through the presenter, whose answers arrive
 * in zanResult, commantZanResult, addFirCallBack and rewardSuc, or through direct Rx
 * subscriptions. The fields selectPos, selectBean and isChild carry the tapped comment from list
 * clicks into the dialogs and response callbacks, so they must be set before those run.
 */
package com.garteren.ysy.module.circletwo.business;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.allen.library.SuperButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.callback.DyChildClickCallback;
import com.garteren.ysy.callback.GiftClickCallback;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.circle.VideoPlayActivity;
import com.garteren.ysy.module.circle.api.CircleApiFactory;
import com.garteren.ysy.module.circle.bean.DyDetailBean;
import com.garteren.ysy.module.circle.bean.TopicRewardBean;
import com.garteren.ysy.module.circle.business.dydetail.DyDetailContract;
import com.garteren.ysy.module.circle.business.dydetail.DyDetailPresenter;
import com.garteren.ysy.module.circletwo.TopicDetailActivity;
import com.garteren.ysy.module.circletwo.adapter.DyGiftAdapter;
import com.garteren.ysy.module.circletwo.adapter.DyParentAdapter;
import com.garteren.ysy.module.circletwo.adapter.RoundHeadAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.ChildCommentBean;
import com.garteren.ysy.module.circletwo.bean.CommentResponse;
import com.garteren.ysy.module.circletwo.bean.DyCommenBean;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;
import com.garteren.ysy.module.circletwo.bean.TopicBean;
import com.garteren.ysy.module.find.MapActivity;
import com.garteren.ysy.module.find.api.FoundApiFactory;
import com.garteren.ysy.module.find.bean.GiftPopBean;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.others.NineImageAdapter;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.ShareUtils;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.GiftPannelView;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.NiceImageView;
import com.garteren.ysy.widget.NineGridView;
import com.garteren.ysy.widget.NoScroolManager;
import com.garteren.ysy.widget.shadow.FlowLayout;
import com.garteren.ysy.widget.shadow.TagAdapter;
import com.garteren.ysy.widget.shadow.TagFlowLayout;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

/**
 * Acts as the presenter's view and as the gift panel's callback, and routes its own clicks through
 * onClick. Most handlers read mDyDetailBean, which stays null until setHomeData has run.
 */
public class DynamicDetailTopicFragment extends BaseFragment<DyDetailPresenter> implements DyDetailContract.IHomeView, View.OnClickListener, GiftClickCallback {
    private NiceImageView mImgHead;
    private TextView mTvNick;
    private RecyclerView mRlReward;
    private TagFlowLayout flow_topic;
    private ImageView mImgMore;
    private ImageView ivZhengr;
    private MultipleStatusView multipleStatusViewAll;
    /**
     * Gift panel created once in initView and reused by every gift dialog, so the wallet amount
     * and gift list on it are refreshed in place rather than rebuilt.
     */
    GiftPannelView pannelView = null;
    private LinearLayout mRewardLay;
    private ImageView mRewardBtn;
    private TextView mTvSex;
    private SuperButton mTvStar;
    private LinearLayout mLikeLay;
    private ImageView misVip, mImgAuth;
    private RecyclerView mRlGood;
    private RecyclerView mRlComment;
    private ImageView mIvSex;
    private LinearLayout layTravel;
    private TextView tvStartCity;
    private TextView tvEndCity;
    private TextView tvTravelType;
    private RoundHeadAdapter roundHeadAdapter;
    private SuperButton mTvEdu;
    private TextView mTvContent;
    private ImageView iv_playimg;
    private RelativeLayout rl_play;
    private NineGridView nineGridView;
    private BottomSheetDialog dialog;
    private TextView tvComment, tvLike, tvReward;
    private ImageView imgLike, imgComment, imgReward;
    /**
     * Attachment list handed to the nine-grid adapter for image posts; it is replaced by the
     * post's own list in setHomeData.
     */
    private List<String> imgList = new ArrayList<>();
    private TextView mTvLocation;
    private SuperButton mTvHeight;
    private TextView mTvTime;
    private TextView tv_ping_num;
    private DyParentAdapter mDataAdapter;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Post id read from the fragment arguments and sent with every post-level request, such as
     * detail, comments, likes, rewards and sharing.
     */
    private String did;
    /**
     * Whether the current user has liked the post. It is seeded from whatgood in setHomeData and
     * flipped in zanResult, and it decides whether the next like tap sends type 1 or type 2.
     */
    private boolean isLike = false;
    /**
     * Local like counter seeded from the post's good count and adjusted by one on each confirmed
     * like or unlike, so the screen does not need a reload.
     */
    private int likeNum = 0;
    private NineImageAdapter nineImageAdapter;
    private DyDetailBean mDyDetailBean;
    /**
     * Author uid as a string, stored in setHomeData and sent with post like requests.
     */
    private String otherId;
    private DyGiftAdapter mDyGiftAdapter;
    private LayoutInflater mInflater;
    private CustomDialog bottomDialog;
    private LinearLayout mBottomLay;
    private NavigationLayout navigationLayout;
    /**
     * Adapter position of the comment last tapped. Callbacks that answer later, such as comment
     * likes, replies and deletion, update the row at this index.
     */
    private int selectPos = 0;
    /**
     * The bundle must carry the post id under "did", which initView reads back out.
     */
    public static DynamicDetailTopicFragment newInstance(Bundle bundle) {
        DynamicDetailTopicFragment fragment = new DynamicDetailTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected DyDetailPresenter getPresenter() {
        // Builds the presenter around this fragment so that its results come back through the
        // IHomeView methods below.
        return new DyDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment:
            case R.id.tv_comms_num:
            case R.id.bottom_lay:
                // A tap on the bottom bar or the comment icon always starts a top-level comment,
                // so it clears any reply mode left by an earlier comment tap.
                isChild = false;
                showCommentDialog();
                break;
            case R.id.iv_reward:
            case R.id.tv_reward:
            case R.id.btn_reward:
                // Nothing opens until setGifts has delivered the gift list, because the panel
                // needs both the gifts and the wallet balance.
                if (giftPopBean != null) {
                    // On the first open, the panel is filled, wired to this callback and wrapped
                    // in a bottom dialog. Later opens only refresh the gift list and balance on
                    // the same panel.
                    if (customDialog == null) {
                        pannelView.setData(giftPopBean.getData().getArr(), getActivity());
                        pannelView.setGiftClickCallBack(this);
                        pannelView.setAmount(giftPopBean.getData().getWallet());
                        // Tapping the panel's animation area closes the dialog.
                        pannelView.findViewById(R.id.lay_anim).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });

                        if (customDialog == null) {
                            customDialog = new CustomDialog.Builder(getActivity())
                                    .setView(pannelView)
                                    .setTouchOutside(true)
                                    .setItemHeight(0.4f)
                                    .setDialogGravity(Gravity.BOTTOM)
                                    .build();
                        }
                    } else {
                        pannelView.setData(giftPopBean.getData().getArr(), getActivity());
                        pannelView.setAmount(giftPopBean.getData().getWallet());
                    }
                    customDialog.show();

                }
                break;
            case R.id.tv_location:
                // A latitude of "0" means the post has no position, so the map only opens for
                // posts that carry real coordinates.
                if (!"0".equals(mDyDetailBean.getData().getLatitude())) {
                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    intent.putExtra("lat", mDyDetailBean.getData().getLatitude());
                    intent.putExtra("lon", mDyDetailBean.getData().getLongitude());
                    startActivity(intent);
                }
                break;
            case R.id.img_more:
                // Opens the full reward list for this post.
                start(AllRewardFragment.newInstance(did));
                break;
            case R.id.img_head:
                // Needs a stored login uid. A user tapping their own avatar stays here; any other
                // author opens that author's profile.
                if (!Utils.isNullString(SPManager.get().getStringValue("uid"))) {
                    if (!SPManager.get().getStringValue("uid").equals(String.valueOf(mDyDetailBean.getData().getUid()))) {
                        Intent intent1 = IntentUtil.getOtherIntent(getActivity());
                        intent1.putExtra("id", String.valueOf(mDyDetailBean.getData().getUid()));
                        startActivity(intent1);
                    }
                } else {
                    ToastUtils.showShort(R.string.login_error);
                }
                break;
            case R.id.tv_like:
            case R.id.iv_like:
                // Sends type 2 when the post is already liked, which removes the like, and type 1
                // otherwise. The visible change waits for zanResult.
                mPresenter.dyDetailZan(did, SPManager.get().getStringValue("uid"), otherId, isLike ? 2 : 1);
                break;
            case R.id.iv_playimg:
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", mDyDetailBean.getData().getVideo_id());
                // For video posts the first attachment is the cover image, passed along only when
                // one exists.
                if (mDyDetailBean.getData().getAttach() != null && mDyDetailBean.getData().getAttach().size() > 0) {
                    bundle.putString("imgurl", mDyDetailBean.getData().getAttach().get(0));
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Requires arguments containing "did"; every later request depends on this id.
        did = getArguments().getString("did");
        mImgHead = mRootView.findViewById(R.id.img_head);
        mTvNick = mRootView.findViewById(R.id.tv_nick);
        mRlReward = mRootView.findViewById(R.id.rl_reward);
        mImgMore = mRootView.findViewById(R.id.img_more);
        mImgMore.setOnClickListener(this);
        multipleStatusViewAll = mRootView.findViewById(R.id.multipleStatusViewAll);
        // The single gift panel instance that the reward dialog wraps and that rewardSuc animates.
        pannelView = new GiftPannelView(getActivity());
        tv_ping_num = mRootView.findViewById(R.id.tv_ping_num);
        // The base class's status view, used here only for the comment list's content and empty
        // states. The separate multipleStatusViewAll covers the whole post.
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        mRewardLay = mRootView.findViewById(R.id.lay_reward);
        mRewardBtn = mRootView.findViewById(R.id.btn_reward);
        mRewardBtn.setOnClickListener(this);
        mLikeLay = mRootView.findViewById(R.id.lay_like);
        mRlGood = mRootView.findViewById(R.id.rl_good);
        mRlComment = mRootView.findViewById(R.id.rl_comment);
        ivZhengr = mRootView.findViewById(R.id.ivZhengr);
        mRlComment.setLayoutManager(new NoScroolManager(getActivity()));
        // Horizontal strip of recent rewards; vertical scrolling is turned off so it does not take
        // drags from the surrounding layout.
        mRlReward.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mDataAdapter = new DyParentAdapter();
        mDyGiftAdapter = new DyGiftAdapter();
        mRlComment.setAdapter(mDataAdapter);
        mRlReward.setAdapter(mDyGiftAdapter);
        // When the comment list reaches its end, the next page is fetched and appended by
        // getMoreComments.
        mDataAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMoreComments();
            }
        }, mRlComment);
        mImgHead.setOnClickListener(this);
        mIvSex = mRootView.findViewById(R.id.img_sex);
        mInflater = LayoutInflater.from(getActivity());
        tvTravelType = mRootView.findViewById(R.id.tv_travel_type);
        misVip = mRootView.findViewById(R.id.img_vip);
        roundHeadAdapter = new RoundHeadAdapter();
        // Liker avatars sit in an 8-column grid with vertical scrolling disabled, so every row
        // shows in place.
        mRlGood.setLayoutManager(new GridLayoutManager(getActivity(), 8) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRlGood.setAdapter(roundHeadAdapter);

        tvComment = mRootView.findViewById(R.id.tv_comms_num);
        tvLike = mRootView.findViewById(R.id.tv_like);
        tvStartCity = mRootView.findViewById(R.id.tv_start);
        flow_topic = (TagFlowLayout) mRootView.findViewById(R.id.flow_topic);
        tvEndCity = mRootView.findViewById(R.id.tv_end);
        tvReward = mRootView.findViewById(R.id.tv_reward);
        mImgAuth = mRootView.findViewById(R.id.img_auth);
        mTvSex = mRootView.findViewById(R.id.tv_sex);
        mTvStar = mRootView.findViewById(R.id.tv_star);
        layTravel = mRootView.findViewById(R.id.lay_travel);
        imgLike = mRootView.findViewById(R.id.iv_like);
        imgComment = mRootView.findViewById(R.id.iv_comment);
        imgReward = mRootView.findViewById(R.id.iv_reward);
        tvComment.setOnClickListener(this);
        imgComment.setOnClickListener(this);
        tvLike.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        mTvEdu = mRootView.findViewById(R.id.tv_edu);
        mTvHeight = mRootView.findViewById(R.id.tv_height);
        rl_play = mRootView.findViewById(R.id.rl_play);
        iv_playimg = mRootView.findViewById(R.id.iv_playimg);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mTvLocation = mRootView.findViewById(R.id.tv_location);
        mTvLocation.setOnClickListener(this);
        mTvTime = mRootView.findViewById(R.id.tv_time);
        mCollapsingToolbarLayout = mRootView.findViewById(R.id.collapsing_toolbar_layout);
        mBottomLay = mRootView.findViewById(R.id.bottom_lay);
        navigationLayout = mRootView.findViewById(R.id.navigation);
        // The back arrow closes the hosting activity, not just this fragment.
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mBottomLay.setOnClickListener(this);

        // The more menu needs the author uid to choose between owner and visitor actions, so it is
        // ignored until the detail has loaded.
        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDyDetailBean != null) {
                    showMore(String.valueOf(mDyDetailBean.getData().getUid()));
                }
            }
        });

        iv_playimg.setOnClickListener(this);
        nineGridView = mRootView.findViewById(R.id.nine_grid_view);
        // The preview opens the attach_two list at the tapped index, using thumbnails, a 300 ms
        // zoom transition, drag-to-close and no download button.
        nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                ImagePreview.getInstance()
                        .setContext(getActivity())
                        .setIndex(position)
                        .setImageList(mDyDetailBean.getData().getAttach_two())
                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysThumb)
                        .setFolderName("YsyDownload")
                        .setZoomTransitionDuration(300)
                        .setEnableDragClose(true)
                        .setShowDownButton(false)
                        .setShowIndicator(false)
                        .setErrorPlaceHolder(R.drawable.load_failed)
                        .start();
            }
        });
        roundHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Index 14 is the "see all likers" entry. When the post has more than 14 likes,
                // setHomeData appends an empty placeholder head, which lands at index 14 if the
                // returned list holds 14 heads.
                if (position == 14) {
                    start(AllLikeFragment.newInstance(did));
                } else {
                    // Any other head opens that liker's profile, unless the liker is the current
                    // user.
                    if (!SPManager.get().getStringValue("uid").equals(String.valueOf(((DyDetailBean.DataBean.GoodlistBean) roundHeadAdapter.getData().get(position)).getUid()))) {
                        Intent intent1 = IntentUtil.getOtherIntent(getActivity());
                        intent1.putExtra("id", String.valueOf(((DyDetailBean.DataBean.GoodlistBean) roundHeadAdapter.getData().get(position)).getUid()));
                        startActivity(intent1);
                    }
                }
            }
        });

        mDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is recorded before acting, so commantZanResult and the other
                // callbacks later change the row that was tapped.
                selectPos = position;
                switch (view.getId()) {
                    case R.id.img_head:
                        if (!SPManager.get().getStringValue("uid").equals(String.valueOf(((DyCommenBean.DataBean) mDataAdapter.getData().get(position)).getUid()))) {
                            Intent intent1 = IntentUtil.getOtherIntent(getActivity());
                            intent1.putExtra("id", String.valueOf(((DyCommenBean.DataBean) mDataAdapter.getData().get(position)).getUid()));
                            startActivity(intent1);
                        }
                        break;
                    case R.id.lay_bottom:
                        // The full reply thread opens only when the comment has more than 2
                        // replies.
                        if (((DyCommenBean.DataBean) mDataAdapter.getData().get(position)).getComment() > 2) {
                            start(AllCommentDyFragment.newInstance(did, ((DyCommenBean.DataBean) mDataAdapter.getData().get(position)).getD_cid()));
                        }
                        break;
                    case R.id.tv_like:
                        DyCommenBean.DataBean commenBean = ((DyCommenBean.DataBean) mDataAdapter.getData().get(position));
                        // whatgood 1 means the user already likes this comment, so type 2 removes
                        // the like; otherwise type 1 adds it.
                        if (commenBean.getWhatgood() == 1) {
                            mPresenter.commenZan(did, SPManager.get().getStringValue("uid"), 2, commenBean.getD_cid(), commenBean.getUid());
                        } else {
                            mPresenter.commenZan(did, SPManager.get().getStringValue("uid"), 1, commenBean.getD_cid(), commenBean.getUid());
                        }

                        break;
                }
            }
        });

        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the body of a comment switches to reply mode and remembers the comment.
                // Its action sheet can then reply to it, report it or delete it.
                isChild = true;
                selectPos = position;
                selectBean = (DyCommenBean.DataBean) mDataAdapter.getData().get(position);
                popBottomGame(selectBean.getUid());
            }
        });

        mDataAdapter.setChildClick(new DyChildClickCallback() {
            @Override
            public void childClick(ChildCommentBean subBean, int tid) {
                // Tapping a nested reply opens the thread for the given tid.
                start(AllCommentDyFragment.newInstance(did, tid));
            }
        });
    }

    /**
     * Chooses between a top-level comment (false) and a reply to selectBean (true) when the
     * comment dialog is sent.
     */
    private boolean isChild = false;

    /**
     * Comment picked by a row tap. It supplies the reply target, the report id and the delete id.
     */
    private DyCommenBean.DataBean selectBean;

    /**
     * Action sheet for a single comment, rebuilt on every call. For the current user's own
     * comment, Delete is shown and Report hidden; the layout decides the defaults for other
     * comments.
     */
    private void popBottomGame(String comUid) {
        View viewRl = View.inflate(getActivity(), R.layout.dialog_dynamic_comment, null);
        TextView tvComment = viewRl.findViewById(R.id.tv_comment_com);
        TextView tvReport = viewRl.findViewById(R.id.tv_report_com);
        TextView tvDelete = viewRl.findViewById(R.id.tv_delete_com);
        if (SPManager.get().getStringValue("uid").equals(comUid)) {
            tvDelete.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.GONE);
        }

        tvComment.setOnClickListener(dialogClick);
        tvReport.setOnClickListener(dialogClick);
        tvDelete.setOnClickListener(dialogClick);

        bottomDialog = new CustomDialog.Builder(getActivity())
                .setView(viewRl)
                .setTouchOutside(true)
                .setItemHeight(0.4f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        bottomDialog.show();
    }

    /**
     * The post menu dialog, built on the first showMore call and then reused.
     */
    private CustomDialog showMoreDialog;

    private void showMore(String uid) {
        View view = View.inflate(getActivity(), R.layout.dialog_dongtai_item_more, null);
        // The owner sees the lay_mine actions and other users see the lay_other actions.
        if (SPManager.get().getStringValue("uid").equals(uid)) {
            view.findViewById(R.id.lay_mine).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lay_other).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.lay_mine).setVisibility(View.GONE);
            view.findViewById(R.id.lay_other).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.tv_all_ping).setOnClickListener(dialogClick);
        view.findViewById(R.id.tv_share).setOnClickListener(dialogClick);
        view.findViewById(R.id.tv_report).setOnClickListener(dialogClick);
        view.findViewById(R.id.tv_ping).setOnClickListener(dialogClick);
        view.findViewById(R.id.tv_delete).setOnClickListener(dialogClick);
        if (showMoreDialog == null) {
            showMoreDialog = new CustomDialog.Builder(getActivity())
                    .setView(view)
                    .setTouchOutside(true)
                    .setItemWidth(0.5f)
                    .setDialogGravity(Gravity.CENTER)
                    .build();
        }
        showMoreDialog.show();
    }

    /**
     * Shared by the post menu and the comment sheet. Both dialogs are dismissed first, so
     * whichever is showing closes before the action runs. Post cases read mDyDetailBean; comment
     * cases read selectBean.
     */
    private View.OnClickListener dialogClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (showMoreDialog != null) {
                showMoreDialog.dismiss();
            }
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.tv_all_ping:
                    pingAll(SPManager.get().getStringValue("uid"), mDyDetailBean.getData().getUid());
                    break;
                case R.id.tv_share:
                    share();
                    break;
                case R.id.tv_report:
                    Bundle bundle = new Bundle();
                    // The report screen takes a module code plus the target id. The post uses "0"
                    // with its d_id, and the comment case below uses "9" with the comment id.
                    bundle.putString("module", "0");
                    bundle.putString("p_id", String.valueOf(mDyDetailBean.getData().getD_id()));
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.tv_ping:
                    // Blocks this post with type 1 for the current user.
                    ping(SPManager.get().getStringValue("uid"), mDyDetailBean.getData().getD_id(), 1);
                    break;
                case R.id.tv_delete:
                    dyDetelt(String.valueOf(mDyDetailBean.getData().getD_id()), SPManager.get().getStringValue("uid"));
                    break;
                case R.id.tv_comment_com:
                    // isChild and selectBean were set by the row tap that opened this sheet, so
                    // the dialog sends a reply.
                    showCommentDialog();
                    break;
                case R.id.tv_report_com:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("module", "9");
                    bundle1.putString("p_id", String.valueOf(selectBean.getD_cid()));
                    Intent intent1 = new Intent(getActivity(), ReportActivity.class);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    break;
                case R.id.tv_delete_com:
                    deleteFirCom(selectBean.getD_cid());
                    break;
            }
        }
    };

    /**
     * The parameter is a comment id sent as d_c_id. On code 200 the row at selectPos is removed
     * from the list. The server message is toasted in every response, and network errors are only
     * logged.
     */
    public void deleteFirCom(int did) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("d_c_id", did);

        addSubscription(CircleApiFactory.deleteDyComment(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse dyDetailBean) throws Exception {
                if (dyDetailBean.code == 200) {
                    mDataAdapter.getData().remove(selectPos);
                    mDataAdapter.notifyItemRemoved(selectPos);
                }
                ToastUtils.showShort(dyDetailBean.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * Blocks the user beiUid for the current user. A success toast follows code 200; otherwise the
     * server message is shown.
     */
    public void pingAll(String uid, int beiUid) {
        addSubscription(FoundApiFactory.userPing(uid, beiUid).subscribe(new Consumer<SimpleResponse>() {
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

    /**
     * Same result handling as pingAll, but the target is a post id plus a type.
     */
    public void ping(String uid, int did, int type) {
        addSubscription(MineApiFactory.ping(uid, did, type).subscribe(new Consumer<SimpleResponse>() {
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

    /**
     * Does nothing before the detail has loaded. The share card uses the first attachment as its
     * image, or falls back to the author avatar when there are no attachments.
     */
    private void share() {
        if (mDyDetailBean != null) {

            String shareUrl = "http://m.share.example/h5/trend-detail.html?did=" + did;
            if (mDyDetailBean.getData().getAttach() != null && mDyDetailBean.getData().getAttach().size() > 0) {
                ShareUtils.shareWithChat(getActivity(), shareUrl, mDyDetailBean.getData().getAttach().get(0)
                        , mDyDetailBean.getData().getText(), "鱼水缘动态", "1", mDyDetailBean.getData().getNickname(),
                        mDyDetailBean.getData().getAvatar(), String.valueOf(mDyDetailBean.getData().getD_id()), "");
            } else {
                ShareUtils.shareWithChat(getActivity(), shareUrl, mDyDetailBean.getData().getAvatar()
                        , mDyDetailBean.getData().getText(), "鱼水缘动态", "1", mDyDetailBean.getData().getNickname(),
                        mDyDetailBean.getData().getAvatar(), String.valueOf(mDyDetailBean.getData().getD_id()), "");
            }
        }
    }

    /**
     * Bottom dialog around pannelView, created on the first reward tap. rewardSuc and
     * rechargeClick use it afterwards.
     */
    private CustomDialog customDialog;
    /**
     * Gift list and wallet data from setGifts; the reward tap stays inert while this is null.
     */
    private GiftPopBean giftPopBean;

    @Override
    public void showError(int errorCode, String msg) {

    }

    /**
     * A new bottom sheet is built for every call. In reply mode the hint names the author of
     * selectBean.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        SuperButton bt_comment = (SuperButton) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        if (isChild) {
            commentText.setHint("回复 " + selectBean.getNickname() + " 的评论:");
        }


        /**
         * 解决bsd显示不全的情况
         */
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with zero specs, which means unspecified, yields the view's natural height.
        // Using that as the peek height opens the sheet with the input and button fully visible.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentText.getText().toString().trim();
                // Text that is empty after trimming is rejected with a toast, and the dialog stays
                // open.
                if (!TextUtils.isEmpty(comment)) {
                    dialog.dismiss();
                    Utils.showOrHide(getActivity(), commentText);

                    if (isChild) {
                        // A reply goes directly to the selected comment id with is_reply "0" and
                        // d_sid 0. A top-level comment goes through the presenter, and
                        // addFirCallBack then reloads the list.
                        addSecComment(selectBean.getD_cid(), SPManager.get().getStringValue("uid"), comment, "0", 0);
                    } else {
                        mPresenter.addFirComment(did, SPManager.get().getStringValue("uid"), comment);
                    }
                    // Clears the field, because the EditText belongs to this dialog instance and
                    // is not reused.
                    commentText.setText("");


                } else {
                    Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs the first time the fragment becomes visible. It shows the loading state and starts the
     * detail, first comment page and gift list requests together. setHomeData swaps the loading
     * view for the content.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        multipleStatusViewAll.showLoading();
        mPresenter.requestHomeData(did, SPManager.get().getStringValue("uid"));
        getComments();
        mPresenter.getAllGifts();
    }

    /**
     * Reloads the first comment page. The presenter delivers it to setCommentData, which replaces
     * the whole list.
     */
    private void getComments() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("d_id", did);
        // A reload always starts again from the first page, since the result replaces the list.
        page = 1;
        map.put("page", page);
        mPresenter.requestCommentData(map);
    }

    /**
     * Requests the page after the last one loaded, for example page 2 after 1. page is raised only
     * when that request returns items, so an empty page leaves it unchanged and ends loading with
     * loadMoreEnd. A failed request runs the error consumer, which does nothing.
     */
    private void getMoreComments() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("d_id", did);
        map.put("page", page + 1);
        addSubscription(CircleTwoApiFactory.getDyComment(map).subscribe(new Consumer<DyCommenBean>() {
            @Override
            public void accept(DyCommenBean dyDetailBean) throws Exception {
                if (dyDetailBean.getCode() == 200 && dyDetailBean.getData().size() > 0) {
                    page++;
                    mDataAdapter.addData(dyDetailBean.getData());
                    mDataAdapter.loadMoreComplete();
                } else {
                    mDataAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    /**
     * Number of the last comment page loaded. getComments sets it back to 1 and getMoreComments
     * raises it.
     */
    private int page = 1;

    /**
     * Fills the whole header from the loaded post and keeps the bean for later click handlers. It
     * ends by showing the content over the loading state.
     */
    @Override
    public void setHomeData(DyDetailBean dyDetailBean) {
        mDyDetailBean = dyDetailBean;
        DyDetailBean.DataBean dataBean = dyDetailBean.getData();
        // State 1 turns on rewarding: the reward icons get listeners, the reward button shows and
        // the counter shows the reward sum. For other states the counter shows the view count with
        // an eye icon and the reward controls stay inert.
        if (dataBean.getState() == 1) {
            imgReward.setOnClickListener(this);
            tvReward.setOnClickListener(this);
            mRewardBtn.setVisibility(View.VISIBLE);
            tvReward.setText(dataBean.getReward_sum() + "");
            GlideUtil.load(mContext, dataBean.getWhatreward() == 0 ? R.drawable.icon_liw : R.drawable.icon_liw, imgReward);
        } else {
            mRewardBtn.setVisibility(View.GONE);
            tvReward.setText(dataBean.getViews());
            GlideUtil.load(mContext, R.drawable.treehole_icon_see, imgReward);
        }

        // Seeds the counter that zanResult adjusts by one on each confirmed like or unlike.
        likeNum = dataBean.getGood();

        if (!Utils.isNullString(dataBean.getText())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(dataBean.getText());
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        if (dataBean.getGoodlist() != null && dataBean.getGoodlist().size() > 0) {
            // Above 14 likes, an empty bean is appended as the "see all" head that the avatar
            // click handler recognises at index 14.
            if (dataBean.getGood() > 14) {
                dataBean.getGoodlist().add(new DyDetailBean.DataBean.GoodlistBean());
            }
            mLikeLay.setVisibility(View.VISIBLE);
            roundHeadAdapter.replaceData(dataBean.getGoodlist());
        }

        if (dataBean.getRewardlist() != null && dataBean.getRewardlist().size() > 0) {
            mRewardLay.setVisibility(View.VISIBLE);
            mDyGiftAdapter.replaceData(dataBean.getRewardlist());
        }

        // Type 1 is an image grid sized from the single-image dimensions, type 2 is a video cover
        // with a play button and type 3 is a travel card. For travel posts, the post text fills
        // the travel type and a fixed line replaces the content text.
        switch (dataBean.getType()) {
            case 1:
                rl_play.setVisibility(View.GONE);
                nineGridView.setVisibility(View.VISIBLE);
                nineGridView.setSingleImageSize(dataBean.getImg_weight(), dataBean.getImg_height());
                imgList = dataBean.getAttach();
                nineImageAdapter = new NineImageAdapter(mContext, imgList);
                nineGridView.setAdapter(nineImageAdapter);
                break;
            case 2:
                rl_play.setVisibility(View.VISIBLE);
                nineGridView.setVisibility(View.GONE);
                if (dataBean.getAttach() != null && dataBean.getAttach().size() > 0) {
                    // The video cover is loaded center-cropped at an override of 300×500.
                    RequestOptions mRequestOption = new RequestOptions().centerCrop().override(300, 500);
                    Glide.with(mContext).load(dataBean.getAttach().get(0)).apply(mRequestOption).into(iv_playimg);
                }
                break;
            case 3:
                nineGridView.setVisibility(View.GONE);
                layTravel.setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.tv_look_more).setVisibility(View.GONE);
                tvStartCity.setText(dataBean.getStart_city());
                tvEndCity.setText(dataBean.getEnd_city());
                tvTravelType.setText(dataBean.getText());
                mTvContent.setText("发布了新的行程");
                break;
        }

        // Any non-zero whatgood counts as liked, which sets how the next like tap is sent.
        isLike = dataBean.getWhatgood() != 0;
        GlideUtil.load(mContext, dataBean.getWhatgood() == 0 ? R.drawable.icon_xinxin_p : R.drawable.icon_xinxin_n, imgLike);
        GlideUtil.load(mContext, dataBean.getWhatcomment() == 0 ? R.drawable.icon_message_n : R.drawable.icon_message_n, imgComment);
        tv_ping_num.setText("所有评论（" + mDyDetailBean.getData().getComment() + "）");
        tvComment.setText(dataBean.getComment() + "");
        tvLike.setText(String.valueOf(dataBean.getGood()));
        // Topic tags are shown only when the post has topics. Tapping one opens the topic detail
        // screen with that topic's text.
        if (dataBean.getTopic() != null && dataBean.getTopic().size() > 0) {
            TagAdapter adapter = new TagAdapter<TopicBean>(dataBean.getTopic()) {
                @Override
                public View getView(FlowLayout parent, int position, TopicBean topicBean) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_topic_dynamic, flow_topic, false);
                    tv.setText(topicBean.getText());
                    return tv;
                }
            };
            flow_topic.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("text", dataBean.getTopic().get(position).getText());
                    getActivity().startActivity(intent);
                    return false;
                }
            });
            flow_topic.setAdapter(adapter);
        }


        GlideUtil.load(mContext, dataBean.getAvatar(), mImgHead);
        otherId = String.valueOf(dataBean.getUid());
        mTvNick.setText(dataBean.getNickname());
        // The face-verified badge shows for any is_face_verify other than 0.
        if (dataBean.getIs_face_verify() == 0) {
            ivZhengr.setVisibility(View.GONE);
        } else {
            ivZhengr.setVisibility(View.VISIBLE);
        }
        // Gender 1 gets the male icon, background and colour; every other value gets the female
        // style.
        if (dataBean.getGender() == 1) {
            Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.home_icon_male);
            mTvSex.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            mTvSex.setBackgroundResource(R.drawable.bg_sex_man);
            mTvSex.setTextColor(getResources().getColor(R.color.color_ff33abfd));
        } else {
            Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.home_icon_female);
            mTvSex.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            mTvSex.setBackgroundResource(R.drawable.bg_sex_round);
            mTvSex.setTextColor(getResources().getColor(R.color.color_ff48aa));
        }
        mTvHeight.setText(dataBean.getHeight() + "cm");
        mTvEdu.setText(dataBean.getEducation());
        mTvStar.setText(Utils.getStar(dataBean.getConstellation()) + "座");
        mTvSex.setText(dataBean.getAge());

        // VIP grades 1 to 3 show their badge and grade 0 hides it. Any other value leaves the
        // badge as the layout set it.
        switch (dataBean.getVip_grade()) {
            case 0:
                misVip.setVisibility(View.GONE);
                break;
            case 1:
                misVip.setVisibility(View.VISIBLE);
                misVip.setImageResource(R.drawable.mine_icon_gold_s);
                break;
            case 2:
                misVip.setVisibility(View.VISIBLE);
                misVip.setImageResource(R.drawable.mine_icon_bojin_s);
                break;
            case 3:
                misVip.setVisibility(View.VISIBLE);
                misVip.setImageResource(R.drawable.mine_icon_diamond_s);
                break;
        }
        if (dataBean.getIs_avatar() == 1) {
            mImgAuth.setVisibility(View.VISIBLE);
        } else {
            mImgAuth.setVisibility(View.GONE);
        }
        // A present address is padded with trailing spaces; a missing one shows an empty string.
        mTvLocation.setText(Utils.isNullString(dataBean.getAddress()) ? "" : dataBean.getAddress() + "    ");
        mTvTime.setText(DateTimeUitl.getStandardDate(String.valueOf(dataBean.getUpdate_time())));
        multipleStatusViewAll.showContent();

    }

    /**
     * A non-empty page replaces the comment list. An empty result shows the empty view with a hint
     * to post the first comment.
     */
    @Override
    public void setCommentData(DyCommenBean dyDetailBean) {
        if (dyDetailBean.getData() != null && dyDetailBean.getData().size() > 0) {
            mLayoutStatusView.showContent();
            mDataAdapter.setNewData(dyDetailBean.getData());
        } else {
            mLayoutStatusView.showEmpty();
            TextView tvEmpty = mLayoutStatusView.mEmptyView.findViewById(R.id.tv_empty_info);
            tvEmpty.setText("还没有评论，赶快抢占沙发吧");
        }
    }

    @Override
    public void addFirCallBack(SimpleResponse response) {
        getComments();
        Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_dy_detail_topic;
    }

    @Override
    public void setGifts(GiftPopBean giftPopBean) {
        this.giftPopBean = giftPopBean;
    }

    @Override
    public void zanResult() {
        isLike = isLike == false ? true : false;
        GlideUtil.load(mContext, isLike ? R.drawable.dyn_dc_ic_like_pre : R.drawable.dyn_dc_ic_like_nor, imgLike);
        if (isLike) {
            likeNum = likeNum + 1;
            tvLike.setText(likeNum + "");
            DyDetailBean.DataBean.GoodlistBean goodlistBean = new DyDetailBean.DataBean.GoodlistBean();
            goodlistBean.setAvatar(SPManager.get().getStringValue("icon"));
            roundHeadAdapter.getData().add(0, goodlistBean);
            roundHeadAdapter.notifyItemInserted(0);
            mLikeLay.setVisibility(View.VISIBLE);
        } else {
            likeNum = likeNum - 1;
            tvLike.setText(likeNum + "");
            roundHeadAdapter.getData().remove(0);
            roundHeadAdapter.notifyItemRemoved(0);
            // The like row hides only when the post's original goodlist is null or empty.
            if (mDyDetailBean.getData().getGoodlist() == null || mDyDetailBean.getData().getGoodlist().size() == 0) {
                mLikeLay.setVisibility(View.GONE);
            }
        }
        if (isLike) {
            EventBusUtil.sendEvent(new MessageEvent<String>(257, "1"));
        } else {
            EventBusUtil.sendEvent(new MessageEvent<String>(257, "0"));
        }
    }

    @Override
    public void commantZanResult(SimpleResponse response, int type) {
        if (response.code == 200) {
            int num = mDataAdapter.getData().get(selectPos).getGood();
            mDataAdapter.getData().get(selectPos).setWhatgood(type == 2 ? 0 : 1);
            mDataAdapter.getData().get(selectPos).setGood(type == 2 ? num - 1 : num + 1);
            mDataAdapter.notifyItemChanged(selectPos);
        } else {
            ToastUtils.showShort(response.msg);
        }

    }

    @Override
    public void rewardSuc(GiftSendResponse response) {
        if (response.getCode() == 200) {
            if (pannelView != null) {
                pannelView.animationStart(response.getData());
            }
            mRewardLay.setVisibility(View.VISIBLE);
            TopicRewardBean topicRewardBean = new TopicRewardBean();
            topicRewardBean.setAvatar(SPManager.get().getStringValue("icon"));
            topicRewardBean.setG_nums(mRewardGift.num);
            topicRewardBean.setImg(mRewardGift.getGirft_img_url());
            topicRewardBean.setNickname(SPManager.get().getStringValue("nickname"));
            mDyGiftAdapter.getData().add(0, topicRewardBean);
            mDyGiftAdapter.notifyItemInserted(0);
            mRlReward.scrollToPosition(0);
        } else if (response.getCode() == 202) {
            ToastUtils.showShort("余额不足");
            startActivity(new Intent(getActivity(), MyWalletActivity.class));
            customDialog.dismiss();
        } else {
            ToastUtils.showShort(response.getMsg());
        }
    }

    /**
     * Gift picked in the last giftClick; rewardSuc reads its count and image to build the new
     * reward entry.
     */
    private GiftPopBean.DataBean.ArrBean mRewardGift = null;


    @Override
    public void giftClick(GiftPopBean.DataBean.ArrBean bean) {
        mRewardGift = bean;
        mPresenter.dyReward(SPManager.get().getStringValue("uid"), "1", did, bean.getG_id(), bean.num);
    }

    @Override
    public void rechargeClick() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * Despite its name, did here is the parent comment's id, sent as d_cid. On code 200 the
     * returned reply goes to the front of that row's sub list and the row's reply count rises by
     * one. Errors are only logged.
     */
    public void addSecComment(int did, String fid, String comment, String type, int autoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", fid);
        map.put("d_cid", did);
        map.put("text", comment);
        map.put("is_reply", type);
        map.put("d_sid", autoId);
        addSubscription(CircleTwoApiFactory.dySecComment(map).subscribe(new Consumer<CommentResponse>() {
            @Override
            public void accept(CommentResponse dyDetailBean) throws Exception {
                if (dyDetailBean.getCode() == 200) {
                    ToastUtils.showShort("评论成功");
                    DyCommenBean.DataBean bean = mDataAdapter.getData().get(selectPos);
                    bean.getSub().add(0, dyDetailBean.getData());
                    bean.setComment(bean.getComment() + 1);
                    mDataAdapter.notifyItemChanged(selectPos);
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
     * Deletes the post; on code 200 the hosting activity closes, since there is nothing left to
     * show.
     */
    public void dyDetelt(String did, String uid) {
        addSubscription(CircleApiFactory.deleteDy(did, uid).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                if (simpleResponse.code == 200) {
                    getActivity().finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }
}
