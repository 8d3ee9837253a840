/*
 * Shows a single comment with its nested replies and lets the current user like, reply to, report
 * or delete them. initView reads the comment id and the string id from the arguments, binds the
 * views and wires every click. onLazyInitView then calls getHoleDetailHole, which fills the header
 * and the reply list and stores the loaded comment in item. Every network call is registered
 * through addSubscription. Each response handler changes item or the adapter's data in place, so
 * the screen reflects a change without reloading. The click handlers share the fields isChild,
 * selectPos and mSubBean, so a row tap must set them before the bottom dialog or the reply dialog
 * reads them.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.circle.api.CircleApiFactory;
import com.garteren.ysy.module.circletwo.adapter.AllComDyAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.AllCommentDyBean;
import com.garteren.ysy.module.circletwo.bean.ChildCommentBean;
import com.garteren.ysy.module.circletwo.bean.CommentResponse;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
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

/**
 * Takes no presenter: getPresenter returns null, and the fragment calls the API factories directly
 * from its own methods.
 */
public class AllCommentDyFragment extends BaseFragment {
    ImageView img_sex;
    TextView tvAge;
    ImageView imgVip;
    ImageView imgAuth;
    private CircleImageView mImgHead;
    private TextView mTvTitle;
    private SuperButton btn_talk;
    private TextView mTvTimeHole;
    private TextView mTvLike;
    private TextView mTvContent;
    private RecyclerView mRlChild;
    private NavigationLayout mNavigation;
    private YsyPopWindow mListPopWindow;
    private CustomDialog bottomDialog;
    private BottomSheetDialog relplyDialog;
    private AllComDyAdapter allComAdapter;
    /**
     * Id of the top-level comment, read from the "id" argument. It is sent as d_cid when loading,
     * as the comment id when liking, and with deleteFirCom and the report screen.
     */
    private int rId;
    /**
     * Read from the "d_id" argument and passed only to the like call for the top-level comment.
     */
    private String d_id;
    private int page = 1;
    /**
     * The loaded top-level comment. It stays null until the first successful load, which is why
     * the head, like and reply handlers return early or skip their work while it is null.
     */
    AllCommentDyBean.DataBean item = null;
    /**
     * Chooses the reply target: false replies to item, true replies to mSubBean. The talk button
     * sets it to false and a row tap sets it to true, so it always reflects the last entry point
     * used.
     */
    private boolean isChild = false;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_all_comment_dy;
    }

    /**
     * Packs both ids into the arguments Bundle so initView can read them back after the fragment
     * is re-created. Creating the fragment any other way leaves getArguments null and initView
     * fails.
     */
    public static AllCommentDyFragment newInstance(String d_id, int itemId) {
        Bundle args = new Bundle();
        args.putInt("id", itemId);
        args.putString("d_id", d_id);
        AllCommentDyFragment fragment = new AllCommentDyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // If the "id" key is missing, getInt returns 0, and that 0 is then sent to every request
        // as the comment id.
        rId = getArguments().getInt("id");
        d_id = getArguments().getString("d_id");
        mNavigation = mRootView.findViewById(R.id.navigation);
        img_sex = mRootView.findViewById(R.id.img_sex);
        tvAge = mRootView.findViewById(R.id.tv_age_common);
        imgVip = mRootView.findViewById(R.id.img_vip);
        imgAuth = mRootView.findViewById(R.id.img_auth);
        mImgHead = (CircleImageView) mRootView.findViewById(R.id.img_head);
        // Opens another user's profile only when the comment's author differs from the stored
        // "uid". Tapping your own avatar does nothing.
        mImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    if (!SPManager.get().getStringValue("uid").equals(item.getUid())) {
                        Intent intent = IntentUtil.getOtherIntent(getActivity());
                        intent.putExtra("id", String.valueOf(item.getUid()));
                        startActivity(intent);
                    }
                }
            }
        });
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        btn_talk = (SuperButton) mRootView.findViewById(R.id.btn_talk);
        btn_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets isChild here because an earlier row tap may have left it true, which
                // would send this reply to the last tapped sub-comment instead of the top-level
                // one.
                isChild = false;
                if (item == null) {
                    return;
                }
                showReplyDialog();
            }
        });
        mTvTimeHole = (TextView) mRootView.findViewById(R.id.tv_time_hole);
        mTvLike = (TextView) mRootView.findViewById(R.id.tv_like);
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mRlChild = (RecyclerView) mRootView.findViewById(R.id.rl_child);
        mRlChild.setLayoutManager(new LinearLayoutManager(getActivity()));
        allComAdapter = new AllComDyAdapter();
        mRlChild.setAdapter(allComAdapter);

        mTvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // Toggles the like state: whatgood 1 sends type 2, and anything else sends type 1.
                // For example, whatgood 0 leads to holeLike(1).
                if (item.getWhatgood() == 1) {
                    holeLike(2);
                } else {
                    holeLike(1);
                }
            }
        });


        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopListOtherView();
            }
        });
        // Child clicks inside a reply row. The avatar opens the author's profile unless it is the
        // current user, and the like view toggles that reply's like through holeSubLike using the
        // row position.
        allComAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_head:
                        // getUid is turned into a String with String.valueOf before the
                        // comparison, because the stored "uid" is a String.
                        if (!SPManager.get().getStringValue("uid").equals(String.valueOf(((ChildCommentBean) allComAdapter.getData().get(position)).getUid()))) {
                            Intent intent = IntentUtil.getOtherIntent(getActivity());
                            intent.putExtra("id", String.valueOf(((ChildCommentBean) allComAdapter.getData().get(position)).getUid()));
                            startActivity(intent);
                        }
                        break;
                    case R.id.tv_like:
                        // Uses the same toggle rule as the header: a row whose whatgood is 1 is
                        // unliked with type 2, and any other row is liked with type 1.
                        if (((ChildCommentBean) allComAdapter.getData().get(position)).getWhatgood() == 1) {
                            holeSubLike(position, ((ChildCommentBean) allComAdapter.getData().get(position)).getD_sid(), 2);
                        } else {
                            holeSubLike(position, ((ChildCommentBean) allComAdapter.getData().get(position)).getD_sid(), 1);
                        }
                        break;
                }
            }
        });
        // A tap on a row records three things before opening the action sheet: the row index for
        // deleteSecCom, the reply bean for the report, delete and reply actions, and isChild true
        // so a reply targets this row.
        allComAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isChild = true;
                selectPos = position;
                mSubBean = ((ChildCommentBean) allComAdapter.getData().get(position));
                popBottomGame(String.valueOf(mSubBean.getUid()));
            }
        });
    }

    /**
     * Index of the last tapped reply row. deleteSecCom removes the adapter item at this index once
     * the server confirms.
     */
    private int selectPos = 0;

    /**
     * The last tapped reply. dialogClick and showReplyDialog read it, so it must be set by the row
     * tap before either runs.
     */
    ChildCommentBean mSubBean = null;
    /**
     * Shared listener for the three actions in the reply action sheet. It dismisses the sheet
     * first, so the sheet is closed whichever action runs.
     */
    private View.OnClickListener dialogClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.tv_comment_com:
                    showReplyDialog();
                    break;
                case R.id.tv_report_com:
                    Bundle data = new Bundle();
                    // Module "10" together with the reply's d_sid reports a nested reply. The
                    // top-level report in showPopListOtherView uses "9" with rId.
                    data.putString("module", "10");
                    data.putString("p_id", String.valueOf(mSubBean.getD_sid()));
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                    break;
                // Deletes the reply whose id is mSubBean's d_sid. The row removed on success is
                // chosen by selectPos, which was set in the same row tap.
                case R.id.tv_delete_com:
                    deleteSecCom(String.valueOf(mSubBean.getD_sid()));
                    break;
            }
        }
    };

    /**
     * Builds a bottom sheet of reply actions for the reply by uid. Only when uid matches the
     * stored "uid" does it force delete visible and report gone; otherwise the layout's own
     * visibility stands.
     */
    private void popBottomGame(String uid) {
        View view = View.inflate(getActivity(), R.layout.dialog_dynamic_comment, null);
        TextView mComment = view.findViewById(R.id.tv_comment_com);
        TextView mReport = view.findViewById(R.id.tv_report_com);
        TextView mDelete = view.findViewById(R.id.tv_delete_com);
        if (SPManager.get().getStringValue("uid").equals(uid)) {
            mDelete.setVisibility(View.VISIBLE);
            mReport.setVisibility(View.GONE);
        }
        mComment.setOnClickListener(dialogClick);
        mReport.setOnClickListener(dialogClick);
        mDelete.setOnClickListener(dialogClick);
        // The sheet is anchored to the bottom and can be dismissed by touching outside. The new
        // instance replaces bottomDialog, which dialogClick dismisses.
        bottomDialog = new CustomDialog
                .Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemHeight(0.4f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        bottomDialog.show();
    }

    /**
     * Shows the navigation-bar menu for the top-level comment. The author sees only delete, and
     * everyone else sees only report.
     */
    private void showPopListOtherView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment_more, null);
        TextView reportTv = contentView.findViewById(R.id.tv_report);
        TextView deleteTv = contentView.findViewById(R.id.tv_delete);
        // Before item has loaded, the author is unknown, so the menu falls back to report only.
        if (item != null) {
            if (item.getUid().equals(SPManager.get().getStringValue("uid"))) {
                reportTv.setVisibility(View.GONE);
                deleteTv.setVisibility(View.VISIBLE);
            } else {
                deleteTv.setVisibility(View.GONE);
                reportTv.setVisibility(View.VISIBLE);
            }
        } else {
            deleteTv.setVisibility(View.GONE);
            reportTv.setVisibility(View.VISIBLE);
        }
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the popup before acting. mListPopWindow is assigned at the end of this
                // method, so it is already set by the time a menu item can be tapped.
                mListPopWindow.dissmiss();
                deleteFirCom(rId);
            }
        });
        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
                Bundle data = new Bundle();
                // Module "9" with p_id set to rId reports the top-level comment itself.
                data.putString("module", "9");
                data.putString("p_id", String.valueOf(rId));
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtras(data);
                startActivity(intent);
            }
        });
        // The popup is 180dp wide and is shown below the right navigation button, shifted 150dp to
        // the left by the negative x offset.
        mListPopWindow = new YsyPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(true)
                .size(Utils.dp2px(180), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(mRootView.findViewById(R.id.right_btn), Utils.dp2px(-150), Utils.dp2px(0));
    }


    /**
     * The comment and its replies are loaded here, on lazy init, rather than in initView.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getHoleDetailHole();
    }

    /**
     * Builds a new bottom-sheet reply dialog on each call. It depends on item, and on mSubBean
     * when isChild is true, so a caller must ensure the chosen one is non-null; the talk button
     * checks item first.
     */
    private void showReplyDialog() {
        relplyDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        SuperButton commentBt = (SuperButton) commentView.findViewById(R.id.dialog_comment_bt);
        // The hint names the person being replied to, taken from item or from mSubBean according
        // to isChild.
        if (!isChild) {
            commentText.setHint("回复 " + item.getNickname() + " " + "的评论:");
        } else {
            commentText.setHint("回复 " + mSubBean.getNickname() + " " + "的评论:");
        }

        relplyDialog.setContentView(commentView);
        //评论回复事件
        commentBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed first, so input made only of whitespace counts as empty: it
                // shows a toast and keeps the dialog open.
                String trim = commentText.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(getActivity(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    relplyDialog.dismiss();
                    Utils.showOrHide(getActivity(), commentText);
                    // Both branches post under the top-level comment's d_cid. A reply to a
                    // sub-comment sends is_reply "1" and that reply's d_sid, while a direct reply
                    // sends "0" and 0.
                    if (isChild) {
                        addSecComment(item.getD_cid(), SPManager.get().getStringValue("uid"), trim, "1", mSubBean.getD_sid());
                    } else {
                        addSecComment(item.getD_cid(), SPManager.get().getStringValue("uid"), trim, "0", 0);
                    }
                }
            }
        });
        //发布弹框
        relplyDialog.show();
    }

    /**
     * Likes (type 1) or unlikes (type 2) the reply with id tid. On code 200 it updates the bean at
     * index pos locally and redraws that single row. Any other code shows the server message, and
     * a thrown error is only logged.
     */
    public void holeSubLike(final int pos, int tid, final int type) {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("d_sid", tid);
        postMap.put("uid", SPManager.get().getStringValue("uid"));
        postMap.put("type", type);
        addSubscription(CircleTwoApiFactory.dyChildLike(postMap)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse responseBody) throws Exception {
                        if (responseBody.code == 200) {
                            // pos is the adapter index captured when the row was tapped and is
                            // reused here without a new lookup. As an example, good 3 with type 2
                            // becomes whatgood 0 and good 2.
                            int good = ((ChildCommentBean) allComAdapter.getData().get(pos)).getGood();
                            ((ChildCommentBean) allComAdapter.getData().get(pos)).setWhatgood(type == 2 ? 0 : 1);
                            ((ChildCommentBean) allComAdapter.getData().get(pos)).setGood(type == 2 ? good - 1 : good + 1);
                            // notifyItemChanged rebinds only this row, so the adapter renders the
                            // new count and icon from the updated bean.
                            allComAdapter.notifyItemChanged(pos);
                        } else {
                            ToastUtils.showShort(responseBody.msg);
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
     * Likes (type 1) or unlikes (type 2) the top-level comment. It reads item.getUid() while
     * building the request, so it must only be called after item has loaded, which the like button
     * guarantees.
     */
    public void holeLike(final int type) {
        String uid = SPManager.get().getStringValue("uid");
        // Sends d_id, the current uid, the type, rId and the comment author's uid to the like
        // endpoint.
        addSubscription(CircleApiFactory.dyLikeOrNot(d_id, uid, type, rId, item.getUid())
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse bodyResponse) throws Exception {
                        // Only code 200 changes anything locally. Any other code shows the
                        // server's message and leaves the count and icon as they were.
                        if (bodyResponse.code == 200) {
                            // Applies the count change locally instead of reloading. For example,
                            // good 5 with type 1 shows "6", switches to the filled icon and stores
                            // whatgood 1 and good 6.
                            int good = item.getGood();
                            if (type == 1) {
                                mTvLike.setText(String.valueOf(good + 1));
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
                                // setCompoundDrawables draws the drawable using its current
                                // bounds, so the bounds are set to its intrinsic size first;
                                // without this the icon would have empty bounds and not appear.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                mTvLike.setCompoundDrawables(drawable, null, null, null);
                                item.setWhatgood(1);
                                item.setGood(good + 1);
                            } else {
                                mTvLike.setText(String.valueOf(good - 1));
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                mTvLike.setCompoundDrawables(drawable, null, null, null);
                                item.setWhatgood(0);
                                item.setGood(good - 1);
                            }
                        } else {
                            ToastUtils.showShort(bodyResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                }));
    }

    /***
     * 加载评论详情及其子评论
     */
    public void getHoleDetailHole() {
        // Requests the comment and its replies with the comment id, the current uid and page. page
        // starts at 1 and is not changed anywhere in this class.
        Map<String, Object> map = new HashMap<>();
        map.put("d_cid", rId);
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("page", page);
        addSubscription(CircleTwoApiFactory.getDyAllComment(map).subscribe(new Consumer<AllCommentDyBean>() {
            @Override
            public void accept(AllCommentDyBean holeDetailTwo) throws Exception {
                // Stores the loaded comment so the click handlers can use it. Until this runs,
                // those handlers skip their work because item is null.
                item = holeDetailTwo.getData();
                GlideUtil.load(getActivity(), item.getAvatar(), mImgHead);
                mTvTitle.setText(item.getNickname());
                mTvContent.setText(item.getText());
                mTvTimeHole.setText(DateTimeUitl.getStandardDate(String.valueOf(item.getUpdate_time())));
                mTvLike.setText(item.getGood() + "");
                // The icon follows whatgood: 1 gives the filled like icon, and any other value
                // gives the normal one.
                if (item.getWhatgood() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvLike.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvLike.setCompoundDrawables(drawable, null, null, null);
                }

                img_sex.setVisibility(View.VISIBLE);
                tvAge.setVisibility(View.VISIBLE);
                tvAge.setText(item.getAge());
                img_sex.setImageResource(item.getGender() == 1 ? R.drawable.home_icon_male : R.drawable.home_icon_female);
                // Maps vip_grade 1 to 3 onto three badge images and hides the badge for 0. Any
                // other value leaves imgVip as it already was.
                switch (item.getVip_grade()) {
                    case 0:
                        imgVip.setVisibility(View.GONE);
                        break;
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

                if (item.getIs_avatar() == 1) {
                    imgAuth.setVisibility(View.VISIBLE);
                } else {
                    imgAuth.setVisibility(View.GONE);
                }

                // replaceData swaps the adapter's whole list for the server's sub list, so a
                // reload does not duplicate rows.
                allComAdapter.replaceData(holeDetailTwo.getData().getSub());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * 添加二级评论
     */
    public void addSecComment(int d_clid, String uid, String content, String is_reply, int sid) {
        // Posts a reply under the comment d_clid. is_reply and sid tell the server whether the
        // reply targets a sub-comment, as chosen in showReplyDialog.
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("uid", uid);
        postMap.put("d_cid", d_clid);
        postMap.put("text", content);
        postMap.put("is_reply", is_reply);
        postMap.put("d_sid", sid);
        addSubscription(CircleTwoApiFactory.dySecComment(postMap)
                .subscribe(new Consumer<CommentResponse>() {
                    @Override
                    public void accept(CommentResponse commentResponse) throws Exception {
                        // A code other than 200 is silent: nothing is shown and the list is left
                        // unchanged.
                        if (commentResponse.getCode() == 200) {
                            ToastUtils.showShort("评论成功");
                            // Inserts the reply returned by the server at the top of the list, so
                            // it appears at once without reloading.
                            allComAdapter.addData(0, commentResponse.getData());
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
     * Deletes the top-level comment by id. On code 200 it leaves the screen through pop(), because
     * there is nothing left to show. The server message is toasted whether or not the delete
     * succeeded.
     */
    public void deleteFirCom(int d_cid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("d_c_id", d_cid);
        addSubscription(CircleApiFactory.deleteDyComment(map)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse commentResponse) throws Exception {
                        // Only a code of 200 closes the screen; any other code stays on the page
                        // and shows just the message.
                        if (commentResponse.code == 200) {
                            pop();
                        }
                        ToastUtils.showShort(commentResponse.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                }));
    }

    /**
     * Deletes a reply by its id string. On code 200 it removes the row at selectPos from the
     * adapter's list, and the message is toasted in every case.
     */
    public void deleteSecCom(String tid) {
        addSubscription(CircleApiFactory.deleteDySecComment(tid, SPManager.get().getStringValue("uid"))
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse commentResponse) throws Exception {
                        if (commentResponse.code == 200) {
                            // Removing the item from getData() and then calling notifyItemRemoved
                            // keeps the list and the RecyclerView in step, so the row animates out
                            // instead of the whole list being rebound.
                            allComAdapter.getData().remove(selectPos);
                            allComAdapter.notifyItemRemoved(selectPos);
                        }
                        ToastUtils.showShort(commentResponse.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                }));
    }
}
