/*
 * Shows a wallet earnings breakdown: a summary of balance, today's money and a count, plus a paged
 * list of records filtered by type and month. initView binds the views and writes the current
 * GMT+8 month into the time label. initEventAndData then sends the first list request and the
 * summary request. The two labels mSelectType and mSelectTime are the shared filter state: every
 * list request parses them back into a type code "1" to "4" and a zero-padded "year-month" string.
 * Picking a type or a month resets page to 1 and refetches, while scrolling asks for page + 1.
 */
package com.garteren.ysy.module.mine.business.mine.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.adapter.UserInviteDetialAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.AwardEntity;
import com.garteren.ysy.module.mine.bean.InvitationDetailListEntity;
import com.garteren.ysy.utils.ButtonUtil;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.InviteDetialTypeDialog;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.OnSureLisener;
import com.garteren.ysy.widget.SelectWallentTimeDialog;
import com.garteren.ysy.widget.flow.NavigationNoMargin;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.RLog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 我的钱包收益明细
 */
public class AwardSubsidiaryActivity extends BaseActivity {

    private TextView mBalanceText;
    private NavigationNoMargin mNavigation;
    private TextView mMyBalance;
    private TextView mNowDayEarnings;
    private TextView mAllEarnings;
    private TextView mSelectType;
    private TextView mSelectTime;
    /**
     * Kept as a field so its own onSure callback can dismiss it after the request is sent.
     */
    private InviteDetialTypeDialog typeDialog;
    private RecyclerView mRecordRecyclerview;
    private UserInviteDetialAdapter detialAdapter;
    /**
     * Last page the list holds. It is reset to 1 on every filter change and advanced only when a
     * page above 1 comes back with records, so load-more keeps asking for the next page until one
     * succeeds.
     */
    private int page = 1;
    /**
     * Today's year and unpadded month in GMT+8 (month 3 is "3"); read only by the first request in
     * initEventAndData.
     */
    private String mYear, mMonth;
    private MultipleStatusView mLayoutStatusView;

