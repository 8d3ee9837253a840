/*
 * Shows the signed-in user's points page: a header with nickname, avatar, level and points, a
 * level progress bar, a seven-day sign-in row with a consecutive-day count, and a list of point
 * tasks. When the fragment is first made visible it fetches the score and the task list. The score
 * callback writes the weekday model mStepBeans, hands it to the sign-in grid and works out the
 * streak from it. Tapping the sign button posts a check-in and, on success, fetches the score
 * again so the grid and streak redraw. Task rows and header buttons open other screens from the
 * click handlers.
 */
package com.garteren.ysy.module.mine.business.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.find.CityMeetActivity;
import com.garteren.ysy.module.find.business.tuodan.TuodanActivity;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.mine.MyCreditActivity;
import com.garteren.ysy.module.mine.adapter.ScoreTaskAdapter;
import com.garteren.ysy.module.mine.adapter.SignAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.ScoreBean;
import com.garteren.ysy.module.mine.bean.TaskBean;
import com.garteren.ysy.module.mine.business.integral.IntegralFragment;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NoScroolManager;
import com.garteren.ysy.widget.address.RxRoundProgressBar;
import com.garteren.ysy.widget.shadow.StepBean;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.NormalAlertDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

/**
 * desc   : 积分
 */
public class MyScoreFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mImgLeft, mImgRight;
    private CircleImageView mImgHead;
    private TextView mTvName, mTvLevel, mTvScore, mTvLeft, mTvCenter, mTvRirght, mTvNumber;
    private ImageView mImgSign;
    /**
     * Level progress bar, given a percentage through setAnimation in getScore.
     */
    private RxRoundProgressBar mProgree;
    /**
     * mDayRl holds the weekday sign-in grid and mTaskRl the task list.
     */
    private RecyclerView mDayRl, mTaskRl;
    private SignAdapter signAdapter = null;
    private ScoreTaskAdapter scoreTaskAdapter = null;

    /**
     * Seven weekday entries, Monday first and Sunday last, built in initView. getScore sets state
     * 1 and the sign-in time on entries whose label matches a sign-in record and never resets
     * them, so marks from an earlier fetch remain after the re-fetch that checkIn triggers.
     */
    private ArrayList<StepBean> mStepBeans = new ArrayList<>();

    /**
     * No presenter is used; the network calls go straight through MineApiFactory and are
     * registered with addSubscription.
     */
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_my_score;
    }

    /**
     * Binds views and click targets and builds the weekday model. The day grid gets seven columns
     * so the seven weekday entries fill one row. Data is loaded later in onLazyInitView, so both
     * adapters start empty.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mImgLeft = mRootView.findViewById(R.id.img_left);
        mImgRight = mRootView.findViewById(R.id.img_right);
        mImgHead = mRootView.findViewById(R.id.img_head);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTvLevel = mRootView.findViewById(R.id.tv_level);
        mTvScore = mRootView.findViewById(R.id.tv_score);
        mTvScore.setOnClickListener(this);
        mRootView.findViewById(R.id.img_integral).setOnClickListener(this);
        mImgSign = mRootView.findViewById(R.id.img_sign);
        mProgree = mRootView.findViewById(R.id.progree);
        mTvLeft = mRootView.findViewById(R.id.tv_left);
        mTvCenter = mRootView.findViewById(R.id.tv_center);
        mTvRirght = mRootView.findViewById(R.id.tv_rirght);
        mTvNumber = mRootView.findViewById(R.id.tv_number);
        mDayRl = mRootView.findViewById(R.id.rl_day);
        mTaskRl = mRootView.findViewById(R.id.rl_task);
        mTaskRl.setLayoutManager(new NoScroolManager(getActivity()));
        mDayRl.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        signAdapter = new SignAdapter();
        scoreTaskAdapter = new ScoreTaskAdapter();
        mTaskRl.setAdapter(scoreTaskAdapter);
        mDayRl.setAdapter(signAdapter);
        mStepBeans.add(new StepBean(-1, "周一"));
        mStepBeans.add(new StepBean(-1, "周二"));
        mStepBeans.add(new StepBean(-1, "周三"));
        mStepBeans.add(new StepBean(-1, "周四"));
        mStepBeans.add(new StepBean(-1, "周五"));
        mStepBeans.add(new StepBean(-1, "周六"));
        // Sunday starts at 0 and the other days at -1; the streak logic only tests whether a state
        // equals 1, the value written by getScore.
        mStepBeans.add(new StepBean(0, "周日"));
        mImgRight.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);
        mImgSign.setOnClickListener(this);

        // Each task row carries a jump code. Codes 1 to 3 reopen HomeActivity on a given tab
        // index, 4 to 6 open a dedicated activity, and any other code does nothing.
        scoreTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Built ahead of the switch but used only by codes 1 to 3.
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // 按任务的跳转类型打开对应页面
                switch (((TaskBean.DataBean) scoreTaskAdapter.getData().get(position)).getJump()) {
                    case 1:
                        intent.putExtra("index", 0);
                        startActivity(intent);
                        break;
                    case 2:
                        // The event is posted before the activity start is requested, then
                        // HomeActivity opens on tab 3; code 3 follows the same order with a
                        // different event number.
                        EventBusUtil.sendEvent(new MessageEvent(4131));
                        intent.putExtra("index", 3);
                        startActivity(intent);
                        break;
                    case 3:
                        EventBusUtil.sendEvent(new MessageEvent(4130));
                        intent.putExtra("index", 3);
                        startActivity(intent);
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), CityMeetActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), TuodanActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), MyCreditActivity.class));
                        break;
                }
            }
        });

    }

    /**
     * Dispatches the header buttons by view id. The sign button goes through checkIn rather than
     * changing any state locally.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                getActivity().finish();
                break;
            case R.id.img_right:
                initCleanDialog().show();
                break;
            case R.id.tv_score:
                // Opens IntegralFragment through the start method inherited from BaseFragment.
                start(IntegralFragment.newInstance());
                break;
            case R.id.img_integral:
                Intent intent = new Intent(getActivity(), WebviewH5Activity.class);
                // The page address carries the stored uid and app_version as query parameters.
                // Both are read from SPManager at click time, so a value saved later is picked up.
                intent.putExtra("H5flag", "http://m.shop.example/h5/exchange-list.html?uid=" + SPManager.get().getStringValue("uid") + "&app_version=" + SPManager.get().getStringValue("app_version"));
                startActivity(intent);
                break;
            case R.id.img_sign://签到
                checkIn();
                break;
        }
    }

    /**
     * Both requests are issued one after the other without waiting. They update different views,
     * so the order in which they complete does not matter.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getScore();
        getTask();
    }

    /**
     * Builds a new single-button dialog on every call; its button and a touch outside both dismiss
     * it.
     */
    private NormalAlertDialog initCleanDialog() {
        NormalAlertDialog dialog = new NormalAlertDialog.Builder(getActivity())
                .setTitleText("积分说明")
                .setContentText(getResources().getString(R.string.duihuan_yubi))
                .setSingleMode(true)
                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
        return dialog;
    }

    /**
     * Requests the score for the stored uid. On code 200 it fills the header, the level bar, the
     * weekday grid and the streak count. Any other code shows the server message, and errors are
     * only logged.
     */
    private void getScore() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getScore(map)
                .subscribe(new Consumer<ScoreBean>() {
                    @Override
                    public void accept(ScoreBean s) throws Exception {
                        // data is read before the code check, but only the code-200 branch
                        // dereferences it.
                        ScoreBean.DataBean data = s.getData();
                        if (s.getCode() == 200) {
                            mTvScore.setText(data.getIntegral().getIntegral_exchange() + "积分");
                            mTvLeft.setText("LV" + data.getIntegral().getGrade());
                            // The right-hand label shows the next level, the current grade plus
                            // one.
                            mTvRirght.setText("LV" + (data.getIntegral().getGrade() + 1));
                            mTvLevel.setText("LV" + data.getIntegral().getGrade());
                            // Shows integral_sum over lower as a percentage. The cast makes the
                            // division floating point, so integral_sum 30 and lower 120 give 25.0
                            // instead of a truncated integer.
                            mProgree.setAnimation(mProgree, (float) data.getIntegral().getIntegral_sum() * 100 / data.getIntegral().getLower());
                            mTvName.setText(data.getIntegral().getNickname());
                            GlideUtil.load(getActivity(), data.getIntegral().getAvatar(), mImgHead);
                            mTvCenter.setText(data.getIntegral().getIntegral_sum() + "/" + data.getIntegral().getLower());
                            // Each sign-in record marks every entry whose weekday label matches
                            // the record's own weekday label. If the record's weekday index equals
                            // today's, the sign button switches to the signed image.
                            for (int i = 0; i < data.getSign_in().size(); i++) {
                                for (int j = 0; j < mStepBeans.size(); j++) {
                                    // create_time is in seconds; multiplying by 1000L turns it
                                    // into milliseconds for Date and keeps the product in long
                                    // arithmetic, so large values do not overflow int.
                                    if (mStepBeans.get(j).getNumber().equals(Utils.getWeekOfDate_Sign(new Date(data.getSign_in().get(i).getCreate_time() * 1000L)))) {
                                        mStepBeans.get(j).setState(1);
                                        mStepBeans.get(j).setTime(data.getSign_in().get(i).getCreate_time());
                                    }
                                }
                                if (Utils.getWeekOfDate(new Date()) == Utils.getWeekOfDate(new Date(data.getSign_in().get(i).getCreate_time() * 1000L))) {
                                    mImgSign.setImageResource(R.drawable.integral_sign_button_sign);
                                }
                            }
                            // The grid receives all seven entries only after every record has been
                            // applied.
                            signAdapter.replaceData(mStepBeans);
                            // mCount is the streak length. NumberIndex is the lowest position
                            // found so far for today or yesterday; it stays 0 until one is found,
                            // which keeps the i < NumberIndex branch inactive. flag marks a broken
                            // streak.
                            int mCount = 0;
                            int NumberIndex = 0;
                            boolean flag = false;
                            // Walks from Sunday back to Monday. Example: today's index is k, and
                            // positions 0, 1 and 2 hold times with indices k-2, k-1 and k.
                            // Position 2 sets mCount to 1 and NumberIndex to 2. Position 1 is
                            // yesterday, so mCount becomes 2 and NumberIndex 1. Position 0 is
                            // below NumberIndex and signed, so mCount ends at 3.
                            for (int i = mStepBeans.size() - 1; i >= 0; i--) {
                                int weekNumber = 0;
                                if (mStepBeans.get(i).getTime() != 0) {
                                    weekNumber = Utils.getWeekOfDate(new Date(mStepBeans.get(i).getTime() * 1000L));
                                } else {
                                    // Entries without a sign-in time get 10, so they match today
                                    // or yesterday only when getWeekOfDate returns 10 or 11.
                                    weekNumber = 10;
                                }
                                int currentWeekIndex = Utils.getWeekOfDate(new Date());
                                if (currentWeekIndex == weekNumber) {
                                    if (i != 0) {
                                        if (mStepBeans.get(i).getState() == 1 && mStepBeans.get(i - 1).getState() != 1) {
                                            mCount = 1;
                                            break;//前一天未签到，只算当天
                                        } else if (mStepBeans.get(i).getState() == 1 && mStepBeans.get(i - 1).getState() == 1) {
                                            mCount = 1;
                                            NumberIndex = i;
                                        } else if (mStepBeans.get(i - 1).getState() == 1) {
                                            NumberIndex = i;
                                        } else {
                                            // Neither today nor the previous day is signed; the
                                            // flag makes the final count 0.
                                            flag = true;
                                            break;
                                        }
                                    } else {
                                        // Position 0 has no earlier entry to check, so a match
                                        // there counts as a one-day streak.
                                        mCount = 1;
                                        NumberIndex = i;
                                    }
                                } else if ((currentWeekIndex) == (weekNumber + 1)) {
                                    mCount++;
                                    NumberIndex = i;
                                } else if (i < NumberIndex) {
                                    if (mStepBeans.get(i).getState() == 1) {
                                        mCount++;
                                    } else {
                                        break;
                                    }
                                }
                            }
                            if (flag) { //打断连续签到
                                mCount = 0;
                            }
                            mTvNumber.setText(mCount + "");
                        } else {
                            // A non-200 code leaves all views and the weekday model untouched.
                            ToastUtils.showShort(s.getMsg());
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
     * Requests the task list for the stored uid. On code 200 the adapter is replaced only when the
     * list is non-empty, so an empty or null list keeps the rows already shown.
     */
    private void getTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getTask(map)
                .subscribe(new Consumer<TaskBean>() {
                    @Override
                    public void accept(TaskBean s) throws Exception {
                        if (s.getCode() == 200) {
                            if (s.getData() != null && s.getData().size() > 0)
                                scoreTaskAdapter.replaceData(s.getData());
                        } else {
                            ToastUtils.showShort(s.getMsg());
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
     * Posts a sign-in for the stored uid. On code 200 the button shows the signed image at once,
     * and getScore runs again to refresh the grid, streak and points. Errors reach an empty
     * consumer and produce no feedback.
     */
    private void checkIn() {
        addSubscription(MineApiFactory.getUserIntegralCheckIn(SPManager.get().getStringValue("uid"))
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse simpleResponse) throws Exception {
                        if (simpleResponse.code == 200) {
                            mImgSign.setImageResource(R.drawable.integral_sign_button_sign);
                            getScore();
                        } else {
                            ToastUtils.showShort(simpleResponse.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }
}
