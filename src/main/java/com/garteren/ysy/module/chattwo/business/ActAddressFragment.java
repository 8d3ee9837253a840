/*
 * Screen with a navigation bar, two text fields and an image button. The left button finishes the
 * hosting activity with no result set. The image button opens AddressChooseFragment for a result.
 * The right button returns the detail field's text to the caller with RESULT_OK and then finishes.
 * Only the detail text goes into the result; the address field is bound but not read here.
 */
package com.garteren.ysy.module.chattwo.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.business.AddressChooseFragment;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

public class ActAddressFragment extends BaseFragment {

    private NavigationLayout mNavigation;
    private MyEditText mEtAddress;
    private MyEditText mEtDetail;
    private ImageView imgAddress;

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mEtAddress = (MyEditText) mRootView.findViewById(R.id.et_address);
        mEtDetail = (MyEditText) mRootView.findViewById(R.id.et_detail);
        imgAddress = (ImageView) mRootView.findViewById(R.id.img_address);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        imgAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the chooser onto the fragment stack with request code 0.
                startForResult(new AddressChooseFragment(),0);
            }
        });
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The value is stored under the key "detail"; an empty field still puts the key,
                // with an empty string.
                bundle.putString("detail",mEtDetail.getText().toString());
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });

    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_address_act;
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter is supplied; the screen makes no requests.
        return null;
    }
}
