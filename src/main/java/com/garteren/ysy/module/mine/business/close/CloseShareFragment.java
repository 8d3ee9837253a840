/*
 * Lets the user share an item with one contact as a private RongIM message, picking the recipient
 * from a paged list. The "type" argument chooses the payload ("1", "3" or "4") and which other
 * arguments are read in initView. onLazyInitView loads the first page through getCloseTwo, and the
 * adapter's load-more hook calls getMore for later pages. A keyboard search swaps the list for
 * searchShare results and sets whether paging may continue. Tapping a row builds the message for
 * the type, stores it in messageInfo and sends it; on success a toast shows and the activity
 * finishes. page, loadMore and messageInfo are the state these paths share.
 */
package com.garteren.ysy.module.mine.business.close;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.adapter.CloseAdapter;
import com.garteren.ysy.module.findtwo.bean.CloseBean;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.CloseEachBean;
import com.garteren.ysy.module.mine.bean.SearchShareBean;
import com.garteren.ysy.rong.msgtwo.DateShareMsg;
import com.garteren.ysy.rong.msgtwo.DynamicSendMessage;
import com.garteren.ysy.rong.msgtwo.HoleTwoMsg;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class CloseShareFragment extends BaseFragment {


    /**
     * No presenter; every request goes straight through MineApiFactory and addSubscription.
     */
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.share_close_fragment;
    }

    /**
     * The only list, shared by paged results and search results, both shown through closeAdapter.
     */
    private RecyclerView mRlSport;

    private List<CloseBean.DataBean> mDataList = new ArrayList<>();
    private CloseAdapter closeAdapter;
    /**
     * The last page merged into the list. It starts at 1, and only getMore raises it, after a
     * non-empty page arrives.
     */
    private int page = 1;
    private MyEditText mSearchText;
    private NavigationLayout navigationLayout;

    /**
     * The bundle must hold "type" and, for that type, the string extras read in initView.
     */
    public static CloseShareFragment newInstance(Bundle bundle) {
        CloseShareFragment fragment = new CloseShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Payload fields default to "", so any field a type does not read stays empty. For example,
     * type "3" never sets message or img.
     */
    private String nickName = "";
    private String message = "";
    private String avatar = "";
    private String d_id = "";
    private String img = "";
    private String holeType = "";
    private String type = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        // The type is read before any view work. Only "1", "3" and "4" fill payload fields; any
        // other value leaves them all as "".
        type = getArguments().getString("type");
        switch (type) {
            // Type "1" carries a title and an image, besides the common nickname, avatar and id.
            case "1":
                nickName = getArguments().getString("nickName");
                message = getArguments().getString("title");
                avatar = getArguments().getString("avatar");
                d_id = getArguments().getString("id");
                img = getArguments().getString("img");
                break;
            // Type "3" reads no title, because its message uses fixed invitation text.
            case "3":
                nickName = getArguments().getString("nickName");
                avatar = getArguments().getString("avatar");
                d_id = getArguments().getString("id");
                break;
            // Type "4" adds holeType to the title-bearing payload.
            case "4":
                nickName = getArguments().getString("nickName");
                message = getArguments().getString("title");
                avatar = getArguments().getString("avatar");
                d_id = getArguments().getString("id");
                holeType = getArguments().getString("holeType");
                break;
        }

        mRlSport = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        navigationLayout = mRootView.findViewById(R.id.navigation);
        // The title is fixed text, and the left button finishes the host activity.
        navigationLayout.setTitle("亲密关系");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        mRlSport.addItemDecoration(new MyRecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, Utils.dip2px(getActivity(), 0.5f), R.color.line_color));
        closeAdapter = new CloseAdapter();
        mRlSport.setAdapter(closeAdapter);
        // The adapter asks for more rows as the list nears its end, but getMore runs only while
        // loadMore is true. A successful non-empty search clears that flag.
        closeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadMore) {
                    getMore();
                }
            }
        }, mRlSport);
        closeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The recipient is the tapped row's uid as a string, in a PRIVATE conversation;
                // the message content depends on type.
                switch (type) {
                    case "1":
                        DynamicSendMessage msg = new DynamicSendMessage(nickName, message, avatar, d_id, img);
                        messageInfo = Message.obtain(String.valueOf(closeAdapter.getData().get(position).getUid()), Conversation.ConversationType.PRIVATE, msg);
                        break;
                    case "3":
                        DateShareMsg dateShareMsg = new DateShareMsg("嗨，最近有空吗", "我想邀请你来参加我的约会（*^▽^*)", avatar, d_id, nickName);
                        messageInfo = Message.obtain(String.valueOf(closeAdapter.getData().get(position).getUid()), Conversation.ConversationType.PRIVATE, dateShareMsg);
                        break;
                    case "4":
                        HoleTwoMsg holeMsg = new HoleTwoMsg(nickName, message, avatar, d_id, holeType);
                        messageInfo = Message.obtain(String.valueOf(closeAdapter.getData().get(position).getUid()), Conversation.ConversationType.PRIVATE, holeMsg);
                        break;
                }
                // Both string arguments carry the same fixed share text. The result arrives
                // through the three callbacks below.
                RongIM.getInstance().sendMessage(messageInfo, "分享消息", "分享消息", new IRongCallback.ISendMessageCallback() {
                    //消息成功存到本地数据库的回调
                    @Override
                    public void onAttached(Message message) {
                        Log.i("xxx", "onTokenIncorrect: ");
                    }

                    //消息发送成功的回调
                    @Override
                    public void onSuccess(Message message) {
                        Log.i("xxx", "onTokenIncorrect: ");
                        ToastUtils.showShort("分享成功");
                        // Only success closes the screen. After an error a toast shows and the
                        // list stays, so the user can tap again.
                        getActivity().finish();
                    }

                    //消息发送失败的回调
                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Log.i("xxx", "onTokenIncorrect: ");
                        ToastUtils.showShort("分享失败");
                    }
                });
            }
        });

        mSearchText = mRootView.findViewById(R.id.et_search);

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the search action. It hides the keyboard using the focused view's
                // window token and consumes the action; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    search(mSearchText.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Written by each row tap just before sending, and read only by that send.
     */
    Message messageInfo = null;

    /**
     * The first load runs when the lazy-init callback fires. It shows the loading state and then
     * fetches page, which is still 1 here.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mLayoutStatusView.showLoading();
        getallMovie(page);
    }

    /**
     * Gates load-more. It starts true, a non-empty search sets it false, and an empty search sets
     * it back to true.
     */
    private boolean loadMore = true;

    /**
     * et is final because the inner consumer reads it to decide on paging.
     */
    private void search(final String et) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("search", et);
        addSubscription(MineApiFactory.searchShare(map)
                .subscribe(new Consumer<SearchShareBean>() {
                               @Override
                               public void accept(SearchShareBean movieBean) throws Exception {
                                   // Only a 200 code touches the paging flag. Any other code just
                                   // shows the empty state.
                                   if (movieBean.getCode() == 200) {
                                       // A non-empty query gives a result list that is not paged,
                                       // so paging stops and the footer shows its end. An empty
                                       // query turns paging back on. Because page is unchanged,
                                       // the next getMore asks for page + 1 after the last page
                                       // loaded.
                                       if (!TextUtils.isEmpty(et)) {
                                           loadMore = false;
                                           closeAdapter.loadMoreEnd();
                                       } else {
                                           loadMore = true;
                                       }
                                       // Null or zero-row data shows the empty state without
                                       // clearing the adapter's previous rows.
                                       if (movieBean.getData() != null && movieBean.getData().size()>0) {
                                           closeAdapter.replaceData(movieBean.getData());
                                           mLayoutStatusView.showContent();
                                       } else {
                                           mLayoutStatusView.showEmpty();
                                       }
                                   } else {
                                       mLayoutStatusView.showEmpty();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e(throwable.toString());
                               }
                           }
                ));
    }

    /**
     * Loads one page with the fixed type 1 and replaces the adapter's rows rather than adding to
     * them, so it fits only the first load.
     */
    private void getallMovie(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("type", 1);
        addSubscription(MineApiFactory.getCloseTwo(map)
                .subscribe(new Consumer<CloseEachBean>() {
                               @Override
                               public void accept(CloseEachBean movieBean) throws Exception {
                                   // Needs non-null data with at least one row; otherwise the
                                   // empty state is shown.
                                   if (movieBean.getData() != null && movieBean.getData().getArr().size() > 0) {
                                       mLayoutStatusView.showContent();
                                       closeAdapter.replaceData(movieBean.getData().getArr());
                                   } else {
                                       mLayoutStatusView.showEmpty();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e(throwable.toString());
                                   // Unlike search, a failed first load also switches to the empty
                                   // state, after logging.
                                   mLayoutStatusView.showEmpty();
                               }
                           }
                ));
    }

    /**
     * Requests page + 1 but leaves page as it is until rows arrive. For example, with page 1 it
     * asks for 2; rows make page 2, so the next call asks for 3. An empty or failed reply asks for
     * 2 again next time.
     */
    void getMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page + 1);
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("type", 1);
        addSubscription(MineApiFactory.getCloseTwo(map)
                .subscribe(new Consumer<CloseEachBean>() {
                               @Override
                               public void accept(CloseEachBean homeVideoBean) throws Exception {
                                   // An empty page or a non-200 code ends loading for good. A
                                   // network error marks the load as failed, so the footer
                                   // allows a retry.
                                   if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().getArr().size() > 0) {
                                       // Raised before the rows are added, so page always names
                                       // the last page appended.
                                       page++;
                                       closeAdapter.addData(homeVideoBean.getData().getArr());
                                       closeAdapter.loadMoreComplete();
                                   } else {
                                       closeAdapter.loadMoreEnd();
                                   }

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e(throwable.toString());
                                   closeAdapter.loadMoreFail();
                               }
                           }
                ));
    }

}
