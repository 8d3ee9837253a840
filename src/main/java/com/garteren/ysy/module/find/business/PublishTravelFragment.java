/*
 * Gathers a trip's start, end, traffic and tags by opening child fragments with startForResult,
 * each under its own request code, then publishes them in one call. onFragmentResult routes each
 * returned Bundle by that code into a row TextView and, for traffic and tags, also into a field.
 * publish reads those values, fills the shared UploadHelper and posts through
 * CircleApiFactory.publishDy. The sending flag keeps a second publish from starting before the
 * first reply or error arrives.
 */
package com.garteren.ysy.module.find.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.circle.api.CircleApiFactory;
import com.garteren.ysy.module.find.bean.FlowSignBean;
import com.garteren.ysy.module.findtwo.business.AddressInputFragment;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Publishing a trip (行程): where from and where to (AddressInputFragment), how (TrafficFragment)
 * and its tags (TravelSignFragment), sent as a dynamic of type 3.
 */
public class PublishTravelFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes matched in onFragmentResult; they must stay distinct, or a result lands in the
     * wrong row.
     */
    private static final int START = 1, END = 2, TRAFFIC = 3, SIGN = 4;
    private TextView mTvStart, mTvEnd, mTvTraffic, mTvSign;
    /**
     * Empty until a traffic result arrives, so publishing without one sends an empty text field.
     */
    private String traffic = "";
    private final List<String> signs = new ArrayList<>();
    /**
     * Set at the start of publish and cleared in both callbacks, so any taps in between do
     * nothing.
     */
    private boolean sending;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_publish_travel;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        navigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        mTvStart = mRootView.findViewById(R.id.tv_start);
        mTvEnd = mRootView.findViewById(R.id.tv_end);
        mTvTraffic = mRootView.findViewById(R.id.tv_traffic);
        mTvSign = mRootView.findViewById(R.id.tv_sign);
        for (TextView row : new TextView[]{mTvStart, mTvEnd, mTvTraffic, mTvSign}) {
            row.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // Start and end open the same address screen; only the request code tells their
                // results apart.
                startForResult(AddressInputFragment.newInstance("旅行"), START);
                break;
            case R.id.tv_end:
                startForResult(AddressInputFragment.newInstance("旅行"), END);
                break;
            case R.id.tv_traffic:
                startForResult(new TrafficFragment(), TRAFFIC);
                break;
            case R.id.tv_sign:
                startForResult(new TravelSignFragment(), SIGN);
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case START:
                mTvStart.setText(data.getString("input_address"));
                break;
            case END:
                mTvEnd.setText(data.getString("input_address"));
                break;
            case TRAFFIC:
                // Kept in a field as well as shown, because publish sends this value and not the
                // TextView's text.
                traffic = data.getString("data");
                mTvTraffic.setText(traffic);
                break;
            case SIGN:
                // Each result replaces the earlier tags: picking A and B, and then only C, leaves
                // just C.
                signs.clear();
                for (FlowSignBean bean : (List<FlowSignBean>) data.getSerializable("list")) {
                    signs.add(bean.getText());
                }
                mTvSign.setText(TextUtils.join("、", signs));
                break;
        }
    }

    private void publish() {
        if (sending) {
            return;
        }
        sending = true;
        // The instance comes from getInstance and is shared, so clear() runs before this request's
        // parameters are added.
        UploadHelper helper = UploadHelper.getInstance();
        helper.clear();
        helper.addParameter("uid", SPManager.getStringValue("uid"));
        helper.addParameter("type", 3);
        // Start and end are read from the rows themselves, so whatever text they hold at that
        // moment is sent.
        helper.addParameter("start_city", mTvStart.getText().toString());
        helper.addParameter("end_city", mTvEnd.getText().toString());
        helper.addParameter("text", traffic);
        // Tags are joined with 、, so [海边, 自驾] is sent as 海边、自驾, and no tags is sent as an empty
        // string.
        helper.addParameter("sign", TextUtils.join("、", signs));
        addSubscription(CircleApiFactory.publishDy(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) {
                // The flag is cleared on every reply, so a code other than 200 allows another try;
                // only 200 closes the screen.
                sending = false;
                ToastUtils.showShort(response.msg);
                if (response.code == 200) {
                    getActivity().finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A failed request also clears the flag and shows the generic server-error string
                // rather than any server message.
                sending = false;
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }
}
