/*
 * Shows one top-level comment, chosen by the id passed to newInstance, along with its list of
 * sub-comments, and lets the user like, reply to, report or delete comments through network calls.
 * initView reads the id and wires the listeners, and onLazyInitView starts the first load, which
 * fills the header and sets item. Most actions return early until item is set. Tapping a row
 * stores the target in isChild, mSubBean and selectPos, which the action sheet, the reply dialog
 * and deleteCom then read. The anonymity flag ni is shared by the page radio button and the reply
 * dialog's radio button, and every request is registered through addSubscription.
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
import android.widget.RadioButton;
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
import com.garteren.ysy.module.circletwo.adapter.AllComAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.FirstComBean;
import com.garteren.ysy.module.circletwo.bean.HoleCommentBean;
import com.garteren.ysy.module.circletwo.bean.SubCommentBean;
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
 * Returns no presenter; each request is built with CircleTwoApiFactory and registered through
 * addSubscription, and its result is applied to the views inside the success consumer.
 */
public class AllCommentFragment extends BaseFragment {


    /**
     * Holds the action sheet built by popBottomGame so that dialogClick can dismiss it before
     * running the chosen action.
     */
    private CustomDialog bottomDialog;
    /**
     * Id read from the arguments bundle and sent with both the detail request and the top-level
     * like request.
     */
    private int rId;
    private NavigationLayout mNavigation;
    private CircleImageView mImgHead;
    private TextView mTvTitle;
    private TextView mTvTimeHole;
    private TextView mTvLike;
    private TextView mTvContent;
    private SuperButton btn_talk;
    private RecyclerView mRlChild;
    private BottomSheetDialog relplyDialog;
    private RadioButton radioNi;
    private AllComAdapter allComAdapter;
    /**
     * Stays 1 here and is sent only with the detail request, so each load fetches the same page.
     */
    private int page = 1;
    /**
     * Index of the last tapped row; deleteCom removes this position once the server answers with
     * code 200.
     */
    private int selectPos;
    private YsyPopWindow mListPopWindow;

