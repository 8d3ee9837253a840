/*
 * Picks a topic for a new post: the user types into a search box, chooses a server-suggested
 * match, or taps a hot or newest topic tag, and the chosen text is returned to the caller as a
 * TopicBean. Typing drives live searches that swap the default tag panel for a result list, while
 * clearing the box swaps back. Every way of choosing ends in goBack, which enforces the
 * 12-character limit before setting RESULT_OK and finishing. The tag panels are filled once by
 * getallTopic when the view is created.
 */
package com.garteren.ysy.module.circletwo.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circle.business.publishdy.PublishDyActivity;
import com.garteren.ysy.module.circletwo.adapter.TopicSearchAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.CustomTopicBean;
import com.garteren.ysy.module.circletwo.bean.SearchTopicBean;
import com.garteren.ysy.module.circletwo.bean.TopicBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.shadow.FlowLayout;
import com.garteren.ysy.widget.shadow.TagAdapter;
import com.garteren.ysy.widget.shadow.TagFlowLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

public class TopicSearchActivity extends BaseActivity {
    private EditText mEtSearch;
    private MultipleStatusView mMultipleStatusView;
    private RecyclerView mRlTopic;
    /**
     * Adapter for live search results; its data is replaced wholesale on each non-empty response.
     */
    private TopicSearchAdapter mTopicAdapter = null;
    /**
     * Default panel holding the hot and newest tag flows, shown while the search box is empty.
     */
    private LinearLayout mLayDefault;
    private TagFlowLayout mFlowHot;
    /**
     * Built inside the getallTopic callback, so both tag adapters stay null until that request
     * succeeds.
     */
    private TagAdapter tagHotAdapter;
    private TagAdapter tagLateAdapter;
    private TagFlowLayout mFlowLate;
    /**
     * Created in initView before getallTopic runs, so the tag adapters can inflate their item
     * views.
     */
    private LayoutInflater mInflater;
    private SuperButton btn_sure;
    private ImageView mImgClose;

    @Override
    protected int getLayoutID() {
        return R.layout.act_search_topic;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle inState) {
    }

