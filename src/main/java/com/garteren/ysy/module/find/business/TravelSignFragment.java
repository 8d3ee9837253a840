/*
 * Lets the user pick tags in two groups, travel meaning and preference, each shown in a
 * TagFlowLayout with a maximum of three selections set on it. Each group pairs a FlowSignBean list
 * with a TagAdapter over that list. The selection indices reported by each layout index into the
 * same list, so tags are only ever appended. The add buttons route through onClick to showEdit,
 * whose dialog title also decides which group receives the new tag. On confirm, the selected beans
 * are gathered into finalList, meaning tags first, and returned as a Serializable under key "list"
 * with result code -1.
 */
package com.garteren.ysy.module.find.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.find.bean.FlowSignBean;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.shadow.FlowLayout;
import com.garteren.ysy.widget.shadow.TagAdapter;
import com.garteren.ysy.widget.shadow.TagFlowLayout;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.MDEditDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//出行标签
public class TravelSignFragment extends BaseFragment implements View.OnClickListener {
    private NavigationLayout mNavigation;
    private ImageView mImgAddMean;
    private TagFlowLayout mTagMean;
    private ImageView mImgAddHobby;
    private TagFlowLayout mTagHobby;
    private LayoutInflater mInflater;
    private TagAdapter tagMeanAdapter;
    private TagAdapter tagHobbyAdapter;
    private List<FlowSignBean> mValsMean = new ArrayList<>();
    private List<FlowSignBean> mValsHobby = new ArrayList<>();
    /**
     * Appended to on each confirm; the beans keep their type, so a receiver can split the list by
     * group.
     */
    private List<FlowSignBean> finalList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions come from the layout and are looked up in mValsMean; e.g. selecting
                // the second and fifth meaning tags gives indices 1 and 4.
                for (Integer integer : mTagMean.getSelectedList()) {
                    finalList.add(mValsMean.get(integer));
                }
                for (Integer integer : mTagHobby.getSelectedList()) {
                    finalList.add(mValsHobby.get(integer));
                }
                Bundle bundle = new Bundle();
                // The cast holds because finalList is an ArrayList and its FlowSignBean elements
                // are Serializable.
                bundle.putSerializable("list", (Serializable) finalList);
                setFragmentResult(-1, bundle);//数据回传
                pop();
            }
        });
        mImgAddMean =  mRootView.findViewById(R.id.img_add_mean);
        mTagMean = mRootView.findViewById(R.id.tag_mean);
        // Assigned before the adapters are created, because their getView methods inflate tag
        // views with it.
        mInflater = LayoutInflater.from(getActivity());
        mImgAddHobby = mRootView.findViewById(R.id.img_add_hobby);
        mTagHobby = mRootView.findViewById(R.id.tag_hobby);
        mImgAddHobby.setOnClickListener(this);
        mImgAddMean.setOnClickListener(this);

        // Preset tags all start unselected and carry their group type.
        mValsMean.add(new FlowSignBean("说走就走的旅行", false, FlowSignBean.TYPE_MEAN));
        mValsMean.add(new FlowSignBean("亲近自然", false, FlowSignBean.TYPE_MEAN));
        mValsMean.add(new FlowSignBean("徒步旅行", false, FlowSignBean.TYPE_MEAN));
        mValsMean.add(new FlowSignBean("欢乐自驾游", false, FlowSignBean.TYPE_MEAN));
        mValsMean.add(new FlowSignBean("周末结伴游", false, FlowSignBean.TYPE_MEAN));
        mValsMean.add(new FlowSignBean("醉翁之意不在酒", false, FlowSignBean.TYPE_MEAN));
        mValsMean.add(new FlowSignBean("快乐骑行", false, FlowSignBean.TYPE_MEAN));
        mValsMean.add(new FlowSignBean("有行程找驴友", false, FlowSignBean.TYPE_MEAN));
        mValsMean.add(new FlowSignBean("去购物血拼", false, FlowSignBean.TYPE_MEAN));

        mValsHobby.add(new FlowSignBean("找个5星级酒店/私人沙滩，躺在沙发上喝红酒", false, FlowSignBean.TYPE_HOBBY));
        mValsHobby.add(new FlowSignBean("少玩景点", false, FlowSignBean.TYPE_HOBBY));
        mValsHobby.add(new FlowSignBean("享受懒惰假期", false, FlowSignBean.TYPE_HOBBY));
        mValsHobby.add(new FlowSignBean("逛热门景点", false, FlowSignBean.TYPE_HOBBY));
        mValsHobby.add(new FlowSignBean("随心旅行", false, FlowSignBean.TYPE_HOBBY));
        mValsHobby.add(new FlowSignBean("沿途拍不停", false, FlowSignBean.TYPE_HOBBY));
        mValsHobby.add(new FlowSignBean("我带着你你带着钱", false, FlowSignBean.TYPE_HOBBY));

        // The same cap of three applies to each group separately.
        mTagMean.setMaxSelectCount(3);
        mTagHobby.setMaxSelectCount(3);
        tagMeanAdapter = new TagAdapter<FlowSignBean>(mValsMean) {
            @Override
            public View getView(FlowLayout parent, int position, FlowSignBean s) {
                // Inflating with the parent and attachToRoot false gives the view the parent's
                // layout params without adding it; the layout root must be a TextView or the cast
                // fails.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flow_sign, mTagMean, false);
                tv.setText(s.getText());
                return tv;
            }
        };
        mTagMean.setAdapter(tagMeanAdapter);

        tagHobbyAdapter = new TagAdapter<FlowSignBean>(mValsHobby) {
            @Override
            public View getView(FlowLayout parent, int position, FlowSignBean s) {
                // Same pattern for preference tags, using their own item layout.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flow_sign_hobby, mTagHobby, false);
                tv.setText(s.getText());
                return tv;
            }
        };
        mTagHobby.setAdapter(tagHobbyAdapter);
    }

    /**
     * The title doubles as the switch key, so it must exactly match a string passed from onClick;
     * any other title adds nothing and just dismisses.
     */
    private void showEdit(final String title) {
        new MDEditDialog.Builder(getActivity())
                .setTitleText(title)
                .setCanceledOnTouchOutside(true)
                .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<MDEditDialog>() {
                    @Override
                    public void clickLeftButton(MDEditDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(MDEditDialog dialog, View view) {
                        switch (title) {
                            case "旅行意义标签":
                                // Over-long input shows a toast and returns before dismiss, so the
                                // dialog stays open for editing; 11 characters are rejected and 10
                                // are accepted.
                                if (dialog.getEditTextContent().length() > 10) {
                                    ToastUtils.showShort("标签限制10字以内");
                                    return;
                                }
                                // Empty text passes the length check and is added as a tag.
                                mValsMean.add(new FlowSignBean(dialog.getEditTextContent(), false, FlowSignBean.TYPE_MEAN));
                                // Refreshes the flow layout so the appended tag appears last;
                                // appending keeps existing selection indices valid.
                                tagMeanAdapter.notifyDataChanged();
                                break;
                            case "希望偏好标签":
                                // Preference tags accept up to 12 characters.
                                if (dialog.getEditTextContent().length() > 12) {
                                    ToastUtils.showShort("标签限制10字以内");
                                    return;
                                }
                                mValsHobby.add(new FlowSignBean(dialog.getEditTextContent(), false, FlowSignBean.TYPE_HOBBY));
                                tagHobbyAdapter.notifyDataChanged();
                                break;
                        }
                        // Reached only after a successful add or when the title matches no case.
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onClick(View v) {
        // Both add buttons share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.img_add_mean:
                showEdit("旅行意义标签");
                break;
            case R.id.img_add_hobby:
                showEdit("希望偏好标签");
                break;
        }
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter; all data is built locally in initView.
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_travel_sign;
    }
}
