/*
 * Shows seven transport options in a two-column grid and keeps exactly one of them selected. The
 * right navigation button returns the chosen option's text under key "data" with result code -1,
 * then pops the fragment. The three arrays are parallel: index i pairs a label with its normal and
 * selected icon. The current choice lives in the type field, which starts as the first label to
 * match the preselected first item.
 */
package com.garteren.ysy.module.find.business;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.find.adapter.TrafficAdapter;
import com.garteren.ysy.module.find.bean.FlowSignBean;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.ArrayList;
import java.util.List;

//交通方式
public class TrafficFragment extends BaseFragment {
    private RecyclerView rl_traffic;
    private TrafficAdapter trafficAdapter;

    private NavigationLayout navigationLayout;
    private List<FlowSignBean> mDataList = new ArrayList<>();
    /**
     * Must have at least as many entries as typeLsit, in the same order, or the loop in initView
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] defaultImg = new int[]{R.drawable.trip_icon_aircraft,
            R.drawable.trip_icon_motor_car,
            R.drawable.trip_icon_cruise,
            R.drawable.trip_icon_self_driving,
            R.drawable.trip_icon_bus,
            R.drawable.trip_icon_riding,
            R.drawable.trip_icon_other};
    private int[] selectImg = new int[]{R.drawable.trip_icon_aircraft_pre,
            R.drawable.trip_icon_motor_car_pre,
            R.drawable.trip_icon_cruise_pre,
            R.drawable.trip_icon_self_driving_pre,
            R.drawable.trip_icon_bus_pre,
            R.drawable.trip_icon_riding_pre,
            R.drawable.trip_icon_other_pre};
    private String[] typeLsit = new String[]{"往返双飞",
            "动车高铁",
            "游轮",
            "自驾",
            "大巴",
            "骑行",
            "其他方式"};

    /**
     * Must equal typeLsit[0] because item 0 is preselected; if the user confirms without tapping
     * anything, this value is returned.
     */
    private String type="往返双飞";

    @Override
    public void initView(Bundle savedInstanceState) {
        rl_traffic = mRootView.findViewById(R.id.rl_traffic);
        navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("data",type);
                // -1 is the same value as Activity.RESULT_OK.
                setFragmentResult(-1, bundle);
                pop();//数据回传
            }
        });
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        trafficAdapter = new TrafficAdapter();

        rl_traffic.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rl_traffic.setAdapter(trafficAdapter);
        // One bean per label through the image constructor, so each bean keeps the default type.
        for (int i = 0; i < typeLsit.length; i++) {
            mDataList.add(new FlowSignBean(typeLsit[i], false, defaultImg[i], selectImg[i]));
        }
        // Preselect the first option so a selection exists before any tap.
        mDataList.get(0).setSelect(true);
        trafficAdapter.replaceData(mDataList);
        trafficAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: clear every flag, then mark the tapped one; e.g. tapping position
                // 3 stores its label in type and leaves only index 3 selected.
                for (FlowSignBean bean : trafficAdapter.getData()) {
                    bean.setSelect(false);
                }
                type=trafficAdapter.getData().get(position).getText();
                trafficAdapter.getData().get(position).setSelect(true);
                // A full refresh is used because both the old and the new selected rows change.
                trafficAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter; this screen has no data layer.
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.act_traffic;
    }
}
