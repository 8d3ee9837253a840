/*
 * Shows another user's profile page from a CardDetailTwoBean: basic fields, verification badges, a
 * four-column photo grid and a horizontal gift strip. newInstance stores the bean, user id and
 * city both in fields and as JSON arguments, and initView reads them back, binds the views and
 * wires the click handlers. Verification, field and gift clicks are forwarded to the static
 * CardDetailTwoActivity.cardDetailTwoActivity instance, which the handlers call without a null
 * check. Photo clicks open an image preview or a video player, and clicks past the loaded photos
 * send an invite request through inviteTopic.
 */
package com.garteren.ysy.module.home.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.blankj.utilcode.utils.StringUtils;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.NewUI.bean.DialogClickBean;
import com.garteren.ysy.module.circle.VideoPlayActivity;
import com.garteren.ysy.module.home.adapter.OtherPicAdapter;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.module.home.bean.ImageBean;
import com.garteren.ysy.module.home.business.AllPhotoActitivty;
import com.garteren.ysy.module.mine.adapter.homepage.PageGiftReceive2Adapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.utils.DateTimeUitl;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.commutils.DialogUtils;
import com.google.gson.Gson;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements OtherPicAdapter.OnAddItemClickListener {
    private RecyclerView mRecyclerView;
    private RecyclerView giftRecyclerView;
    private OtherPicAdapter mAdapter;
    /**
     * Image URLs taken from data.getData().getImage() in list order and passed to the preview, so
     * a grid position indexes the same entry here; filled only in initView.
     */
    private List<String> mPicList = new ArrayList<>();
    private List<ImageBean> imageBeans = new ArrayList<>();
    /**
     * Set directly by newInstance, or parsed from the "data" argument in initView when null; the
     * click handlers read it at click time and dereference the nested getters without checks.
     */
    private CardDetailTwoBean data;
    private String cityName;
    private UserInfoAdapter basicAdapter;
    private String otherId;
    private RelativeLayout rlAllPhoto;
    private TextView tvSig;
    private ImageView ivReal;
    private ImageView ivVideo;
    private ImageView ivWechat;
    private LinearLayout llIsReal;
    private LinearLayout llIsAvatar;
    private TextView tvUid;
    private TextView tvLocalCity, tvInfoHeight, tvInfoWeight, tvOccupation, tvNatureView, tvRound, tvLoginTime;
    private ImageView ivIsFaceVerify;
    private LinearLayout llGift;
    private LinearLayout llFaceVerify, llWechat;

    /**
     * Builds the fragment with its inputs set twice: in fields for immediate use, and in the
     * arguments bundle, with the bean serialized to JSON by Gson.
     */
    public static MyFragment newInstance(CardDetailTwoBean data, String otherId, String cityName) {
        Bundle bundle = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.data = data;
        fragment.otherId = otherId;
        fragment.cityName = cityName;
        // Kept in the arguments as well, so that a fragment the system recreates has them.
        bundle.putString("data", new Gson().toJson(data));
        bundle.putString("otherId", otherId);
        bundle.putString("cityName", cityName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // After the system recreates the fragment only the arguments survive, so data is null and
        // all three values are restored from them; a fragment made by newInstance already has its
        // fields and skips this.
        if (data == null) {
            data = new Gson().fromJson(getArguments().getString("data"), CardDetailTwoBean.class);
            otherId = getArguments().getString("otherId");
            cityName = getArguments().getString("cityName");
        }
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.mRecyclerView);
        giftRecyclerView = mRootView.findViewById(R.id.giftRecyclerView);
        rlAllPhoto = (RelativeLayout) mRootView.findViewById(R.id.rlAllPhoto);
        tvSig = mRootView.findViewById(R.id.tvSig);
        ivWechat = mRootView.findViewById(R.id.ivWechat);
        ivVideo = mRootView.findViewById(R.id.ivVideo);
        ivReal = mRootView.findViewById(R.id.ivReal);
        llIsReal = mRootView.findViewById(R.id.llIsReal);
        llIsAvatar = mRootView.findViewById(R.id.llIsAvatar);
        tvUid = mRootView.findViewById(R.id.tvUid);
        tvLocalCity = mRootView.findViewById(R.id.tvLocalCity);
        tvInfoHeight = mRootView.findViewById(R.id.tvInfoHeight);
        tvInfoWeight = mRootView.findViewById(R.id.tvInfoWeight);
        tvOccupation = mRootView.findViewById(R.id.tvOccupation);
        tvNatureView = mRootView.findViewById(R.id.tvNatureView);
        tvRound = mRootView.findViewById(R.id.tvRound);
        tvLoginTime = mRootView.findViewById(R.id.tvLoginTime);
        ivIsFaceVerify = mRootView.findViewById(R.id.ivIsFaceVerify);
        llGift = mRootView.findViewById(R.id.llGift);
        llFaceVerify = mRootView.findViewById(R.id.llFaceVerify);
        llWechat = mRootView.findViewById(R.id.llWechat);

        // Each badge row opens the same auth dialog with a type code (2 for is_real, 3 for video,
        // 1 for is_face_verify, 4 for WeChat) and whether the other user has that item; for
        // example is_real equal to 1 gives showAuthDialog(2, true).
        llIsReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getData().getInfo().getIs_real() == 1) {
                    showAuthDialog(2, true);
                } else {
                    showAuthDialog(2, false);
                }
            }
        });

        llIsAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only video type 1 counts as present for this dialog, while the video badge
                // further down is lit for any non-zero type.
                if (data.getData().getVideo().getType() == 1) {
                    showAuthDialog(3, true);
                } else {
                    showAuthDialog(3, false);
                }
            }
        });

        llFaceVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getData().getInfo().getIs_face_verify() == 1) {
                    showAuthDialog(1, true);
                } else {
                    showAuthDialog(1, false);
                }
            }
        });

        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty WeChat number, as judged by Utils.isNullString, counts as
                // absent.
                if (!Utils.isNullString(data.getData().getWechat().getWechat_number())) {
                    showAuthDialog(4, true);
                } else {
                    showAuthDialog(4, false);
                }
            }
        });

        // Appending an empty string turns the value into a String so the text overload of setText
        // is used; height and weight below are handled the same way.
        tvUid.setText(data.getData().getInfo().getUid() + "");
        // A null or empty city shows the fixed 未定位 label instead.
        if (StringUtils.isEmpty(cityName)) {
            tvLocalCity.setText("未定位");
        } else {
            tvLocalCity.setText(cityName);
        }
        tvInfoHeight.setText(data.getData().getInfo().getHeight() + "");
        tvInfoWeight.setText(data.getData().getInfo().getWeight() + "");
        tvOccupation.setText(data.getData().getInfo().getOccupation());
        tvSig.setText(Utils.isNullString(data.getData().getInfo().getSig()) ? "Ta还未填写签名" : data.getData().getInfo().getSig());
        // These three fields are not shown inline; a tap goes through initCleanDialog with a key,
        // a label and the value, the login time first formatted by DateTimeUitl.stampToTime.
        tvNatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCleanDialog("nature_view", "对性的看法", data.getData().getInfo().getNature_view());
            }
        });
        tvRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCleanDialog("round", "最满意的地方", data.getData().getInfo().getRound());
            }
        });
        tvLoginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCleanDialog("login_time", "最近活跃时间", DateTimeUitl.stampToTime(data.getData().getInfo().getLogin_time()));
            }
        });
        // The gift row leaves building the gift dialog to the activity, passing this fragment's
        // host activity.
        llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardDetailTwoActivity.cardDetailTwoActivity.createDialog(getActivity());
            }
        });
        // Badges keep their layout background unless the item is present, then switch to the
        // highlighted drawable; initView sets them once and nothing resets them.
        if (!Utils.isNullString(data.getData().getWechat().getWechat_number())) {
            ivWechat.setBackground(getResources().getDrawable(R.drawable.icon_user_w_p));
        }

        if (data.getData().getVideo().getType() != 0) {
            ivVideo.setBackground(getResources().getDrawable(R.drawable.icon_user_v_p));
        }
        if (data.getData().getInfo().getIs_real() == 1) {
            ivReal.setBackground(getResources().getDrawable(R.drawable.icon_user_a_p));
        }
        if (data.getData().getInfo().getIs_face_verify() == 1) {
            ivIsFaceVerify.setBackground(getResources().getDrawable(R.drawable.icon_user_t_p));
        }

        // The grid adapter gets this fragment as its listener, so photoClick and onItemAddClick
        // below are its callbacks.
        mAdapter = new OtherPicAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(data.getData().getImage());
        // Built from the same list handed to setData, so preview indexes follow that list's order.
        for (ImageBean bean : data.getData().getImage()) {
            mPicList.add(bean.getImg());
        }
        rlAllPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllPhotoActitivty.class);
                intent.putExtra("uid", otherId);
                startActivity(intent);

            }
        });
        // The gift strip scrolls horizontally and is filled once from the bean's gift list.
        giftAdapter = new PageGiftReceive2Adapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRecyclerView.setLayoutManager(manager);
        giftRecyclerView.setAdapter(giftAdapter);
        giftAdapter.addData(data.getData().getGift());
    }

    /**
     * dialogType picks which dialog DialogUtils shows and isAuth its state; the callback switches
     * on the clicked bean's int value, not on dialogType. Values 1 and 2 always invite the other
     * user to fill is_face_verify or is_real; 3 and 4 open the video or the WeChat number through
     * the activity when isAuth is true, otherwise invite for is_avatar or wechat_number. Any other
     * value does nothing.
     */
    private void showAuthDialog(int dialogType, boolean isAuth) {

        DialogUtils.INSTANCE.showAuthDialog(getActivity(), dialogType, isAuth, new Function1<DialogClickBean, Unit>() {
            @Override
            public Unit invoke(DialogClickBean bean) {
                switch (bean.getIntValue()) {
                    case 1://真人验证

                        CardDetailTwoActivity.cardDetailTwoActivity.inviteToWrite("is_face_verify");

                        break;
                    case 2://实名认证


                        CardDetailTwoActivity.cardDetailTwoActivity.inviteToWrite("is_real");
                        break;

                    case 3://个人视频
                        if (isAuth) {
                            CardDetailTwoActivity.cardDetailTwoActivity.getVideoRight();
                        } else {
                            CardDetailTwoActivity.cardDetailTwoActivity.inviteToWrite("is_avatar");
                        }
                        break;
                    case 4://阅读微信号
                        if (isAuth) {
                            CardDetailTwoActivity.cardDetailTwoActivity.lookWechat();
                        } else {
                            CardDetailTwoActivity.cardDetailTwoActivity.inviteToWrite("wechat_number");
                        }

                        break;
                }
                return null;
            }
        });
    }

    /**
     * VIP 查看资料字段，非 VIP 提示购买
     */
    private void initCleanDialog(final String title, final String name, final String oldValue) {
        // title is the field key and name the label. VIP status comes from the stored isvip_
        // string; only the exact value "1" opens the content dialog, while any other value, null
        // included, opens the purchase dialog for that label.
        SPManager.get();
        if ("1".equals(SPManager.getStringValue("isvip_"))){
            CardDetailTwoActivity.cardDetailTwoActivity.showContentDialog(title, name, oldValue);
        }else {
            CardDetailTwoActivity.cardDetailTwoActivity.showBuyDialog(name);
        }
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_my;
    }

    /**
     * Sends an invite from uid to otherId and hands the subscription to addSubscription. The
     * server's msg is toasted whatever the response code, and a failed request shows nothing.
     */
    public void inviteTopic(String uid, String otherId) {
        addSubscription(MineApiFactory.inviteToPic(uid, otherId).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                if (simpleResponse.code == 200) {
                    ToastUtils.showShort(simpleResponse.msg);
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

    @Override
    public void onItemAddClick() {
        SPManager.get();
        inviteTopic(SPManager.getStringValue("uid"), otherId);
    }

    @Override
    public void photoClick(int position, View v) {
        if (position < mAdapter.getItemCount()) {
            if (position < mAdapter.getData().size()) {

                //没有视频则预览图片
                if ("0".equals(mAdapter.getData().get(position).getVideo_id()) || Utils.isNullString(mAdapter.getData().get(position).getVideo_id())) {
                    // A video id of "0" or an empty one means a plain photo, previewed from
                    // mPicList starting at the clicked position.
                    ImagePreview.getInstance()
                            // 上下文，初始化必须使用(currentActivity、mFragmnet.getActivity())
                            .setContext(getActivity())
                            // 从第几张图片开始，不传就为0
                            .setIndex(position)
                            // 需要预览的图片http地址的list(包含原图,高清和超清)
                            .setImageList(mPicList)
                            // 开启预览大图加载策略(优先级比setShowDownButton低)
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysThumb)
                            //自定义保存图片文件夹的名称
                            .setFolderName("YsyDownload")
                            // 图片切换动画的时间毫秒数(默认200毫秒)
                            .setZoomTransitionDuration(300)
                            // 是否启用上拉/下拉关闭。默认不启用
                            .setEnableDragClose(true)
                            .setShowDownButton(false)
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            // 开始预览
                            .start();
                } else {
                    //说明有有视频
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    // Any other video id opens VideoPlayActivity with that id under "vid" and the
                    // image URL under "imgurl".
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", mAdapter.getData().get(position).getVideo_id());
                    bundle.putString("imgurl", mAdapter.getData().get(position).getImg());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            } else {
                //去邀请
                SPManager.get();
                inviteTopic(SPManager.getStringValue("uid"), otherId);
            }
        }

    }

    /**
     * Assigned in initView and given the gift list once there.
     */
    private PageGiftReceive2Adapter giftAdapter;

}
