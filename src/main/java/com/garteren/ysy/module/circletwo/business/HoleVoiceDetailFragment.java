/*
 * Shows the detail screen for one voice post, whose id arrives in the arguments, and lets the user
 * record and upload voice comments on it. onLazyInitView sends two independent requests.
 * getHoleDetail fills the header views, and getHoleDetailHole fills a non-scrolling comment list
 * that getMore extends page by page. The talk button's touch listener asks for the record-audio
 * permission, then drives the recording overlay and the recorder. The recorder reports back
 * through the interface callbacks, which post to mHandler, and a finished file goes to publishPic,
 * which inserts the new comment at the top of the list. The header clip and the comment rows share
 * one mMediaPlayerUtils reference, which onPause empties.
 */
package com.garteren.ysy.module.circletwo.business;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.circletwo.adapter.HoleVoiceAdapter;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.FirstComBean;
import com.garteren.ysy.module.circletwo.bean.HoleCommentBean;
import com.garteren.ysy.module.circletwo.bean.HoleDetailTwo;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.MediaPlayerUtils;
import com.garteren.ysy.utils.MediaRecorderUtilsAmr;
import com.garteren.ysy.utils.ShareUtils;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.AnimImageViewLoader;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.popwindow.YsyPopWindow;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import me.jessyan.autosize.utils.LogUtils;

/**
 * Implements the recorder callback interface so the recorder built in initView reports time,
 * length limit and finished files back to this fragment.
 */
public class HoleVoiceDetailFragment extends BaseFragment implements MediaRecorderUtilsAmr.OnMediaRecorderDisposeInterfa{
    private NavigationLayout mNavigation;
    private ImageView mImgShang;
    private ImageView mImgHot;
    private ImageView img_voice;
    private RelativeLayout rl_voice;
    private RelativeLayout audioLayout;
    private Chronometer chronometer;
    private ImageView micIcon;
    private TextView info;
    private CircleImageView mImgHead;
    private TextView mTvTitle;
    private TextView mTvSee;
    private RadioButton radioNi;
    private TextView mTvComment;
    private TextView mTvLike;
    private TextView mTvTime;
    private AnimImageViewLoader animImageViewLoader;
    private TextView mTvMoney;
    private RecyclerView mRlVoice;
    private TextView tvTimeSend;
    private SuperButton mBtnTalk;

    private HoleVoiceAdapter mVoiceAdaper;
    /**
     * Post detail from the last getHoleDetail response; it stays null until that arrives, which is
     * why the navigation menu click returns early.
     */
    private HoleDetailTwo.DataBean holeDetailInfo;
    /**
     * Highest comment page loaded so far; starts at 1 for the first request, and getMore asks for
     * page + 1.
     */
    private int page = 1;
    /**
     * Post id read from the "id" argument; it is sent with every request here and passed as p_id
     * to the report screen.
     */
    private int rId;
    /**
     * Position of the last comment row whose child was clicked; a click on the same row toggles
     * playback instead of switching rows.
     */
    private int selectPos;
    private MediaPlayerUtils mMediaPlayerUtils;
    /**
     * True while a comment clip started by playControl is playing; playControl flips it on each
     * call.
     */
    private boolean isPly = false;
    ImageView imgBg = null;
    private File voiceFile = null;
    /**
     * Built once in initView with the voice directory and file name, then reused for every
     * recording.
     */
    private MediaRecorderUtilsAmr mMediaRecorderUtils;

    public static final int RECORD_TAG = 1;
    public static final int PLAY_RECORD_TAG = 2;
    private static final String FILEVOICE = "ysy/voice";
    private final String FILENAME = "test";

    /**
     * Message codes for mHandler; each recorder callback wraps its value in one of these through
     * getMessage.
     */
    private final int VOICE_RECORD_TIME = 18;
    private final int VOICE_RECORD_OK = 19;
    private final int ERROR_TAG = 20;
    private final int LENGTHTIME = 21;
    private final int MEDIAPLAYERTAG = 22;
    private final int MEDIAPLAYEROK = 23;

    /**
     * Toggled by the radio button and sent as is_anonymous "1" or "0" when a voice comment is
     * uploaded.
     */
    private boolean ni = false;

    /**
     * True while the header clip is idle; each click on the header voice area flips it between
     * start and stop.
     */
    private boolean topPlay = true;