    /**
     * Top-level comment from the last successful load, or null before then; the like click and
     * showReplyDialog return early while it is null.
     */
    HoleCommentBean.DataBean item = null;
    /**
     * Anonymity choice, sent as is_anonymous "1" or "0" when a reply is posted.
     */
    private boolean ni = false;
    /**
     * True when the action targets a tapped sub-comment (mSubBean); false when it targets the
     * top-level comment through btn_talk.
     */
    private boolean isChild = false;
    HoleCommentBean.DataBean.CommentSubBean mSubBean = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Expects the bundle set by newInstance; a fragment created without arguments has no
        // bundle to read here.
        rId = getArguments().getInt("id");
        mNavigation = mRootView.findViewById(R.id.navigation);
        mImgHead = mRootView.findViewById(R.id.img_head);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        btn_talk = mRootView.findViewById(R.id.btn_talk);
        btn_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the target so the reply goes to the top-level comment even if a row was
                // tapped earlier.
                isChild = false;
                showReplyDialog();
            }
        });
        mTvTimeHole = mRootView.findViewById(R.id.tv_time_hole);
        mTvLike = mRootView.findViewById(R.id.tv_like);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mRlChild = mRootView.findViewById(R.id.rl_child);
        radioNi = mRootView.findViewById(R.id.btn_ni);
        // A RadioButton does not uncheck itself when clicked again, so the click is handled
        // manually and the checked state is kept equal to ni.
        radioNi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ni) {
                    radioNi.setChecked(false);
                    ni = false;
                } else {
                    radioNi.setChecked(true);
                    ni = true;
                }
            }
        });
        mRlChild.setLayoutManager(new LinearLayoutManager(getActivity()));
        allComAdapter = new AllComAdapter();
        mRlChild.setAdapter(allComAdapter);
        mTvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    return;
                }
                // is_good 1 means already liked, so type 2 is sent to remove the like; otherwise
                // type 1 adds one.
                if (item.getIs_good() == 1) {
                    holeLike(2);
                } else {
                    holeLike(1);
                }
            }
        });
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        allComAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the like view inside a row is handled; clicks on any other child view are
                // ignored.
                if (view.getId() == R.id.tv_like) {
                    if (allComAdapter.getData().get(position).getIs_good() == 1) {
                        holeSubLike(position, allComAdapter.getData().get(position).getT_sid(), 2);
                    } else {
                        holeSubLike(position, allComAdapter.getData().get(position).getT_sid(), 1);
                    }
                }
            }
        });
        allComAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records which sub-comment was tapped before the sheet opens; the reply, report
                // and delete actions all depend on these three fields.
                isChild = true;
                selectPos = position;
                mSubBean = allComAdapter.getData().get(position);
                popBottomGame(allComAdapter.getData().get(position).getUid());
            }
        });
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_all_comment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load runs here instead of in initView, so data is requested only on lazy
        // initialisation.
        getHoleDetailHole();
    }

    /**
     * Builds a fresh bottom sheet each time it is called; the tv_zhe and tv_reward entries are
     * always hidden.
     */
    private void popBottomGame(int comUid) {
        View view = View.inflate(getActivity(), R.layout.dialog_comment, null);

        TextView mTvComment = (TextView) view.findViewById(R.id.tv_comment);
        TextView mTvReport = (TextView) view.findViewById(R.id.tv_report);
        TextView mTvZhe = (TextView) view.findViewById(R.id.tv_zhe);
        TextView mTvReward = (TextView) view.findViewById(R.id.tv_reward);
        TextView mTvDelete = (TextView) view.findViewById(R.id.tv_delete);
        mTvZhe.setVisibility(View.GONE);
        mTvReward.setVisibility(View.GONE);
        mTvComment.setOnClickListener(dialogClick);
        mTvReport.setOnClickListener(dialogClick);
        mTvDelete.setOnClickListener(dialogClick);
        //如果是自己的动态则 只能删除
        if (SPManager.get().getStringValue("uid").equals(String.valueOf(comUid))) {
            mTvReport.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.VISIBLE);
        }
        bottomDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemHeight(0.4f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        bottomDialog.show();
    }

    private View.OnClickListener dialogClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sheet is dismissed before the action so that it does not stay open under a reply
            // sheet or a new activity.
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.tv_comment:
                    // isChild is still true from the row tap, so the reply targets mSubBean.
                    showReplyDialog();
                    break;
                case R.id.tv_delete:
                    deleteCom();
                    break;
                case R.id.tv_report:
                    // A sub-comment is reported with module "5" and its t_sid; the top-level
                    // comment is reported with module "4" and its t_cid.
                    if (isChild) {
                        Bundle bundle = new Bundle();
                        bundle.putString("module", "5");
                        bundle.putString("p_id", String.valueOf(mSubBean.getT_sid()));
                        Intent intent = new Intent(getActivity(), ReportActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("module", "4");
                        bundle.putString("p_id", String.valueOf(item.getT_cid()));
                        Intent intent = new Intent(getActivity(), ReportActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Creates a new bottom sheet on every call, and its hint names the author of the reply target.
     */
    private void showReplyDialog() {
        if (item == null) {
            return;
        }
        relplyDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_hole_layout,
                null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        SuperButton send = commentView.findViewById(R.id.dialog_comment_bt);
        if (!isChild) {
            commentText.setHint("回复 " + item.getNickname() + " 的评论:");
        } else {
            commentText.setHint("回复 " + mSubBean.getNickname() + " 的评论:");
        }
        RadioButton btnLou = commentView.findViewById(R.id.btn_lou);
        btnLou.setVisibility(View.GONE);
        RadioButton btnNi = commentView.findViewById(R.id.btn_ni);
        // Starts the dialog's radio button from ni so that a choice made on the page carries over;
        // the toggle below writes back to the same flag.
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

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // toast instead of sending.
                String content = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    relplyDialog.dismiss();
                    Utils.showOrHide(getActivity(), commentText);
                    // A sub-comment reply sends is_reply "1", the sub-comment author as other_uid
                    // and its t_sid; a top-level reply sends "0", the top author and sid 0.
                    if (isChild) {
                        addSecComment(item.getT_cid(), SPManager.get().getStringValue("uid"), content, mSubBean.getUid(), "1", mSubBean.getT_sid());
                    } else {
                        addSecComment(item.getT_cid(), SPManager.get().getStringValue("uid"), content, item.getUid(), "0", 0);
                    }
                } else {
                    Toast.makeText(getActivity(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        relplyDialog.show();

    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    public static AllCommentFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        AllCommentFragment fragment = new AllCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Updates the row at pos only after a code 200 reply. For example, with good 5, type 1 gives
     * is_good 1 and good 6, and type 2 gives is_good 0 and good 4; pos is the index captured at
     * click time.
     */
    public void holeSubLike(final int pos, int tid, final int type) {
        addSubscription(CircleTwoApiFactory.holeSubLike(SPManager.get().getStringValue("uid"), tid, type).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                if (simpleResponse.code == 200) {
                    int good = allComAdapter.getData().get(pos).getGood();
                    allComAdapter.getData().get(pos).setIs_good(type == 2 ? 0 : 1);
                    allComAdapter.getData().get(pos).setGood(type == 2 ? good - 1 : good + 1);
                    allComAdapter.notifyItemChanged(pos);
                } else {
                    ToastUtils.showShort(simpleResponse.msg);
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
     * On success, updates the header count, the icon and item together, so the next click reads
     * the new is_good and sends the opposite type.
     */
    public void holeLike(final int type) {
        addSubscription(CircleTwoApiFactory.holeComLike(SPManager.get().getStringValue("uid"), rId, type).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                if (simpleResponse.code == 200) {
                    int good = item.getGood();
                    if (type == 1) {
                        mTvLike.setText(String.valueOf(good + 1));
                        Drawable bean = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
                        // setCompoundDrawables draws a drawable using its bounds, so the bounds
                        // are set to its intrinsic size first; without this the icon would not
                        // show.
                        bean.setBounds(0, 0, bean.getIntrinsicWidth(), bean.getIntrinsicHeight());
                        mTvLike.setCompoundDrawables(bean, null, null, null);
                        item.setIs_good(1);
                        item.setGood(good + 1);
                    } else {
                        mTvLike.setText(String.valueOf(good - 1));
                        Drawable bean = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
                        bean.setBounds(0, 0, bean.getIntrinsicWidth(), bean.getIntrinsicHeight());
                        mTvLike.setCompoundDrawables(bean, null, null, null);
                        item.setIs_good(0);
                        item.setGood(good - 1);
                    }
                } else {
                    ToastUtils.showShort(simpleResponse.msg);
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
     * Replaces item and the adapter's rows with the response, so a reload discards local changes
     * such as inserted replies or removed rows.
     */
    public void getHoleDetailHole() {
        addSubscription(CircleTwoApiFactory.holeCommentAll(SPManager.get().getStringValue("uid"), rId, page).subscribe(new Consumer<FirstComBean>() {
            @Override
            public void accept(FirstComBean holeDetailTwo) throws Exception {
                item = holeDetailTwo.getData();
                GlideUtil.load(getActivity(), item.getAvatar(), mImgHead);
                mTvTitle.setText(item.getNickname());
                mTvContent.setText(item.getText());
                mTvTimeHole.setText("发布于" + DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));
                mTvLike.setText("" + item.getGood());
                if (item.getIs_good() == 1) {
                    Drawable bean = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
                    bean.setBounds(0, 0, bean.getIntrinsicWidth(), bean.getIntrinsicHeight());
                    mTvLike.setCompoundDrawables(bean, null, null, null);
                } else {
                    Drawable bean = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
                    bean.setBounds(0, 0, bean.getIntrinsicWidth(), bean.getIntrinsicHeight());
                    mTvLike.setCompoundDrawables(bean, null, null, null);
                }
                // replaceData swaps the whole list for the sub-comments of this response.
                allComAdapter.replaceData(holeDetailTwo.getData().getComment_sub());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * @param d_clid    评论id
     * @param uid       用户id
     * @param text      内容
     * @param other_uid 被回复用户id
     * @param is_reply  0 我评论别人 1我回复别人
     * @param sid       sid
     */
    public void addSecComment(int d_clid, String uid, String text, int other_uid, String is_reply, int sid) {
        // The keys of the map are the request fields; is_anonymous is taken from ni when send is
        // pressed, not when the dialog opened.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("uid", uid);
        stringObjectMap.put("t_cid", d_clid);
        stringObjectMap.put("text", text);
        stringObjectMap.put("other_uid", other_uid);
        stringObjectMap.put("is_anonymous", ni ? "1" : "0");
        stringObjectMap.put("is_reply", is_reply);
        stringObjectMap.put("t_sid", sid);
        addSubscription(CircleTwoApiFactory.holeCommentSub(stringObjectMap).subscribe(new Consumer<SubCommentBean>() {
            @Override
            public void accept(SubCommentBean dyDetailBean) throws Exception {
                if (dyDetailBean.getCode() == 200) {
                    ToastUtils.showShort("评论成功");
                    // The new reply returned by the server is inserted at position 0 without a
                    // reload; a non-200 code shows nothing.
                    allComAdapter.addData(0, dyDetailBean.getData());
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
     * Deletes the sub-comment held in mSubBean by its t_sid, so it relies on a row having been
     * tapped before the sheet's delete entry.
     */
    public void deleteCom() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("uid", SPManager.get().getStringValue("uid"));
        stringObjectMap.put("t_sid", mSubBean.getT_sid());
        addSubscription(CircleTwoApiFactory.deleteHoleSecCom(stringObjectMap).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                if (simpleResponse.code == 200) {
                    // Removes the row from the adapter's backing list and then notifies that
                    // position, so the RecyclerView animates the removal; selectPos must still
                    // point at the same row.
                    allComAdapter.getData().remove(selectPos);
                    allComAdapter.notifyItemRemoved(selectPos);
                }
                // The server message is shown whatever the code, so both success and failure give
                // feedback.
                ToastUtils.showShort(simpleResponse.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }
}
