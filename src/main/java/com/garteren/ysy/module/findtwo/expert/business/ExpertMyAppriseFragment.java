/*
 * Shows the ratings given to one expert and lets the user pin a rating or ask for its deletion.
 * The expert is identified by the id passed to newInstance. initView sets up the list and adapter,
 * and onLazyInitView fetches page 1 through ExpertFactory.getAllRate. Tapping an item's more icon
 * opens a dialog whose two options call appriseChange with type 1 or 2. Both requests are handed
 * to addSubscription and show a toast on network failure.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertMyAppriseAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertAllRate;
import com.garteren.ysy.utils.SnackbarUtil;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ExpertMyAppriseFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mNavigation;
    private ImageView imgLeft;
    private RecyclerView mRlExpert;
    private ExpertMyAppriseAdapter expertListAdapter;
    /**
     * Expert id that initView reads from the "id" argument; it is sent as "e_id" when the ratings
     * are fetched.
     */
    private int e_id;
    /**
     * Kept in a field because the option listeners in showMore are created before the dialog is
     * built. They can only fire after show(), by which time this field is assigned.
     */
    private CustomDialog customDialog;
    RelativeLayout parent;

    /**
     * Stores the id under the "id" key that initView reads back. A fragment created without these
     * arguments would fail there, because getArguments() would return null.
     */
    public static ExpertMyAppriseFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        ExpertMyAppriseFragment fragment = new ExpertMyAppriseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_apprise_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        e_id = getArguments().getInt("id");
        mNavigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
        mRlExpert = (RecyclerView) mRootView.findViewById(R.id.rl_expert);
        parent = (RelativeLayout) mRootView.findViewById(R.id.parent);
        imgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        imgLeft.setOnClickListener(this);

        mRlExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        expertListAdapter = new ExpertMyAppriseAdapter();
        mRlExpert.setAdapter(expertListAdapter);

        // Only taps on an item's img_more child react, and they open the options dialog for that
        // row's position.
        expertListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_more:
                        showMore(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds a centred dialog at 70% of the width that closes on an outside touch. The row is
     * looked up by pos when an option is tapped, not when the dialog opens, so it refers to
     * whatever list the adapter holds at that moment.
     */
    private void showMore(final int pos) {
        View view = View.inflate(getActivity(), R.layout.dialog_apprise_more, null);
        view.findViewById(R.id.tv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appriseChange(1, expertListAdapter.getData().get(pos).getC_id());
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete option acts only when apply_del is not 1. With apply_del 1 nothing is
                // sent and the dialog stays open; with 0 a type 2 request is sent and the dialog
                // closes.
                if (expertListAdapter.getData().get(pos).getApply_del() != 1) {
                    appriseChange(2, expertListAdapter.getData().get(pos).getC_id());
                    customDialog.dismiss();
                }
            }
        });
        customDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.7f)
                .setDialogGravity(Gravity.CENTER)
                .build();
        customDialog.show();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestHomeData();
    }

    /**
     * Always asks for page 1 and replaces the adapter's whole list with the result. A response
     * whose code is not 200 leaves the current list as it is and shows no message.
     */
    public void requestHomeData() {
        Map<String, Object> strMap = new HashMap<>();
        strMap.put("e_id", e_id);
        strMap.put("page", 1);
        Observable<ExpertAllRate> videoListBeanOBService =
                ExpertFactory.getAllRate(strMap);
        addSubscription(videoListBeanOBService.subscribe(new Consumer<ExpertAllRate>() {
            @Override
            public void accept(ExpertAllRate listBean) throws Exception {
                if (listBean.getCode() == 200) {
                    expertListAdapter.replaceData(listBean.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                pop();
                break;
        }
    }

    /**
     * 删除申请、置顶 action  1置顶  2删除申请
     */
    public void appriseChange(final int type, int cid) {
        // Sends the stored "uid" together with the rating's c_id and the action type.
        Map<String, Object> strMap = new HashMap<>();
        strMap.put("uid", SPManager.get().getStringValue("uid"));
        strMap.put("c_id", cid);
        strMap.put("type", type);
        Observable<SimpleResponse> videoListBeanOBService =
                ExpertFactory.appriseChange(strMap);
        addSubscription(videoListBeanOBService.subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse listBean) throws Exception {
                if (listBean.code == 200) {
                    // On code 200, only a pin (type 1) refetches the list; a deletion request just
                    // confirms that it was submitted. Any other code shows the server's msg in a
                    // snackbar over the list.
                    if (type == 1) {
                        requestHomeData();
                        SnackbarUtil.ShortSnackbar(mRlExpert, "置顶成功", getResources().getColor(R.color.white), getResources().getColor(R.color.orange_bg)).show();
                    } else {
                        SnackbarUtil.ShortSnackbar(mRlExpert, "删除申请已提交", getResources().getColor(R.color.white), getResources().getColor(R.color.orange_bg)).show();
                    }
                } else {
                    SnackbarUtil.ShortSnackbar(mRlExpert, listBean.msg, getResources().getColor(R.color.white), getResources().getColor(R.color.orange_bg)).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * No presenter is supplied; this fragment makes its requests directly through ExpertFactory.
     */
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

}
