/*
 * Shows one post, chosen by the id passed to newInstance, together with its paged first-level
 * comments, and lets the viewer like, comment, reply, fold, reward, report, share, append to or
 * delete it. initView binds the views and registers every listener. onLazyInitView then starts the
 * detail request and the first comment-page request. The detail response fills holeDetailInfo and
 * item, which point to the same object, and most click handlers read from it. A tap on a comment
 * stores selectPos and selectBean, and the bottom menu, reply, fold, reward and delete paths all
 * read those two fields later, when their server responses arrive. Ownership is decided by
 * comparing the "uid" string kept in SPManager with the uid on the post or comment.
 */
package com.garteren.ysy.module.circletwo.business;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cc.shinichi.library.ImagePreview;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.callback.ChildClickCallback;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.circletwo.adapter.AppendAdapter;
import com.garteren.ysy.module.circletwo.adapter.HoleParentAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.FirstComBean;
import com.garteren.ysy.module.circletwo.bean.HoleCommentBean;
import com.garteren.ysy.module.circletwo.bean.HoleDetailTwo;
import com.garteren.ysy.module.circletwo.bean.SubCommentBean;
import com.garteren.ysy.others.NineImageAdapter;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.ShareUtils;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.ExpandTextView;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.NineGridView;
import com.garteren.ysy.widget.NoScroolManager;
import com.garteren.ysy.widget.popwindow.YsyPopWindow;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class HoleDetailTwoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the first-level comments. Its data list is changed in place by the like, fold, reward,
     * reply and delete responses, and each change is followed by a notify call for the affected
     * position.
     */
    private HoleParentAdapter mDataAdapter = null;
    private RecyclerView mCommentRl = null;
    private TextView mTvTitle, mTvTimeHole, mTvSee, mTvComment, mTvLike, mMoreTv, mTvAppend, mTvShang, mTvContent, mTvTime;
    private ImageView mImgShang, mImgVoice, mImgHot;
    private CircleImageView mImgHead, mImgShangHead;
    private LinearLayout mLayVoice, mLayShang;
    private RelativeLayout mRlVoice;
    private RecyclerView mAppendRl;
    private YsyPopWindow mListPopWindow;
    private ExpandTextView mExpandTv;
    private AppendAdapter appendAdapter;
    private NineGridView mNineGridView;
    /**
     * Post id read from the fragment arguments. It is sent with every post-level request and also
     * goes into the share and report payloads.
     */
    private int rId;
    /**
     * Sent as t_cid when replying to a sub-comment, that is, while isChild is true.
     */
    private int mTid;
    /**
     * Post data from the most recent successful detail response. It is null until that response
     * arrives, which is why the toolbar's right-click handler checks it before opening a menu.
     */
    private HoleDetailTwo.DataBean holeDetailInfo = null;
    /**
     * Comment the viewer last tapped. It is always assigned together with selectPos, and menu
     * actions use it for the comment id, the nickname and the fold state.
     */
    private HoleCommentBean.DataBean selectBean = null;
    /**
     * Sub-comment used as the report and reply target when isChild is true.
     */
    HoleCommentBean.DataBean.CommentSubBean mSubBean = null;
    private BottomSheetDialog dialog, relplyDialog, appendDialog;
    /**
     * Number of the last comment page put into the adapter. The first load requests this value
     * (1), and getMore requests the page after it.
     */
    private int page = 1;
    /**
     * Flag behind the second radio button in the comment dialog. addFirComment sends it as is_hide
     * "1"/"0". It is kept on the fragment, so the choice survives between dialogs.
     */
    private boolean lou = false;
    /**
     * Anonymity flag, on by default, sent as is_anonymous by both comment and reply. The two
     * dialogs share it, so toggling it in one dialog carries over to the other.
     */
    private boolean ni = true;
    /**
     * Switches the report and reply paths between the sub-comment target (mSubBean, mTid) and the
     * first-level target (selectBean). Every tap on a comment row sets it back to false.
     */
    private boolean isChild = false;
    /**
     * True while the append list is collapsed to its first entry; the "more" control flips it.
     */
    private boolean lookMore = true;
    private CustomDialog bottomDialog;

    /**
     * Same object as holeDetailInfo, assigned from the same response. The like button and the
     * image preview read their state from it.
     */
    HoleDetailTwo.DataBean item = null;
    private NavigationLayout navigation;
    private TextView tv_money;
    private TextView tv_say_something;
    /**
     * Adapter position of the tapped comment. Fold, reward, delete and reply-insert responses
     * index the adapter data with this value when they arrive, not with the position at request
     * time.
     */
    private int selectPos;

    /**
     * The int is stored under "id", and initView reads it back into rId. Create the fragment
     * through this method so the arguments exist.
     */
    public static HoleDetailTwoFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("id", type);
        HoleDetailTwoFragment fragment = new HoleDetailTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_hole_detail_two;
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter is used; every request goes straight through addSubscription.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment was created by newInstance.
        rId = getArguments().getInt("id");
        mLayoutStatusView = mRootView.findViewById(R.id.multipleStatusView);
        // The loading state stays until the detail request succeeds; a failed one shows the error
        // view.
        mLayoutStatusView.showLoading();
        navigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        navigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail has loaded, the click does nothing. Afterwards the owner gets
                // the edit/share/delete menu and anyone else gets report/share.
                if (holeDetailInfo != null) {
                    if (SPManager.get().getStringValue("uid").equals(holeDetailInfo.getUid())) {
                        showPopListView();
                    } else {
                        showPopListOtherView();
                    }
                }
            }
        });
        mTvAppend = (TextView) mRootView.findViewById(R.id.tv_append);
        mTvAppend.setOnClickListener(this);
        mImgHead = (CircleImageView) mRootView.findViewById(R.id.img_head);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        // Sizes and colours are set in code, so they override whatever the layout declares for
        // these views.
        mTvTitle.setTextSize(20);
        mTvTimeHole = (TextView) mRootView.findViewById(R.id.tv_time_hole);
        mTvTimeHole.setTextSize(14);
        mImgShang = (ImageView) mRootView.findViewById(R.id.img_shang);
        mImgHot = (ImageView) mRootView.findViewById(R.id.img_hot);
        mAppendRl = (RecyclerView) mRootView.findViewById(R.id.rl_append);
        mMoreTv = (TextView) mRootView.findViewById(R.id.tv_more);
        appendAdapter = new AppendAdapter();
        mAppendRl.setAdapter(appendAdapter);
        mAppendRl.setLayoutManager(new NoScroolManager(getActivity()));
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mTvContent.setTextSize(18);
        // Adds 14 px of extra spacing between lines with a multiplier of 1, and allows up to 200
        // lines so long posts are not cut short.
        mTvContent.setLineSpacing(14, 1);
        mTvContent.setTextColor(getResources().getColor(R.color.cc_black));
        mTvContent.setMaxLines(200);
        tv_money = (TextView) mRootView.findViewById(R.id.tv_money);
        tv_say_something = (TextView) mRootView.findViewById(R.id.tv_say_something);
        tv_say_something.setOnClickListener(this);
        mLayShang = (LinearLayout) mRootView.findViewById(R.id.lay_shang);
        mImgShangHead = (CircleImageView) mRootView.findViewById(R.id.img_shang_head);
        mTvShang = (TextView) mRootView.findViewById(R.id.tv_shang);
        mLayVoice = (LinearLayout) mRootView.findViewById(R.id.lay_voice);
        mRlVoice = (RelativeLayout) mRootView.findViewById(R.id.rl_voice);
        mImgVoice = (ImageView) mRootView.findViewById(R.id.img_voice);
        mTvTime = (TextView) mRootView.findViewById(R.id.tv_time);
        mNineGridView = (NineGridView) mRootView.findViewById(R.id.nine_grid_view);
        mNineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                // The preview opens only when the post has attachments. It shows the getAttach_two
                // list starting at the tapped grid position, with 300 ms zoom, drag-to-close and a
                // download button.
                if (item.getAttach() != null && item.getAttach().size() > 0) {
                    ImagePreview.getInstance().setContext(mContext).setIndex(position)
                            .setImageList(item.getAttach_two()).setLoadStrategy(ImagePreview.LoadStrategy.AlwaysThumb)
                            .setFolderName("YsyDownload")
                            .setZoomTransitionDuration(300).setEnableDragClose(true).setShowDownButton(true)
                            .setShowIndicator(false).setErrorPlaceHolder(R.drawable.load_failed)
                            .start();
                }
            }
        });
        mTvSee = (TextView) mRootView.findViewById(R.id.tv_see);
        mTvComment = (TextView) mRootView.findViewById(R.id.tv_comment);
        mTvLike = (TextView) mRootView.findViewById(R.id.tv_like);
        mTvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request type follows the current state: is_good 1 sends type 2 (undo),
                // anything else sends type 1. holeLike changes the count and icon only after the
                // server confirms.
                if (item.getIs_good() == 1) {
                    holeLike(2);
                } else {
                    holeLike(1);
                }
            }
        });

        mCommentRl = (RecyclerView) mRootView.findViewById(R.id.rl_comment);
        mMoreTv.setOnClickListener(this);
        //动画移除
        SimpleItemAnimator animator = (SimpleItemAnimator) mCommentRl.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mCommentRl.setLayoutManager(new NoScroolManager(getActivity()));
        mDataAdapter = new HoleParentAdapter();
        mCommentRl.setAdapter(mDataAdapter);

        mDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lay_bottom:
                        // The bottom area opens the full comment page only when getNumber() is
                        // above 2. For example, 3 opens AllCommentFragment with that comment's
                        // t_cid, while 2 or less does nothing.
                        if (mDataAdapter.getData().get(position).getNumber() > 2) {
                            start(AllCommentFragment.newInstance(mDataAdapter.getData().get(position).getT_cid()));
                        }
                        break;
                    case R.id.tv_like:
                        // Same toggle rule as the post-level like, applied to one row. The
                        // position is captured now and used again in the response.
                        if (mDataAdapter.getData().get(position).getIs_good() == 1) {
                            holeLikeSub(position, mDataAdapter.getData().get(position).getT_cid(), 2);
                        } else {
                            holeLikeSub(position, mDataAdapter.getData().get(position).getT_cid(), 1);
                        }
                        break;
                }
            }
        });

        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isChild = false;
                // A comment with is_hide 1 opens the menu only for the post owner. Anyone else
                // returns here, and selectPos and selectBean stay unchanged.
                if (mDataAdapter.getData().get(position).getIs_hide() == 1) {
                    String uid = SPManager.get().getStringValue("uid");
                    if (!uid.equals(holeDetailInfo.getUid())) {
                        return;
                    }
                }

                // Both fields must be set before popBottomGame runs, because it reads the fold
                // state through selectPos.
                selectPos = position;
                selectBean = mDataAdapter.getData().get(position);
                String uid = SPManager.get().getStringValue("uid");
                // Passing true marks the viewer as the post owner, which enables the fold and
                // reward entries in the menu.
                if (uid.equals(holeDetailInfo.getUid())) {
                    popBottomGame(true, mDataAdapter.getData().get(position).getUid());
                } else {
                    popBottomGame(false, mDataAdapter.getData().get(position).getUid());
                }
            }
        });
        // Registered against the comment list. Each time it triggers, getMore fetches the page
        // after page.
        mDataAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mCommentRl);

        // A tap on a nested comment opens the full comment page for the given tId; the subBean
        // argument is not used.
        mDataAdapter.setChildClick(new ChildClickCallback() {
            @Override
            public void childClick(HoleCommentBean.DataBean.CommentSubBean subBean, int tId) {
                start(AllCommentFragment.newInstance(tId));
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_say_something:
                showCommentDialog();
                break;
            case R.id.tv_more:
                // Expanding swaps in the whole append list. Collapsing swaps in subList(0, 1), a
                // view of its first element, which needs at least one entry; setData shows this
                // control only when there is more than one.
                if (lookMore) {
                    lookMore = false;
                    mMoreTv.setText("收起");
                    appendAdapter.replaceData(holeDetailInfo.getAppend());
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_content_up);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to its intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mMoreTv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    lookMore = true;
                    mMoreTv.setText("展开更多");
                    appendAdapter.replaceData(holeDetailInfo.getAppend().subList(0, 1));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_content_down);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mMoreTv.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.tv_append:
                showAppendDialog();
                break;
        }
    }

    /**
     * Builds the per-comment bottom menu. comUid is turned into a string and compared with the
     * stored uid, so the author of the comment sees delete in place of report. The owner flag adds
     * fold and reward. Every entry is routed to dialogClick.
     */
    private void popBottomGame(boolean is_mine, int comUid) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_comment, null);
        TextView tv_replay = rootView.findViewById(R.id.tv_comment);
        TextView tv_report = rootView.findViewById(R.id.tv_report);
        TextView tv_delete = rootView.findViewById(R.id.tv_delete);
        TextView tv_hide = rootView.findViewById(R.id.tv_zhe);
        TextView tv_shang = rootView.findViewById(R.id.tv_reward);
        // For a comment already folded (is_fold 1), the fold entry is relabelled as the unfold
        // action. The state comes from selectPos, so the caller must set that position first.
        if (mDataAdapter.getData().get(selectPos).getIs_fold() == 1) {
            tv_hide.setText("展开评论");
        }
        if (SPManager.get().getStringValue("uid").equals(String.valueOf(comUid))) {
            tv_report.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
        }
        if (is_mine) {
            tv_hide.setVisibility(View.VISIBLE);
            tv_shang.setVisibility(View.VISIBLE);
            tv_hide.setOnClickListener(dialogClick);
            tv_shang.setOnClickListener(dialogClick);
        } else {
            tv_hide.setVisibility(View.GONE);
            tv_shang.setVisibility(View.GONE);
        }
        tv_replay.setOnClickListener(dialogClick);
        tv_report.setOnClickListener(dialogClick);
        tv_delete.setOnClickListener(dialogClick);
        // This check runs after the owner block, so it overrides it: reward stays hidden once the
        // post is marked rewarded or when its reward amount is zero or below.
        if (holeDetailInfo.getIs_reward() == 1 || holeDetailInfo.getMoney_reward() <= 0) {
            tv_shang.setVisibility(View.GONE);
        }
        bottomDialog = new CustomDialog.Builder(getActivity())
                .setView(rootView)
                .setTouchOutside(true)
                .setItemHeight(0.4f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        // A new dialog is built for every tap, and bottomDialog always refers to the latest one,
        // which dialogClick then dismisses.
        bottomDialog.show();
    }

    /**
     * Shared handler for all menu entries. It closes the menu first and then acts on the current
     * selection, so every branch depends on selectPos, selectBean or mSubBean still describing the
     * tapped comment.
     */
    private View.OnClickListener dialogClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.tv_report:
                    //举报
                    if (isChild) {
                        // A sub-comment report sends module "5" with its t_sid; a first-level
                        // report sends module "4" with t_cid. ReportActivity reads both values
                        // from the extras.
                        Bundle bundle = new Bundle();
                        bundle.putString("module", "5");
                        bundle.putString("p_id", String.valueOf(mSubBean.getT_sid()));
                        Intent intentReport = new Intent(getActivity(), ReportActivity.class);
                        intentReport.putExtras(bundle);
                        startActivity(intentReport);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("module", "4");
                        bundle.putString("p_id", String.valueOf(selectBean.getT_cid()));
                        Intent intentReport = new Intent(getActivity(), ReportActivity.class);
                        intentReport.putExtras(bundle);
                        startActivity(intentReport);
                    }
                    break;
                case R.id.tv_delete:
                    //删除
                    deleteCom(mDataAdapter.getData().get(selectPos).getT_cid());
                    break;
                case R.id.tv_zhe:
                    // Asks for the opposite of the current state: is_fold 1 sends 0, and any other
                    // value sends 1.
                    holeFold(selectBean.getIs_fold() == 1 ? 0 : 1);
                    break;
                case R.id.tv_comment:
                    //回复
                    showReplyDialog();
                    break;
                case R.id.tv_reward:
                    holeReward();
                    break;
            }
        }
    };

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Both requests start together and do not depend on each other, so the comment list may
        // fill in before the detail or after it.
        super.onLazyInitView(savedInstanceState);
        getHoleDetail();
        getHoleDetailHole();
    }

    /**
     * 详情
     */
    public void getHoleDetail() {
        // Also runs again after a successful append, which re-renders the whole header from fresh
        // data.
        addSubscription(CircleTwoApiFactory.getHoleDetail(SPManager.get().getStringValue("uid"), rId).subscribe(new Consumer<HoleDetailTwo>() {
            @Override
            public void accept(HoleDetailTwo homeVideoBean) throws Exception {
                mLayoutStatusView.showContent();
                holeDetailInfo = homeVideoBean.getData();
                if (SPManager.get().getStringValue("uid").equals(holeDetailInfo.getUid())) {
                    // The append button is only ever made visible here, never hidden, so it stays
                    // visible on later refreshes.
                    mTvAppend.setVisibility(View.VISIBLE);
                }

                item = homeVideoBean.getData();
                mImgShang.setVisibility(holeDetailInfo.getMoney_reward() > 0 ? View.VISIBLE : View.GONE);
                mImgHot.setVisibility(holeDetailInfo.getIs_fire() == 1 ? View.VISIBLE : View.GONE);
                // Chooses the reward banner. If the reward is unpaid (is_reward 0) and positive,
                // the unpaid text is shown. If it is paid and positive, the paid text is shown on
                // a grey background. With no positive reward the view keeps its layout visibility.
                if (holeDetailInfo.getIs_reward() == 0 && holeDetailInfo.getMoney_reward() > 0) {
                    tv_money.setVisibility(View.VISIBLE);
                    tv_money.setText("本文赏金" + homeVideoBean.getData().getMoney_reward() + "桃花币 未发放");
                } else if (holeDetailInfo.getIs_reward() == 1 && holeDetailInfo.getMoney_reward() > 0) {
                    tv_money.setVisibility(View.VISIBLE);
                    tv_money.setText("本文赏金" + homeVideoBean.getData().getMoney_reward() + "桃花币 已发放");
                    tv_money.setBackgroundColor(getResources().getColor(R.color.grey_ed));
                }

                // Like icon: the filled drawable when is_good is 1, otherwise the outline one.
                if (item.getIs_good() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvLike.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvLike.setCompoundDrawables(drawable, null, null, null);
                }

                // The comment icon is highlighted only when whatcomment is 1.
                if (item.getWhatcomment() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.treehole_icon_comment_pre);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvComment.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.treehole_icon_comment);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvComment.setCompoundDrawables(drawable, null, null, null);
                }

                setData(homeVideoBean.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mLayoutStatusView.showError();
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * 留言
     */
    public void getHoleDetailHole() {
        addSubscription(CircleTwoApiFactory.holeDetailComment(SPManager.get().getStringValue("uid"), rId, page).subscribe(new Consumer<HoleCommentBean>() {
            @Override
            public void accept(HoleCommentBean homeVideoBean) throws Exception {
                // Replaces rather than appends, so the adapter always begins from the page given
                // by page. On failure the error is only logged and the list stays as it was.
                mDataAdapter.replaceData(homeVideoBean.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    void getMore() {
        // Asks for page + 1 without changing page first. Example: with page 1, page 2 is
        // requested, and only a non-empty result moves page to 2, so the next call asks for 3.
        addSubscription(CircleTwoApiFactory.holeDetailComment(SPManager.get().getStringValue("uid"), rId, page + 1).subscribe(new Consumer<HoleCommentBean>() {
            @Override
            public void accept(HoleCommentBean homeVideoBean) throws Exception {
                if (homeVideoBean.getCode() == 200) {
                    if (homeVideoBean.getData() != null && homeVideoBean.getData().size() > 0) {
                        // Only a non-empty page moves the counter and is appended. An empty list
                        // under code 200 ends load-more.
                        page++;
                        mDataAdapter.addData(homeVideoBean.getData());
                        mDataAdapter.loadMoreComplete();
                    } else {
                        mDataAdapter.loadMoreEnd();
                    }
                } else {
                    // A response code other than 200 also ends load-more, so the adapter stops
                    // requesting further pages.
                    mDataAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    private void setData(HoleDetailTwo.DataBean item) {
        GlideUtil.load(mContext, item.getAvatar(), mImgHead);
        mTvTitle.setText(item.getTitle());

        // create_time is turned into a string and formatted by DateTimeUitl.timedate, then shown
        // after a fixed prefix.
        mTvTimeHole.setText("发布于" + DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));
        // Concatenating with an empty string passes a String. setText(int) would treat the number
        // as a resource id.
        mTvSee.setText("" + item.getViews());
        mTvComment.setText("" + item.getComment());
        mTvLike.setText("" + item.getGood());
        if (!TextUtils.isEmpty(item.getText())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(item.getText());
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        // Type 1 shows the image grid, type 2 shows the voice bar with its length in seconds, and
        // any other type hides both.
        if (item.getType() == 1) {
            mNineGridView.setVisibility(View.VISIBLE);
            mLayVoice.setVisibility(View.GONE);
            mNineGridView.setAdapter(new NineImageAdapter(getActivity(), item.getAttach()));
        } else if (item.getType() == 2) {
            mLayVoice.setVisibility(View.VISIBLE);
            mTvTime.setText(item.getVoice_length() + "s");
            mNineGridView.setVisibility(View.GONE);
        } else {
            mLayVoice.setVisibility(View.GONE);
            mNineGridView.setVisibility(View.GONE);
        }

        // Append entries start collapsed to the first one. The expand control appears only when
        // there are at least two entries.
        if (item.getAppend() != null && item.getAppend().size() > 0) {
            mAppendRl.setVisibility(View.VISIBLE);
            appendAdapter.replaceData(item.getAppend().subList(0, 1));
            if (item.getAppend().size() > 1) {
                mMoreTv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Owner menu, anchored under the toolbar's right button and shifted 150 dp to the left. Every
     * entry closes the popup before running its action.
     */
    private void showPopListView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hole_more, null);
        TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        // 为ListPopWindows选项点击响应
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
                showAppendDialog();
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
                shareHole();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
                // Deletion runs immediately on tap, with no confirmation step.
                deleteHole();
            }
        });
        mListPopWindow = new YsyPopWindow.PopupWindowBuilder(getActivity()).setView(view).enableBackgroundDark(true)
                .size(Utils.dp2px(180), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create().showAsDropDown(mRootView.findViewById(R.id.right_btn), Utils.dp2px(-150), Utils.dp2px(0));
    }

    /**
     * Menu for viewers who are not the owner. Report opens ReportActivity with module "2" and the
     * post id; share does the same as in the owner menu.
     */
    private void showPopListOtherView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hole_more_other, null);
        TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        // 为ListPopWindow选项点击响应
        // 举报
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
                Bundle bundle = new Bundle();
                bundle.putString("module", "2");
                bundle.putString("p_id", String.valueOf(rId));
                Intent intentReport = new Intent(getActivity(), ReportActivity.class);
                intentReport.putExtras(bundle);
                startActivity(intentReport);
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
                shareHole();
            }
        });
        mListPopWindow = new YsyPopWindow.PopupWindowBuilder(getActivity()).setView(view).enableBackgroundDark(true)
                .size(Utils.dp2px(180), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create().showAsDropDown(mRootView.findViewById(R.id.right_btn), Utils.dp2px(-150), Utils.dp2px(0));

    }

    /**
     * 分享
     */
    private void shareHole() {
        // When the post has attachments, the first entry of getAttach_two is sent as the share
        // image; otherwise an empty string is passed in that argument.
        if (holeDetailInfo.getAttach() != null && holeDetailInfo.getAttach().size() > 0) {
            ShareUtils.shareWithChat(getActivity(), "http://m.app.example/m/postingsdetails.html?aid=" + rId, holeDetailInfo.getAttach_two().get(0), holeDetailInfo.getText(), holeDetailInfo.getTitle(), "4", holeDetailInfo.getTitle()
                    , holeDetailInfo.getAvatar(), String.valueOf(holeDetailInfo.getT_id()), String.valueOf(holeDetailInfo.getType()));
        } else {
            ShareUtils.shareWithChat(getActivity(), "http://m.app.example/m/postingsdetails.html?aid=" + rId, "", holeDetailInfo.getText(), holeDetailInfo.getTitle(), "4", holeDetailInfo.getTitle()
                    , holeDetailInfo.getAvatar(), String.valueOf(holeDetailInfo.getT_id()), String.valueOf(holeDetailInfo.getType()));
        }
    }

    /**
     * Builds a new comment sheet each time. The two radio buttons start from the lou and ni
     * fields, and their changes are written back to those fields, so the choices persist after the
     * sheet closes.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_hole_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        SuperButton commentBt = commentView.findViewById(R.id.dialog_comment_bt);
        RadioButton btnLou = commentView.findViewById(R.id.btn_lou);
        RadioButton btnNi = commentView.findViewById(R.id.btn_ni);

        if (ni) {
            btnNi.setChecked(true);
        } else {
            btnNi.setChecked(false);
        }
        if (lou) {
            btnLou.setChecked(true);
        } else {
            btnLou.setChecked(false);
        }

        // Clicking a RadioButton only ever checks it. The handler therefore sets the checked state
        // from the flag itself, which lets a second tap uncheck it.
        btnLou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lou) {
                    btnLou.setChecked(false);
                    lou = false;
                } else {
                    btnLou.setChecked(true);
                    lou = true;
                }
            }
        });

        btnNi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ni) {
                    btnNi.setChecked(false);
                    ni = false;
                } else {
                    btnNi.setChecked(true);
                    ni = true;
                }
            }
        });
        dialog.setContentView(commentView);
        // measure(0, 0) measures the layout with unspecified width and height. Its height then
        // becomes the peek height, so the sheet opens high enough to show the whole input row.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());

        commentBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentText.getText().toString().trim();
                // The text is trimmed, so input made only of spaces counts as empty: a toast is
                // shown and the sheet stays open.
                if (!TextUtils.isEmpty(content)) {
                    dialog.dismiss();
                    addFirComment(content);
                    //隐藏软键盘
                    Utils.showOrHide(getActivity(), commentText);
                    // The field is cleared only after the request has started; addFirComment
                    // already holds the text.
                    commentText.setText("");
                } else {
                    Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reply sheet for the selected comment or sub-comment. The hint shows the target's nickname,
     * and the second radio button is hidden because replies send no is_hide value.
     */
    private void showReplyDialog() {
        relplyDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_hole_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        SuperButton commentBt = commentView.findViewById(R.id.dialog_comment_bt);
        if (!isChild) {
            commentText.setHint("回复 " + selectBean.getNickname() + " 的评论:");
        } else {
            commentText.setHint("回复 " + mSubBean.getNickname() + " 的评论:");
        }
        RadioButton btnLou = commentView.findViewById(R.id.btn_lou);
        btnLou.setVisibility(View.GONE);
        RadioButton btnNi = commentView.findViewById(R.id.btn_ni);
        if (ni) {
            btnNi.setChecked(true);
        } else {
            btnNi.setChecked(false);
        }

        btnNi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ni) {
                    btnNi.setChecked(false);
                    ni = false;
                } else {
                    btnNi.setChecked(true);
                    ni = true;
                }
            }
        });
        relplyDialog.setContentView(commentView);
        commentBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    relplyDialog.dismiss();
                    //隐藏软键盘
                    Utils.showOrHide(getActivity(), commentText);
                    // A sub-comment reply sends mTid as t_cid, is_reply "1" and the sub-comment's
                    // t_sid. A first-level reply sends the comment's own t_cid, is_reply "0" and
                    // t_sid 0. Both set other_uid to the target's uid.
                    if (isChild) {
                        addSecComment(mTid, SPManager.get().getStringValue("uid"), content, mSubBean.getUid(), "1", mSubBean.getT_sid());
                    } else {
                        addSecComment(selectBean.getT_cid(), SPManager.get().getStringValue("uid"), content, selectBean.getUid(), "0", 0);
                    }
                } else {
                    Toast.makeText(getActivity(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        relplyDialog.show();
    }

    /**
     * Posts a first-level comment with the current flags (ni gives is_anonymous "1", lou gives
     * is_hide "1"). On code 200 the returned comment is inserted at position 0, so it shows at the
     * top without a reload.
     */
    public void addFirComment(String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("t_id", rId);
        map.put("is_anonymous", ni ? "1" : "0");
        map.put("text", text);
        map.put("is_hide", !lou ? "0" : "1");
        addSubscription(CircleTwoApiFactory.holeComment(map).subscribe(new Consumer<FirstComBean>() {
            @Override
            public void accept(FirstComBean simpleResponse) throws Exception {
                if (simpleResponse.getCode() == 200) {
                    mDataAdapter.addData(0, simpleResponse.getData());
                    ToastUtils.showShort("评论成功");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    public void addSecComment(int d_clid, String fromUid, String text, int touid, String isid, int sid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", fromUid);
        map.put("t_cid", d_clid);
        map.put("text", text);
        map.put("other_uid", touid);
        map.put("is_anonymous", ni ? "1" : "0");
        map.put("is_reply", isid);
        map.put("t_sid", sid);
        // On code 200 the returned sub-comment is put at the head of the comment_sub list of the
        // comment at selectPos, and only that row is redrawn. selectPos must still refer to the
        // replied-to comment when the response arrives.
        addSubscription(CircleTwoApiFactory.holeCommentSub(map).subscribe(new Consumer<SubCommentBean>() {
            @Override
            public void accept(SubCommentBean simpleResponse) throws Exception {
                if (simpleResponse.getCode() == 200) {
                    ToastUtils.showShort("评论成功");
                    mDataAdapter.getData().get(selectPos).getComment_sub().add(0, simpleResponse.getData());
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
     * Updates the row only after the server confirms. Type 2 clears is_good and decreases good by
     * one; type 1 sets is_good and increases it. Example: good 5 with type 1 becomes 6 with
     * is_good 1.
     */
    public void holeLikeSub(final int pos, int cid, final int type) {
        addSubscription(CircleTwoApiFactory.holeComLike(SPManager.get().getStringValue("uid"), cid, type).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse reponse) throws Exception {
                if (reponse.code == 200) {
                    int g = mDataAdapter.getData().get(pos).getGood();
                    mDataAdapter.getData().get(pos).setIs_good(type == 2 ? 0 : 1);
                    mDataAdapter.getData().get(pos).setGood(type == 2 ? g - 1 : g + 1);
                    mDataAdapter.notifyItemChanged(pos);
                } else {
                    ToastUtils.showShort(reponse.msg);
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
     * Adds the text to the post. On success the detail is reloaded instead of patched, which
     * replaces the append list shown in the header.
     */
    public void holeAppend(String text) {
        addSubscription(CircleTwoApiFactory.holeAppend(SPManager.get().getStringValue("uid"), rId, text).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse reponse) throws Exception {
                if (reponse.code == 200) {
                    ToastUtils.showShort("追加成功");
                    getHoleDetail();
                } else {
                    ToastUtils.showShort(reponse.msg);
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
     * Starts from item.getGood() and changes it by one in the text, the icon and the model
     * together. Example: good 10 with type 1 shows 11 and stores is_good 1; type 2 would show 9
     * and store 0.
     */
    public void holeLike(final int type) {
        addSubscription(CircleTwoApiFactory.holeLike(SPManager.get().getStringValue("uid"), rId, type).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse reponse) throws Exception {
                if (reponse.code == 200) {
                    int good = item.getGood();
                    if (type == 1) {
                        mTvLike.setText(String.valueOf(good + 1));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        mTvLike.setCompoundDrawables(drawable, null, null, null);
                        item.setIs_good(1);
                        item.setGood(good + 1);
                    } else {
                        mTvLike.setText(String.valueOf(good - 1));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        mTvLike.setCompoundDrawables(drawable, null, null, null);
                        item.setIs_good(0);
                        item.setGood(good - 1);
                    }

                } else {
                    ToastUtils.showShort(reponse.msg);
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
     * Sheet for adding to the post, opened from the append button and from the owner menu's edit
     * entry. Cancel only closes it; confirm sends the trimmed text through holeAppend.
     */
    private void showAppendDialog() {
        appendDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.hole_append_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final TextView tv_cancel = commentView.findViewById(R.id.tv_cancel);
        final TextView tv_sure = commentView.findViewById(R.id.tv_sure);
        appendDialog.setContentView(commentView);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    appendDialog.dismiss();
                    //隐藏软键盘
                    Utils.showOrHide(getActivity(), commentText);
                    holeAppend(content);
                } else {
                    Toast.makeText(getActivity(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        appendDialog.show();
    }

    /**
     * 删除帖子
     */
    public void deleteHole() {
        addSubscription(CircleTwoApiFactory.deleteHole(SPManager.get().getStringValue("uid"), rId).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse reponse) throws Exception {
                // On success an event with code 272 is sent through EventBusUtil before the host
                // activity closes.
                if (reponse.code == 200) {
                    EventBusUtil.sendEvent(new MessageEvent<>(272));
                    ToastUtils.showShort("删除成功");
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(reponse.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    public void holeFold(final int fold) {
        // Sends the target state (1 to fold, 0 to unfold) for selectBean's comment. After code 200
        // the model at selectPos is set to the same value and that row is rebound.
        addSubscription(CircleTwoApiFactory.holeFold(SPManager.get().getStringValue("uid"), selectBean.getT_cid(), fold).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse reponse) throws Exception {
                if (reponse.code == 200) {
                    ToastUtils.showShort("操作成功");
                    if (fold == 0) {
                        mDataAdapter.getData().get(selectPos).setIs_fold(0);
                    } else {
                        mDataAdapter.getData().get(selectPos).setIs_fold(1);
                    }
                    mDataAdapter.notifyItemChanged(selectPos);
                } else {
                    ToastUtils.showShort(reponse.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    public void holeReward() {
        // Sends both the post id and the selected comment's id. On success only the comment at
        // selectPos is marked is_reward 1 and rebound.
        addSubscription(CircleTwoApiFactory.holeReward(SPManager.get().getStringValue("uid"), rId, selectBean.getT_cid()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse reponse) throws Exception {
                if (reponse.code == 200) {
                    mDataAdapter.getData().get(selectPos).setIs_reward(1);
                    mDataAdapter.notifyItemChanged(selectPos);
                } else {
                    ToastUtils.showShort(reponse.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    public void deleteCom(int cid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("t_cid", cid);
        // On code 200, if the list holds a single comment it is cleared with setNewData(null);
        // otherwise the entry at selectPos is removed and the removal is animated. The server
        // message is shown as a toast on success and on failure.
        addSubscription(CircleTwoApiFactory.deleteHoleFirCom(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse reponse) throws Exception {
                if (reponse.code == 200) {
                    if (mDataAdapter.getData().size() == 1) {
                        mDataAdapter.setNewData(null);
                    } else {
                        mDataAdapter.getData().remove(selectPos);
                        mDataAdapter.notifyItemRemoved(selectPos);
                    }
                }
                ToastUtils.showShort(reponse.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

}