    /**
     * Points to the same bean as holeDetailInfo once the detail loads; the like handler reads and
     * updates its flag and count.
     */
    HoleDetailTwo.DataBean item = null;
    private YsyPopWindow mListPopWindow;
    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that builds the fragment; the recorder callbacks reach view and upload code only through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VOICE_RECORD_TIME:
                    String timeStr = (String) msg.obj;
                    break;
                case VOICE_RECORD_OK:
                    // Keeps the finished recording and uploads it as a comment; a null file skips
                    // the upload.
                    voiceFile = (File) msg.obj;
                        if (voiceFile != null) {
                            String path = voiceFile.getPath();
                            if (voiceFile != null) {
                                publishPic(voiceFile);
                            }
                        }
                    break;
                case ERROR_TAG:
                    // Shows the error text, then pauses the handler thread for 500 ms before
                    // closing the host activity.
                    Toast.makeText(getActivity(), msg.obj +"", Toast.LENGTH_SHORT).show();
                    try {
                        Thread.sleep(500);
                            getActivity().finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case LENGTHTIME:
                    // The recorder reported that the clip hit its length limit, so the record is
                    // saved at that point.
                    mMediaRecorderUtils.saveRecord();
                    break;
                case MEDIAPLAYERTAG:
                    int time = (int) msg.obj;
                    break;
            }
        }
    };

    /**
     * Set while the finger is dragged more than 10 px above the button; actionUp then discards the
     * recording instead of saving it.
     */
    private boolean isCancel = false;
    /**
     * Return value of onTouch; it becomes true on a granted ACTION_DOWN and false when permission
     * is refused. Returning true for ACTION_DOWN is what makes the view keep delivering MOVE and
     * UP events to this listener.
     */
    boolean ret = false;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            // Copied to a final local so the permission callback, which runs later, still sees
            // this event's action.
            final int action = event.getAction();
            if (v.getId() == R.id.btn_talk) {
                RxPermissions permissions = new RxPermissions(getActivity());
                // Read before the request, so a press that first triggers the permission prompt
                // does not start recording; only a press made with the permission already held
                // does.
                final boolean granted = permissions.isGranted(Manifest.permission.RECORD_AUDIO);
                permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switch (action) {
                                case MotionEvent.ACTION_DOWN://按住Button说话
                                    if (!granted) {
                                        break;
                                    }
                                    startAnim(true);
                                    mMediaRecorderUtils.startRecord();
                                    ret = true;
                                    break;
                                case MotionEvent.ACTION_MOVE://滑动手指，上滑取消
                                    // getY is relative to the button's top edge. A finger 30 px
                                    // above it gives y = -30, so mMove = 30 > 10 and the cancel
                                    // visuals show; a finger inside the button gives a negative
                                    // value and the recording visuals return without resetting the
                                    // timer.
                                    float mMove = 0 - event.getY();
                                    if (mMove > 10) {
                                        moveAnim();
                                        isCancel = true;
                                    } else {
                                        isCancel = false;
                                        startAnim(false);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP://松开手指，结束录音
                                    // Both a normal release and a cancelled gesture end through
                                    // actionUp, so the overlay is always hidden.
                                    actionUp();
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                    actionUp();
                                    break;
                            }

                        } else {
                            ret = false;
                            Toast.makeText(getActivity(), "该功能需要录音权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            return ret;
        }
    };

    /**
     * Hides the overlay and stops the chronometer first, so the text read next is frozen at the
     * last shown time. A cancelled gesture releases the recorder without saving. Otherwise
     * getDuration decides: under 1 s releases, a normal length saves and then releases, and over a
     * minute makes no further recorder call here.
     */
    private void actionUp() {
        stopAnim();
        if (isCancel) {//取消录音
            isCancel = false;
            mMediaRecorderUtils.release();//释放资源
        } else {
            int d = getDuration(chronometer.getText().toString());
            switch (d) {
                case -1://大于1分钟
                    break;
                case -2://小于1秒
                    mMediaRecorderUtils.release();//释放资源
                    break;
                default:
                    mMediaRecorderUtils.saveRecord();
                    mMediaRecorderUtils.release();
                    break;
            }
        }
    }

    /**
     * Seconds string last computed by getDuration, or "60" once the clip is past a minute.
     */
    private String duration;

    /**
     * Parses the chronometer text "MM:SS" by character position: the first two characters are the
     * minute digits, index 3 is the tens of seconds and the rest is the units. "00:00" gives -2,
     * "00:07" gives 7, "00:01" falls to the last branch and gives "01" = 1, "00:25" gives 25, and
     * any non-zero minute digit, as in "01:00", gives -1.
     */
    private int getDuration(String timeStr) {
        //显示的格式 00:00,00:00:00
        String strM = timeStr.substring(0, 1);
        String strS = timeStr.substring(1, 2);
        String dateM = timeStr.substring(3, 4);
        String dateS = timeStr.substring(4);
        if (strM.equals("0") && strS.equals("0")) {
            if (dateM.equals("0") && Integer.valueOf(dateS) < 1) {
                return -2;
            } else if (dateM.equals("0") && Integer.valueOf(dateS) > 1) {
                duration = dateS;
                return Integer.valueOf(dateS);
            } else {
                duration = dateM + dateS;
                return Integer.valueOf(dateM + dateS);
            }
        } else {
            duration = "60";
            return -1;
        }
    }

    /**
     * 开启动画
     *
     * @param isStart 是否从开始按住为初始化时间
     */
    private void startAnim(boolean isStart) {
        // isStart true (a fresh press) resets the chronometer base to now, so the text counts from
        // 00:00; false (sliding back from the cancel zone) only restores the recording visuals and
        // leaves the timer running.
        audioLayout.setVisibility(View.VISIBLE);
        info.setText("正在录制,上滑取消");
        micIcon.setBackground(null);
        micIcon.setBackground(getResources().getDrawable(R.drawable.ic_mic_white_24dp));
        animImageViewLoader.setBackgroundResource(R.drawable.anim_record);
        animImageViewLoader.startAnimation();
        if (isStart) {
            chronometer.setBase(SystemClock.elapsedRealtime());//开始录制时间
            chronometer.setFormat("%S");
            chronometer.start();
        }
    }

    /**
     * 停止
     */
    private void stopAnim() {
        // Stops the chronometer without resetting it, so its text still holds the recorded length
        // for getDuration.
        audioLayout.setVisibility(View.GONE);
        chronometer.stop();
        animImageViewLoader.stopAnimation();
    }

    /**
     * 取消
     */
    private void moveAnim() {
        // Only swaps the overlay to the cancel state; the recorder and chronometer keep running
        // until the finger lifts.
        info.setText("松开手指,取消发送");
        micIcon.setBackground(null);
        micIcon.setBackground(getResources().getDrawable(R.drawable.ic_undo_black_24dp));
        animImageViewLoader.setBackgroundResource(R.drawable.anim_cancel);
        animImageViewLoader.startAnimation();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Set by newInstance; it must be read before any request, because every call below uses
        // rId.
        rId = getArguments().getInt("id");
        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holeDetailInfo == null) {
                    return;
                }
                // The menu depends on ownership: when the stored uid matches the post's uid, the
                // delete menu opens, otherwise the report and share menu.
                if (SPManager.get().getStringValue("uid").equals(holeDetailInfo.getUid())) {
                    showPopListView();
                } else {
                    showPopListOtherView();
                }
            }
        });

        chronometer = mRootView.findViewById(R.id.time_display);
        // Each tick checks the one-minute limit while recording.
        chronometer.setOnChronometerTickListener(tickListener);

        mImgShang = mRootView.findViewById(R.id.img_shang);
        rl_voice = mRootView.findViewById(R.id.rl_voice);
        img_voice = mRootView.findViewById(R.id.img_voice);

        rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the header clip as an animated gif and plays the post's voice through the
                // shared player. This replaces the reference the comment rows use, so comment
                // playback state and header playback share one player.
                if (topPlay) {
                    topPlay = false;
                    Glide.with(mContext).asGif().load(R.drawable.voicevideo).into(img_voice);
                    mMediaPlayerUtils = MediaPlayerUtils.getMediaPlayerUtils().init(getActivity(), holeDetailInfo.getVoice()).setOnMediaPlayerUtilsInterfa(null);
                    mMediaPlayerUtils.setPlayImg(img_voice);
                    mMediaPlayerUtils.start();
                } else {
                    topPlay = true;
                    // Loading the same gif as a bitmap shows a still frame, so the icon stops
                    // animating when playback is emptied.
                    Glide.with(mContext).asBitmap().load(R.drawable.voicevideo).into(img_voice);
                    mMediaPlayerUtils.empty();
                }
            }
        });

        mImgHot = mRootView.findViewById(R.id.img_hot);
        audioLayout = mRootView.findViewById(R.id.audio_layout);
        info = mRootView.findViewById(R.id.tv_info);
        micIcon = mRootView.findViewById(R.id.mic_icon);

        mImgHead = mRootView.findViewById(R.id.img_head);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvSee = mRootView.findViewById(R.id.tv_see);
        radioNi = mRootView.findViewById(R.id.btn_ni);
        // Toggles the check state by hand through ni, because a RadioButton on its own only checks
        // on click and never unchecks.
        radioNi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ni) {
                    radioNi.setChecked(false);
                    ni = false;
                } else {
                    radioNi.setChecked(true);
                    ni = true;
                }
            }
        });
        mTvComment = mRootView.findViewById(R.id.tv_comment);
        mTvLike = mRootView.findViewById(R.id.tv_like);
        mTvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // A liked post (is_good 1) sends type 2 to unlike; anything else sends type 1 to
                // like.
                if (item.getIs_good() == 1) {
                    holeLike(2);
                } else {
                    holeLike(1);
                }
            }
        });
        mTvTime = mRootView.findViewById(R.id.tv_time);
        animImageViewLoader = mRootView.findViewById(R.id.img_anim);
        animImageViewLoader.startAnimation();

        mTvMoney = mRootView.findViewById(R.id.tv_money);
        mRlVoice = mRootView.findViewById(R.id.rc_voice);
        tvTimeSend = mRootView.findViewById(R.id.tv_time_send);
        mBtnTalk = mRootView.findViewById(R.id.btn_talk);

        imgBg = mRootView.findViewById(R.id.img_bg);

        mBtnTalk.setOnTouchListener(touchListener);

        ((SimpleItemAnimator) mRlVoice.getItemAnimator()).setSupportsChangeAnimations(false);
        // The comment list never scrolls vertically itself, so its rows are laid out within the
        // surrounding screen.
        mRlVoice.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mVoiceAdaper = new HoleVoiceAdapter();
        mRlVoice.setAdapter(mVoiceAdaper);

        mVoiceAdaper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_voice:
                        // Same row: toggle its playback. Different row: clear every row's play
                        // flag, empty the player and reset isPly, so playControl starts the new
                        // row. For example, with row 2 playing, a tap on row 5 stops 2 and starts
                        // 5. selectPos starts at 0, so the first tap on row 0 takes the same-row
                        // branch and starts playback because isPly is false.
                        if (position == selectPos) {
                            playControl(position);
                        } else {
                            isPly = false;
                            for (HoleCommentBean.DataBean item : mVoiceAdaper.getData()) {
                                item.setPlay(false);
                            }
                            if (mMediaPlayerUtils != null) {
                                mMediaPlayerUtils.empty();
                            }
                            playControl(position);
                        }
                        break;
                    case R.id.tv_like:
                        // Sends unlike (2) for a row already liked, otherwise like (1), keyed by
                        // the comment's t_cid.
                        if (mVoiceAdaper.getData().get(position).getIs_good() == 1) {
                            holeLikeSub(position, mVoiceAdaper.getData().get(position).getT_cid(), 2);
                        } else {
                            holeLikeSub(position, mVoiceAdaper.getData().get(position).getT_cid(), 1);
                        }
                        break;
                }
                // Updated after any child click, including like taps, so the next voice tap
                // compares against the last row touched.
                selectPos = position;
            }
        });

        mVoiceAdaper.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRlVoice);
        // The recorder is built only once, writing under the app's voice directory with a fixed
        // file name and reporting to this fragment.
        if (mMediaRecorderUtils == null) {
            mMediaRecorderUtils = Utils.getRecorderUtilsAmr(getActivity())
                    .init(Utils.getPath(getActivity(), FILEVOICE), FILENAME)
                    .setOnMediaRecorderDisposeInterfa(this);
        }
    }

    /**
     * isPly decides whether to start or stop the given row. Starting marks the row playing, points
     * the shared player at that comment's voice and hands it the adapter and position; stopping
     * clears the flag and empties the player. notifyDataSetChanged redraws every row so the play
     * flags show.
     */
    private void playControl(int position) {
        if (!isPly) {
            isPly = true;
            mVoiceAdaper.getData().get(position).setPlay(true);
            mMediaPlayerUtils = MediaPlayerUtils.getMediaPlayerUtils().init(getActivity(), mVoiceAdaper.getData().get(position).getVoice()).setOnMediaPlayerUtilsInterfa(null);
            mMediaPlayerUtils.setAdapter(mVoiceAdaper, position);
            mMediaPlayerUtils.start();
        } else {
            isPly = false;
            mVoiceAdaper.getData().get(position).setPlay(false);
            mMediaPlayerUtils.empty();
        }
        mVoiceAdaper.notifyDataSetChanged();
    }

    /**
     * Stores the post id under "id", the key initView reads.
     */
    public static HoleVoiceDetailFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        HoleVoiceDetailFragment holeVideoDetailFragment = new HoleVoiceDetailFragment();
        holeVideoDetailFragment.setArguments(bundle);
        return holeVideoDetailFragment;
    }

    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // After more than 60000 ms the overlay is hidden and a timeout toast shown. The frozen
            // text is then "01:00" or later, so a later release gets -1 from getDuration.
            if ((SystemClock.elapsedRealtime() - chronometer.getBase()) > 60000) {
                stopAnim();
                Toast.makeText(getActivity(), "录音超时", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Menu for the poster's own post: the edit entry and its divider are hidden, leaving delete.
     * The popup is 180 dp wide and dropped under the right button, shifted 150 dp left.
     */
    private void showPopListView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hole_more, null);
        TextView tvEdit = view.findViewById(R.id.tv_edit);
        TextView tvDelete = view.findViewById(R.id.tv_delete);

        tvEdit.setVisibility(View.GONE);

        view.findViewById(R.id.line2).setVisibility(View.GONE);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the delete request starts.
                mListPopWindow.dissmiss();
                deleteHole();
            }
        });

        mListPopWindow = new YsyPopWindow
                .PopupWindowBuilder(getActivity())
                .setView(view)
                .enableBackgroundDark(true)
                .size(Utils.dp2px(180), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(mRootView.findViewById(R.id.right_btn), Utils.dp2px(-150), Utils.dp2px(0));
    }

    /**
     * Menu for other users' posts, with report and share entries, laid out like the owner menu.
     */
    private void showPopListOtherView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hole_more_other, null);
        TextView tvReport = view.findViewById(R.id.tv_report);
        TextView tvShare = view.findViewById(R.id.tv_share);

        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
                Bundle bundle = new Bundle();
                // The report screen gets module "2" and the post id as p_id.
                bundle.putString("module", "2");
                bundle.putString("p_id", String.valueOf(rId));
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share reads holeDetailInfo, which is set because the menu only opens after the
                // detail has loaded.
                mListPopWindow.dissmiss();
                ShareUtils.shareWithChat(getActivity(), "http://m.share-app.example/m/postingsdetails.html?" +
                                "aid=" + rId,
                        "", "树洞详情", "示例树洞", "4", holeDetailInfo.getTitle(),
                        holeDetailInfo.getAvatar(), String.valueOf(holeDetailInfo.getT_id()), String.valueOf(holeDetailInfo.getType()));
            }
        });

        mListPopWindow = new YsyPopWindow
                .PopupWindowBuilder(getActivity())
                .setView(view)
                .enableBackgroundDark(true)
                .size(Utils.dp2px(180), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(mRootView.findViewById(R.id.right_btn), Utils.dp2px(-150), Utils.dp2px(0));
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The two requests run independently and fill separate views, so either may arrive first.
        super.onLazyInitView(savedInstanceState);
        getHoleDetail();
        getHoleDetailHole();
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter; all requests are made directly through CircleTwoApiFactory and tracked
        // with addSubscription.
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_hole_detail_voice;
    }

    /**
     * On code 200 it broadcasts a MessageEvent with code 272 through EventBus, shows a success
     * toast and closes the activity; other codes show the server message.
     */
    public void deleteHole() {
        addSubscription(
                CircleTwoApiFactory.deleteHole(
                        SPManager.get().getStringValue("uid"),
                        rId
                ).subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            EventBusUtil.sendEvent(new MessageEvent<Object>(272));
                            ToastUtils.showShort("删除成功");
                            getActivity().finish();
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                })
        );
    }

    /**
     * type 1 likes and type 2 unlikes a comment. On success the row's flag and count change
     * locally: good 4 with type 1 becomes is_good 1 and good 5, with type 2 it becomes is_good 0
     * and good 3. Only row pos is redrawn, the index captured when the request was made.
     */
    public void holeLikeSub(final int pos, int tid, final int type) {
        addSubscription(
                CircleTwoApiFactory.holeComLike(
                        SPManager.get().getStringValue("uid"),
                        tid,
                        type
                ).subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            final int likeNum = mVoiceAdaper.getData().get(pos).getGood();
                            mVoiceAdaper.getData().get(pos).setIs_good(type == 2 ? 0 : 1);
                            mVoiceAdaper.getData().get(pos).setGood(type == 2 ? likeNum - 1 : likeNum + 1);
                            mVoiceAdaper.notifyItemChanged(pos);
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                })
        );
    }

    public void getHoleDetail(){
        addSubscription(
                CircleTwoApiFactory.getHoleDetail(
                        SPManager.get().getStringValue("uid"),rId
                ).subscribe(new Consumer<HoleDetailTwo>() {
                    @Override
                    public void accept(HoleDetailTwo holeDetailTwo) throws Exception {
                        // Both fields point to the same bean, so like updates through item are
                        // also seen through holeDetailInfo.
                        holeDetailInfo = holeDetailTwo.getData();
                        item = holeDetailTwo.getData();
                        GlideUtil.load(mContext,holeDetailInfo.getVoice_back(),imgBg);
                        mImgShang.setVisibility(holeDetailInfo.getMoney_reward() > 0 ? View.VISIBLE : View.GONE);
                        mImgHot.setVisibility(holeDetailInfo.getIs_fire() == 1 ? View.VISIBLE : View.GONE);
                        // The reward label shows only when money_reward > 0: is_reward 0 gives the
                        // unpaid text, 1 gives the paid text on a grey background. In other cases
                        // the label keeps its layout default.
                        if (holeDetailInfo.getIs_reward() == 0 && holeDetailInfo.getMoney_reward() > 0) {
                            mTvMoney.setVisibility(View.VISIBLE);
                            mTvMoney.setText("本文赏金" + holeDetailTwo.getData().getMoney_reward() + "桃花币 未发放");
                        } else if (holeDetailInfo.getIs_reward() == 1 && holeDetailInfo.getMoney_reward() > 0) {
                            mTvMoney.setVisibility(View.VISIBLE);
                            mTvMoney.setText("本文赏金" + holeDetailTwo.getData().getMoney_reward() + "桃花币 已发放");
                            mTvMoney.setBackgroundColor(getResources().getColor(R.color.grey_ed));
                        }
                        if (item.getIs_good() == 1) {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // are set to its intrinsic size first, or the icon would have no size.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            mTvLike.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            mTvLike.setCompoundDrawables(drawable, null, null, null);
                        }
                        if (item.getWhatcomment() == 1) {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.treehole_icon_comment_pre);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            mTvComment.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.treehole_icon_comment);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            mTvComment.setCompoundDrawables(drawable, null, null, null);
                        }
                        // Text fields are filled last, after the icons and reward label.
                        setData(holeDetailTwo.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                })
        );
    }

    /**
     * Loads the current page (1 on open) and replaces the whole list; it changes neither page nor
     * the load-more state.
     */
    public void getHoleDetailHole(){
        addSubscription(
                CircleTwoApiFactory.holeDetailComment(
                        SPManager.get().getStringValue("uid"),rId,page
                ).subscribe(new Consumer<HoleCommentBean>() {
                    @Override
                    public void accept(HoleCommentBean holeDetailTwo) throws Exception {
                        mVoiceAdaper.replaceData(holeDetailTwo.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                })
        );
    }

    /**
     * Requests page + 1 but advances page only when that page returned rows. An empty page or a
     * non-200 code ends load-more.
     */
    void getMore() {
        addSubscription(
                CircleTwoApiFactory.holeDetailComment(
                        SPManager.get().getStringValue("uid"), rId, page + 1)
                        .subscribe(new Consumer<HoleCommentBean>() {
                                       @Override
                                       public void accept(HoleCommentBean homeVideoBean) throws Exception {
                                           // With page 1, this requests page 2; rows returned
                                           // advance page to 2, so the next call asks for 3.
                                           if (homeVideoBean.getCode() == 200) {
                                               if (homeVideoBean.getData() != null && homeVideoBean.getData().size() > 0) {
                                                   page++;
                                                   mVoiceAdaper.addData(homeVideoBean.getData());
                                                   mVoiceAdaper.loadMoreComplete();
                                               } else {
                                                   mVoiceAdaper.loadMoreEnd();
                                               }
                                           } else {
                                               mVoiceAdaper.loadMoreEnd();
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           LogUtils.e(throwable.toString());
                                       }
                                   }
                        )
        );
    }

    /**
     * On success it updates the header count and icon locally without reloading: good 9 with type
     * 1 shows 10 and sets is_good 1; type 2 shows 8 and sets is_good 0. The new count is written
     * back to item, so the next toggle starts from it.
     */
    public void holeLike(final int type) {
        addSubscription(
                CircleTwoApiFactory.holeLike(
                        SPManager.get().getStringValue("uid"),
                        rId,
                        type
                ).subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            int likeNum = item.getGood();
                            if (type == 1) {
                                mTvLike.setText(String.valueOf(++likeNum));
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                mTvLike.setCompoundDrawables(drawable, null, null, null);
                                item.setIs_good(1);
                                item.setGood(likeNum);
                            } else {
                                mTvLike.setText(String.valueOf(--likeNum));
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                mTvLike.setCompoundDrawables(drawable, null, null, null);
                                item.setIs_good(0);
                                item.setGood(likeNum);
                            }
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                })
        );
    }

    /**
     * Fills the header texts; create_time goes through DateTimeUitl.timedate under a posted-at
     * prefix, and the voice length gets an "s" suffix.
     */
    private void setData(HoleDetailTwo.DataBean item){
        GlideUtil.load(mContext,item.getAvatar(),mImgHead);

        mTvTitle.setText(item.getTitle());
        tvTimeSend.setText("发布于"+ DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));
        mTvSee.setText(item.getViews()+"");
        mTvComment.setText(item.getComment()+"");
        mTvLike.setText(item.getGood()+"");
        mTvTime.setText(item.getVoice_length()+"s");
    }

    @Override
    public void onMediaRecorderError() {
    }

    @Override
    public void onMediaRecorderTime(String time) {
        // Recorder callbacks only post messages; all handling happens in mHandler.
        mHandler.sendMessage(getMessage(VOICE_RECORD_TIME, time));
    }

    @Override
    public void onMediaRecorderLengthTime(boolean isLengtherc) {
        mHandler.sendMessage(getMessage(LENGTHTIME, isLengtherc));
    }

    private Message getMessage(int code, Object obj) {
        // obtainMessage takes a pooled Message already targeted at mHandler, so it only needs a
        // code and payload.
        Message message = mHandler.obtainMessage();
        message.what = code;
        message.obj = obj;
        return message;
    }

    @Override
    public void onMediaRecorderOK(File pathFile) {
        // The finished file reaches publishPic through the VOICE_RECORD_OK case.
        mHandler.sendMessage(getMessage(VOICE_RECORD_OK, pathFile));
    }

    private void publishPic(File file) {
        UploadHelper items = UploadHelper.getInstance();
        // UploadHelper is a shared instance, so it is cleared first to drop parameters left by an
        // earlier upload.
        items.clear();
        items.addParameter("uid", SPManager.get().getStringValue("uid"));
        items.addParameter("t_id", String.valueOf(rId));
        items.addParameter("is_anonymous", ni ? "1" : "0");
        // The key closes the form field name and adds a filename attribute, so the file part goes
        // out as file0 carrying the recording's name.
        items.addParameter("file0\";filename=\"" + file.getName(), file);
        addSubscription(
                CircleTwoApiFactory.holeCommentVoice(
                        items.builder()).subscribe(new Consumer<FirstComBean>() {
                    @Override
                    public void accept(FirstComBean dyDetailBean) throws Exception {
                        // The dialog is dismissed before the code is checked, so it closes on
                        // success and on a server error alike.
                        DialogUtil.dismissDialog(true);
                        if (dyDetailBean.getCode() == 200) {
                            ToastUtils.showShort("评论成功");
                            // A successful comment is inserted at index 0, so it shows at the top
                            // without reloading the list.
                            mVoiceAdaper.addData(0, dyDetailBean.getData());
                        } else {
                            ToastUtils.showShort(dyDetailBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                })
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Empties the shared player on pause, which stops the header clip or comment clip,
        // whichever started last.
        if (mMediaPlayerUtils != null) {
            mMediaPlayerUtils.empty();
        }
    }
}
