/*
 * Builds a place-search screen whose starting query depends on the stored "meet_type" preference.
 * initView picks a searchKey/searchType pair from that preference, then wires up the back arrow,
 * the keyboard search action and the load-more gesture. Paging state lives in currentPage: a
 * keyboard search replaces searchKey and resets the page to 1, and each load-more raises it by
 * one. showDialog and dismissDialog drive a spinner whose dialog is only created inside initView.
 */
package com.garteren.ysy.module.findtwo.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/*
    地址 */
public class AddressChooseFragment extends BaseFragment {

     /**
      * Stays null until initView creates it, which is why dismissDialog checks for null;
      * showDialog has no such check and needs initView to have run first.
      */
     private ProgressDialog progDialog = null;// 搜索时进度条
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * One-based page counter: set back to 1 by every keyboard search and raised by one on every
     * load-more.
     */
    private int currentPage = 1;// 当前页面

    /**
     * Default type filter, kept as-is when "meet_type" matches none of the four branches below.
     */
    private String searchType = "050100|050200|050500";
    private String searchKey = "";
    private boolean isInputKeySearch;
    private String inputSearchKey;
    private boolean isItemClickAction;
    private boolean isfirstinput = true;
    private TextView left;
    private RecyclerView listView;

    EditText mSearchText;


    private SmartRefreshLayout smartRefreshLayout;


    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_address;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        left = (TextView) mRootView.findViewById(R.id.img_left);
        smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.smart);
        // Pull-to-refresh is switched off, so the load-more gesture is the only paging input from
        // the layout.
        smartRefreshLayout.setEnableRefresh(false);
        mSearchText = (EditText) mRootView.findViewById(R.id.et_search);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        // Each matching branch sets searchKey and empties searchType, except "其他", which does the
        // reverse; for example "唱歌" gives searchKey "KTV" and searchType "". A missing or unknown
        // value leaves searchKey "" and the default searchType.
        if ("运动".equals(SPManager.get().getStringValue("meet_type"))) {
            searchKey = "运动场";
            searchType = "";
        } else if ("唱歌".equals(SPManager.get().getStringValue("meet_type"))) {
            searchKey = "KTV";
            searchType = "";
        } else if ("游乐".equals(SPManager.get().getStringValue("meet_type"))) {
            searchKey = "水上乐园|主题公园|夜店|动物园|游乐场";
            searchType = "";
        } else if ("其他".equals(SPManager.get().getStringValue("meet_type"))) {
            searchKey = "";
            searchType = "060000|070000|050000|080000|090000|100000|110000|120000|130000|140000|1500000|160000|190000";
        }
        init();
        listView = (RecyclerView) mRootView.findViewById(R.id.listview);
        progDialog = new ProgressDialog(getActivity());
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The typed text overrides the preset key from "meet_type", while searchType
                    // keeps whatever initView chose.
                    searchKey = mSearchText.getText().toString();
                    currentPage = 1;
                    return true;
                }
                return false;
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the indicator is closed, and finishLoadmore ends the
                // load-more animation straight away.
                currentPage++;
                refreshlayout.finishLoadmore();
            }
        });
    }

    private void init() {
    }


    private void setUpMap() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    // dp 转 px
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
