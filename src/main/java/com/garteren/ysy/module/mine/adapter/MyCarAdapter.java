/*
 * Fills each row of the item_mycar list from a MyCarBean.DataBean, with its name, picture, added
 * time, display state and a position label. The surrounding list receives clicks on img_more
 * through the adapter's child-click callback.
 */
package com.garteren.ysy.module.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.car.MyCarBean;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class MyCarAdapter extends BaseQuickAdapter<MyCarBean.DataBean, BaseViewHolder> {

    public MyCarAdapter() {
        super(R.layout.item_mycar);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCarBean.DataBean item) {
        RelativeLayout relativeLayout = helper.getView(R.id.parent_lay);
        TextView sort = helper.getView(R.id.tv_sort);

        LinearLayout center = helper.getView(R.id.center);
        ImageView imgCar = helper.getView(R.id.img_car);
        TextView name = helper.getView(R.id.tv_name);
        ImageView imgMore = helper.getView(R.id.img_more);
        TextView time = helper.getView(R.id.tv_time);
        TextView state = helper.getView(R.id.tv_state);

        // Registers img_more as a clickable child, so a tap on it reaches the adapter's item-child
        // click listener rather than the whole row.
        helper.addOnClickListener(R.id.img_more);

        // Joins series name and car name with a dot, e.g. series "A" and name "B" show as "A.B".
        name.setText(item.getSeries_name() + "." + item.getName());
        GlideUtil.load(mContext, item.getImg(), imgCar);
        // The numeric create_time is turned into a string by concatenation before
        // DateTimeUitl.getTime formats it, and a fixed prefix is put in front.
        time.setText("添加于" + DateTimeUitl.getTime(item.getCreate_time() + ""));
        // Display 1 takes priority: the row gets the selected background and the shown label
        // whatever its status.
        if (item.getDisplay() == 1) {
            relativeLayout.setBackgroundResource(R.drawable.bg_my_car);
            state.setVisibility(View.VISIBLE);
            state.setText("已显示");
        } else {
            relativeLayout.setBackgroundResource(R.drawable.bg_my_car_unselect);
            // For any other display value, only status 0 shows the reviewing label, and other
            // statuses hide the state text.
            if (item.getStatus() == 0) {
                state.setVisibility(View.VISIBLE);
                state.setText("审核中");
            } else {
                state.setVisibility(View.GONE);

            }
        }

        // Only adapter positions 0, 1 and 2 get an ordinal label; position 3 or later matches none
        // of these branches.
        if (helper.getAdapterPosition() == 0) {
            sort.setText("第一辆车");
        } else if (helper.getAdapterPosition() == 1) {
            sort.setText("第二辆车");
        } else if (helper.getAdapterPosition() == 2) {
            sort.setText("第三辆车");
        }


    }
}