    @Override
    protected void initView() {
        mImgClose = (ImageView) findViewById(R.id.img_close);

        mEtSearch = (EditText) findViewById(R.id.et_search);
        btn_sure = (SuperButton) findViewById(R.id.btn_sure);
        mLayDefault = (LinearLayout) findViewById(R.id.lay_default);
        mFlowHot = (TagFlowLayout) findViewById(R.id.flow_hot);
        mInflater = LayoutInflater.from(this);

        // Confirm marks the typed text as a topic with a leading "#"; that setText also fires the
        // text watcher, starting one more search before goBack runs.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSearch.setText("#" + mEtSearch.getText());
                goBack();
            }
        });
        mFlowLate = (TagFlowLayout) findViewById(R.id.flow_late);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        mRlTopic = (RecyclerView) findViewById(R.id.rl_topic);
        // The inherited status view is bound to the same multipleStatusView as
        // mMultipleStatusView; search uses this inherited reference to switch between empty and
        // content states.
        mLayoutStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        mRlTopic.setLayoutManager(new LinearLayoutManager(this));
        mTopicAdapter = new TopicSearchAdapter();
        mRlTopic.setAdapter(mTopicAdapter);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text triggers a request, one per edit; an empty box hides the
                // results and restores the default tag panel without a request.
                if (!TextUtils.isEmpty(editable.toString())) {
                    search(mEtSearch.getText().toString());
                } else {
                    mRlTopic.setVisibility(View.GONE);
                    mLayDefault.setVisibility(View.VISIBLE);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Same path as the confirm button: prefix "#", hide the keyboard, then return the
                // topic; other IME actions return false and are left to the system.
                if (actionId == EditorInfo.IME_ACTION_DONE) {//点击键盘完成按钮
                    mEtSearch.setText("#" + mEtSearch.getText());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    goBack();
                    return true;
                }
                return false;
            }
        });

        mTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A search hit is returned as its plain text, without the "#" prefix the confirm
                // paths add.
                mEtSearch.setText(mTopicAdapter.getData().get(position).getText());
                goBack();
            }
        });

        // Loads the hot and newest tags once for the default panel.
        getallTopic();
    }

    /**
     * Common exit for every selection path, called after Utils.showOrHide on the search box. Text
     * over 12 characters, counting any added "#", is rejected with a toast and the screen stays
     * open; e.g. 12 typed characters plus "#" make 13 and are refused. Otherwise the text is
     * wrapped in a TopicBean under "data", set as the RESULT_OK result, and the activity finishes.
     */
    private void goBack() {
        Utils.showOrHide(this, mEtSearch);
        if (mEtSearch.getText().toString().length() > 12) {
            ToastUtils.showShort("话题长度最长12个文字");
        } else {
            // The target class only labels the result intent; it is handed back through setResult,
            // not started.
            Intent intent = new Intent(this, PublishDyActivity.class);
            TopicBean topicBean = new TopicBean();
            topicBean.setText(mEtSearch.getText().toString());
            intent.putExtra("data", topicBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Searches topics matching str; on success the default panel is hidden, then a null or empty
     * list shows the empty state while a non-empty one replaces the adapter data and shows the
     * list. Errors are only logged, leaving the screen as it was.
     */
    private void search(String str) {
        Map<String, Object> params = new HashMap<>();
        params.put("text", str);
        addSubscription(CircleTwoApiFactory.searchTopic(params)
                .subscribe(new Consumer<SearchTopicBean>() {
                    @Override
                    public void accept(SearchTopicBean movieBean) throws Exception {
                        mLayDefault.setVisibility(View.GONE);
                        if (movieBean.getData() == null || movieBean.getData().size() <= 0) {
                            mLayoutStatusView.showEmpty();
                        } else {
                            mLayoutStatusView.showContent();
                            mTopicAdapter.replaceData(movieBean.getData());
                            mRlTopic.setVisibility(View.VISIBLE);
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
     * Fetches the custom topic lists: "heat" entries feed the hot flow and "newX" entries feed the
     * newest flow. Tag clicks read from the same lists by position, so adapters and click handlers
     * index one shared response object.
     */
    private void getallTopic() {
        addSubscription(CircleTwoApiFactory.getCustomTopic()
                .subscribe(new Consumer<CustomTopicBean>() {
                    @Override
                    public void accept(final CustomTopicBean movieBean) throws Exception {
                        // Each newest-list entry has its hot value set to 0 before the lists are
                        // shown.
                        for (TopicBean i : movieBean.getData().getNewX()) {
                            i.setHot(0);
                        }

                        // Hot tags show the btn_hot badge while newest tags below hide it;
                        // otherwise both use the same item layout.
                        tagHotAdapter = new TagAdapter<TopicBean>(movieBean.getData().getHeat()) {
                            @Override
                            public View getView(FlowLayout parent, final int position, final TopicBean s) {
                                LinearLayout tab = (LinearLayout) mInflater.inflate(R.layout.item_topic_flow, mFlowHot, false);
                                ((SuperButton) tab.findViewById(R.id.btn_hot)).setVisibility(View.VISIBLE);
                                ((TextView) tab.findViewById(R.id.tv_topic)).setText(s.getText());
                                return tab;
                            }
                        };

                        tagLateAdapter = new TagAdapter<TopicBean>(movieBean.getData().getNewX()) {
                            @Override
                            public View getView(FlowLayout parent, final int position, final TopicBean s) {
                                LinearLayout tab = (LinearLayout) mInflater.inflate(R.layout.item_topic_flow, mFlowHot, false);
                                ((SuperButton) tab.findViewById(R.id.btn_hot)).setVisibility(View.GONE);
                                ((TextView) tab.findViewById(R.id.tv_topic)).setText(s.getText());
                                return tab;
                            }
                        };

                        mFlowHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                // The flow position indexes the heat list directly, matching the
                                // adapter built from that same list.
                                mEtSearch.setText(movieBean.getData().getHeat().get(position).getText());
                                goBack();
                                return false;
                            }
                        });

                        mFlowLate.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                // Same lookup against the newX list that backs the newest flow.
                                mEtSearch.setText(movieBean.getData().getNewX().get(position).getText());
                                goBack();
                                return false;
                            }
                        });

                        // Adapters are attached last, after both click listeners are in place.
                        mFlowHot.setAdapter(tagHotAdapter);
                        mFlowLate.setAdapter(tagLateAdapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure is only logged, so both tag flows stay empty.
                        LogUtils.e(throwable.toString());
                    }
                }));
    }
}
