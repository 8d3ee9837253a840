/*
 * Searches the signed-in user's relationship lists by keyword and shows the response in three
 * groups (mutual, liked by the user, liking the user), each with a count button, a list and a
 * container. initView binds the views, adapters and listeners. The keyboard's search action then
 * calls search, which posts the stored uid and the query through MineApiFactory.searchClose. The
 * success consumer shows or hides each group and refills its adapter. Tapping an avatar in the
 * mutual list, or a row in the other two, opens another user's page unless that row is the user's
 * own uid.
 */
package com.garteren.ysy.module.mine.business.close;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.adapter.CloseAdapter;
import com.garteren.ysy.module.mine.adapter.close.CloseEachAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.SearchCloseBean;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.garteren.ysy.widget.NoScroolManager;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class CloseSearchFragment extends BaseFragment {

    /**
     * Returns null, so this fragment has no presenter; the request goes straight through
     * MineApiFactory and is handed to addSubscription.
     */
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    /**
     * Layout that supplies every view id looked up in initView.
     */
    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_search_close;
    }

    /**
     * Query box; its keyboard search action is the only caller of search.
     */
    MyEditText mSearchText;

    private TextView mCancel;
    //each
    private SuperButton mBtnEach;
    private RecyclerView mRlEach;
    /**
     * Mutual-group adapter. Unlike the other two, it reacts to a click on the avatar child view,
     * not to whole-row clicks.
     */
    private CloseEachAdapter closeEachAdapter;
    private LinearLayout mLayEach;
    //ilike
    private LinearLayout mLayIlike;
    private SuperButton mBtnILike;
    private RecyclerView mRlILike;
    /**
     * The other two groups share the CloseAdapter row type and the same profile-opening rule.
     */
    private CloseAdapter iLikeAdapter;
    //like me
    private LinearLayout mLayLikeme;
    private RecyclerView mRlLikeMe;
    private SuperButton mBtnLikeMe;
    private CloseAdapter likeMeAdapter;

    /**
     * Views are looked up first, because the calls after them use those fields. Each adapter is
     * also attached before its listener is registered.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mSearchText = (MyEditText) mRootView.findViewById(R.id.et_search);
        mCancel = (TextView) mRootView.findViewById(R.id.cancel);
        mBtnEach = (SuperButton) mRootView.findViewById(R.id.btn_each);
        mRlEach = (RecyclerView) mRootView.findViewById(R.id.rl_each);
        mLayEach = (LinearLayout) mRootView.findViewById(R.id.lay_each);
        mLayIlike = (LinearLayout) mRootView.findViewById(R.id.lay_ilike);
        mLayLikeme = (LinearLayout) mRootView.findViewById(R.id.lay_likeme);
        mBtnILike = (SuperButton) mRootView.findViewById(R.id.btn_i_like);
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        mRlILike = (RecyclerView) mRootView.findViewById(R.id.rl_i_like);
        mBtnLikeMe = (SuperButton) mRootView.findViewById(R.id.btn_like_me);
        mRlLikeMe = (RecyclerView) mRootView.findViewById(R.id.rl_like_me);
        mRlLikeMe.setLayoutManager(new NoScroolManager(getActivity()));
        mRlEach.setLayoutManager(new NoScroolManager(getActivity()));
        mRlILike.setLayoutManager(new NoScroolManager(getActivity()));
        // Only the I-like and like-me lists get a vertical divider half a dp thick, converted to
        // pixels for the device density; the mutual list has none.
        mRlLikeMe.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 0.5f), R.color.line_color));
        mRlILike.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 0.5f), R.color.line_color));
        // Cancel finishes the whole host activity, not just this fragment.
        mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. It returns true to consume the action,
                // while any other action returns false so default handling goes on. The keyboard
                // is hidden first, using the window token of the focused view.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // The query is sent as typed, with no trimming, so an empty box still sends a
                    // request.
                    search(mSearchText.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
        closeEachAdapter = new CloseEachAdapter();
        iLikeAdapter = new CloseAdapter();
        likeMeAdapter = new CloseAdapter();
        mRlEach.setAdapter(closeEachAdapter);
        mRlILike.setAdapter(iLikeAdapter);
        mRlLikeMe.setAdapter(likeMeAdapter);
        // Only a click on the img_head_other child view opens a profile; clicks on other child
        // views are ignored.
        closeEachAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.img_head_other) {
                    // Compares the stored uid string with the row's numeric uid turned into text.
                    // For example, stored "42" and row uid 42 give "42" on both sides, so tapping
                    // your own entry opens nothing.
                    if (!SPManager.get().getStringValue("uid").equals(String.valueOf(closeEachAdapter.getData().get(position).getUid()))) {
                        Intent otherIntent = IntentUtil.getOtherIntent(getActivity());
                        // The profile target goes in as the string extra "id".
                        otherIntent.putExtra("id", String.valueOf(closeEachAdapter.getData().get(position).getUid()));
                        startActivity(otherIntent);
                    }
                }
            }
        });
        // Same self-check as the mutual list, but triggered by tapping the whole row.
        iLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SPManager.get().getStringValue("uid").equals(String.valueOf(iLikeAdapter.getData().get(position).getUid()))) {
                    Intent otherIntent = IntentUtil.getOtherIntent(getActivity());
                    otherIntent.putExtra("id", String.valueOf(iLikeAdapter.getData().get(position).getUid()));
                    startActivity(otherIntent);
                }
            }
        });
        // Same whole-row rule for the like-me list.
        likeMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SPManager.get().getStringValue("uid").equals(String.valueOf(likeMeAdapter.getData().get(position).getUid()))) {
                    Intent otherIntent = IntentUtil.getOtherIntent(getActivity());
                    otherIntent.putExtra("id", String.valueOf(likeMeAdapter.getData().get(position).getUid()));
                    startActivity(otherIntent);
                }
            }
        });
    }

    /**
     * Builds the request from the stored uid and the raw query. It subscribes through searchClose
     * and registers the subscription with addSubscription. Only the success consumer changes the
     * UI.
     */
    private void search(String et) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("search", et);
        addSubscription(MineApiFactory.searchClose(map)
                .subscribe(new Consumer<SearchCloseBean>() {
                               @Override
                               public void accept(SearchCloseBean movieBean) throws Exception {
                                   // When data is null, nothing changes: the previous groups and
                                   // status view stay as they were.
                                   if (movieBean.getData() != null) {
                                       SearchCloseBean.DataBean data = movieBean.getData();
                                       // The empty state is shown only when all three sums are
                                       // zero. A missing group counts as zero here, and the
                                       // per-group null checks below guard the non-empty
                                       // branch.
                                       if ((data.getLike_me() == null || data.getLike_me().getSum() == 0)
                                               && (data.getMe_like() == null || data.getMe_like().getSum() == 0)
                                               && (data.getMutual_like() == null || data.getMutual_like().getSum() == 0)) {
                                           mLayoutStatusView.showEmpty();
                                       } else {
                                           // Each group is decided on its own. A sum above zero
                                           // shows its container and list, sets the count and
                                           // swaps in the rows. Otherwise the container and list
                                           // are both hidden. For example, sums 0, 2, 0 leave only
                                           // the I-like group visible, with its button reading
                                           // "2".
                                           mLayoutStatusView.showContent();
                                           if (data.getMutual_like() != null && data.getMutual_like().getSum() > 0) {
                                               mLayEach.setVisibility(View.VISIBLE);
                                               mRlEach.setVisibility(View.VISIBLE);
                                               // The button shows the server's sum as text (sum +
                                               // ""), not the adapter's row count.
                                               mBtnEach.setText(data.getMutual_like().getSum() + "");
                                               // replaceData drops the rows of the previous search.
                                               // A group hidden by the else branch keeps its old
                                               // rows behind the GONE views.
                                               closeEachAdapter.replaceData(movieBean.getData().getMutual_like().getArr());
                                           } else {
                                               mLayEach.setVisibility(View.GONE);
                                               mRlEach.setVisibility(View.GONE);
                                           }
                                           if (data.getMe_like() != null && data.getMe_like().getSum() > 0) {
                                               mLayIlike.setVisibility(View.VISIBLE);
                                               mRlILike.setVisibility(View.VISIBLE);
                                               mBtnILike.setText(data.getMe_like().getSum() + "");
                                               iLikeAdapter.replaceData(movieBean.getData().getMe_like().getArr());
                                           } else {
                                               mLayIlike.setVisibility(View.GONE);
                                               mRlILike.setVisibility(View.GONE);
                                           }

                                           if (data.getLike_me() != null && data.getLike_me().getSum() > 0) {
                                               mLayLikeme.setVisibility(View.VISIBLE);
                                               mRlLikeMe.setVisibility(View.VISIBLE);
                                               mBtnLikeMe.setText(data.getLike_me().getSum() + "");
                                               likeMeAdapter.replaceData(movieBean.getData().getLike_me().getArr());
                                           } else {
                                               mLayLikeme.setVisibility(View.GONE);
                                               mRlLikeMe.setVisibility(View.GONE);
                                           }
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Failures are only logged; the status view and the lists are
                                   // left untouched.
                                   LogUtils.e(throwable.toString());
                               }
                           }
                ));

    }
}