    @Override
    protected void initView() {
        mNavigation = findViewById(R.id.navigation);
        mBalanceText = findViewById(R.id.balance_text);
        mMyBalance = findViewById(R.id.my_balance);
        mNowDayEarnings = findViewById(R.id.now_day_earnings);
        mAllEarnings = findViewById(R.id.all_earnings);
        mSelectType = findViewById(R.id.select_type);
        mSelectTime = findViewById(R.id.select_time);
        mLayoutStatusView = findViewById(R.id.multipleStatusView);
        mRecordRecyclerview = findViewById(R.id.record_recyclerview);


        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecordRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        detialAdapter = new UserInviteDetialAdapter();
        mRecordRecyclerview.setAdapter(detialAdapter);
        // Load-more rebuilds the filter from the label texts. For example, "Y年3月" becomes "Y-3"
        // after the replacements, splits to [Y, 3], and the single-digit month is padded to give
        // "Y-03".
        detialAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (detialAdapter.getData() != null) {
                    String selectTime = mSelectTime.getText().toString();
                    String selectType = mSelectType.getText().toString();
                    String timeTo = selectTime.replace("年", "-").replace("月", "");
                    String[] split = timeTo.split("-");
                    // Label-to-code mapping: 全部 → 1, 邀请奖励 → 2, 会员奖励 → 3, 充值奖励 → 4. Any other label
                    // text sends no request.
                    if (selectType.equals("全部")) {
                        getUserInvitationDetailList("1", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page + 1);
                    } else if (selectType.equals("邀请奖励")) {
                        getUserInvitationDetailList("2", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page + 1);
                    } else if (selectType.equals("会员奖励")) {
                        getUserInvitationDetailList("3", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page + 1);
                    } else if (selectType.equals("充值奖励")) {
                        getUserInvitationDetailList("4", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page + 1);
                    }
                }
            }
        }, mRecordRecyclerview);
        mSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                walletDetialTyepDialog(mSelectType.getText().toString());
            }
        });

        // Calendar.MONTH is zero-based, hence the + 1. The label is built as year年month月 so that
        // later parsing can split it back apart.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(cal.get(Calendar.YEAR));
        mMonth = String.valueOf((cal.get(Calendar.MONTH) + 1));
        mSelectTime.setText(mYear + "年" + mMonth + "月");
        mSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                List<String> yearTime = new ArrayList<>();
                List<String> montyTime = new ArrayList<>();
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                // The year list runs from two years ago to the current year, giving three entries.
                String year = String.valueOf(cal.get(Calendar.YEAR) - 2);
                String nowMonty = String.valueOf((cal.get(Calendar.MONTH) + 1));
                for (int i = Integer.parseInt(year); i <= Integer.parseInt(year) + 2; i++) {
                    yearTime.add(i + "");
                }
                // Months are offered as "01" to "12"; padding is done here so the padding branch
                // in later parsing only matters for the initial label.
                for (int i = 1; i <= 12; i++) {
                    if (i < 10) {
                        montyTime.add("0" + i);
                    } else {
                        montyTime.add(i + "");
                    }
                }
                // The value 2 is the position of the current year in yearTime, and the current
                // month number is passed for preselection.
                showSelectWalletTimeDialog(yearTime, montyTime, 2, Integer.parseInt(nowMonty), "选择交易时间");
            }
        });
    }

    private void showSelectWalletTimeDialog(List<String> yearTime, List<String> montyTime, int selectYear, int selectMonty, String title) {
        SelectWallentTimeDialog dialog = new SelectWallentTimeDialog(this, yearTime, montyTime, selectYear, selectMonty);
        dialog.setTitle(title);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(String message) {
                // A new month starts the list over from the first page.
                page = 1;
                // The dialog's message is written into the label before parsing, so it must keep
                // the "年…月" shape or split[1] will not exist.
                mSelectTime.setText(message);
                String selectType = mSelectType.getText().toString();
                String selectTime = mSelectTime.getText().toString();

                String timeTo = selectTime.replace("年", "-").replace("月", "");
                String[] split = timeTo.split("-");
                mSelectType.setText(selectType);
                if (selectType.equals("全部")) {
                    getUserInvitationDetailList("1", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page);
                } else if (selectType.equals("邀请奖励")) {
                    getUserInvitationDetailList("2", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page);
                } else if (selectType.equals("会员奖励")) {
                    getUserInvitationDetailList("3", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page);
                } else if (selectType.equals("充值奖励")) {
                    getUserInvitationDetailList("4", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page);
                }
                // Dismissed only after the request is started; an unmatched type label still
                // closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void walletDetialTyepDialog(String message) {
        typeDialog = new InviteDetialTypeDialog(this, message);
        typeDialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(String message) {
                // Changing the type also restarts paging from page 1.
                page = 1;
                String selectTime = mSelectTime.getText().toString();
                String timeTo = selectTime.replace("年", "-").replace("月", "");
                // The label is updated before any request so that later load-more calls use the
                // newly chosen type.
                mSelectType.setText(message);
                String[] split = timeTo.split("-");
                if (message.equals("全部")) {
                    getUserInvitationDetailList("1", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page);
                } else if (message.equals("邀请奖励")) {
                    getUserInvitationDetailList("2", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page);
                } else if (message.equals("会员奖励")) {
                    getUserInvitationDetailList("3", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page);
                } else if (message.equals("充值奖励")) {
                    getUserInvitationDetailList("4", split[0] + "-" + (split[1].length() == 1 ? "0" + split[1] : split[1]), page);
                }
                typeDialog.dismiss();
            }
        });
        typeDialog.show();
    }

    /**
     * The page parameter shadows the field: it is the page being requested, while the field only
     * records pages already loaded.
     */
    private void getUserInvitationDetailList(String type, String time, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", LoginUtil.getUid());
        map.put("type", type);
        map.put("page", page);
        map.put("time", time);
        // The subscription is handed to addSubscription. Success and error are handled in the two
        // consumers below.
        addSubscription(MineApiFactory.earningsDetailList(map).subscribe(new Consumer<InvitationDetailListEntity>() {
            @Override
            public void accept(InvitationDetailListEntity detailsEntity) throws Exception {
                // The content view is shown on every response, before the code is checked. A
                // non-200 first page switches it back to the empty view below.
                mLayoutStatusView.showContent();
                if (detailsEntity.getCode() == 200) {
                    if (detailsEntity.getData() != null && detailsEntity.getData().getData().size() > 0) {
                        // Only load-more responses advance the field. A first page leaves it at 1,
                        // so the next load-more asks for page 2.
                        if (page > 1) {
                            AwardSubsidiaryActivity.this.page++;
                            detialAdapter.addData(detailsEntity.getData().getData());
                            detialAdapter.loadMoreComplete();
                        } else {
                            // A first page replaces whatever the previous filter showed.
                            detialAdapter.setNewData(detailsEntity.getData().getData());
                        }
                    } else {
                        // An empty first page clears the old records. In every empty case,
                        // loadMoreEnd marks the list as having no further pages.
                        if (page == 1) {
                            detialAdapter.setNewData(new ArrayList<>());
                        }
                        detialAdapter.loadMoreEnd();
                    }
                } else {
                    // A non-200 first page shows the empty status view, whose info_invite view
                    // closes the activity. On later pages, paging simply stops.
                    if (page == 1) {
                        mLayoutStatusView.showEmpty();
                        TextView tv_login = mLayoutStatusView.findViewById(R.id.info_invite);
                        tv_login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        detialAdapter.loadMoreEnd();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged; the status view and load-more state are left as they
                // were.
                RLog.e(throwable);
            }
        }));
    }

    /**
     * Fetches the summary figures once, independently of the list filters.
     */
    private void earningsDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", LoginUtil.getUid());
        addSubscription(MineApiFactory.earningsDetail(map).subscribe(new Consumer<AwardEntity>() {
            @Override
            public void accept(AwardEntity detailsEntity) throws Exception {
                if (detailsEntity.getCode() == 200) {
                    // On a non-200 code the three figures keep their layout text.
                    mMyBalance.setText(detailsEntity.getData().getSummoney() + "");
                    // Today's money is shown with a leading "+".
                    mNowDayEarnings.setText("+" + detailsEntity.getData().getTodaymoney());
                    // The field named mAllEarnings displays todaycount.
                    mAllEarnings.setText(detailsEntity.getData().getTodaycount() + "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                RLog.e(throwable);
            }
        }));
    }

    /**
     * Depends on initView having already set mYear and mMonth; the month is zero-padded here in
     * the same way as the label parsing does it.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        String selectType = mSelectType.getText().toString();
        if (selectType.equals("全部")) {
            // Whether any list request is sent depends on the type label's initial text matching
            // one of the four labels.
            getUserInvitationDetailList("1", mYear + "-" + (mMonth.length() == 1 ? "0" + mMonth : mMonth), page);
        } else if (selectType.equals("邀请奖励")) {
            getUserInvitationDetailList("2", mYear + "-" + (mMonth.length() == 1 ? "0" + mMonth : mMonth), page);
        } else if (selectType.equals("会员奖励")) {
            getUserInvitationDetailList("3", mYear + "-" + (mMonth.length() == 1 ? "0" + mMonth : mMonth), page);
        } else if (selectType.equals("充值奖励")) {
            getUserInvitationDetailList("4", mYear + "-" + (mMonth.length() == 1 ? "0" + mMonth : mMonth), page);
        }
        // The summary is requested even when no list request was sent.
        earningsDetail();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_award_subsidiary;
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter; requests go straight through MineApiFactory in this activity.
        return null;
    }
}
