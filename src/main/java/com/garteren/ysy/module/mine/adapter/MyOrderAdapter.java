/*
 * Fills each row of the item_my_order list from a MyOrderBean.DataBean. The item's type picks one
 * of two looks, each with its own title text, colours, dot image and currency wording, while the
 * creation time is formatted the same way for both.
 */
package com.garteren.ysy.module.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.MyOrderBean;
import com.rayhahah.rbase.utils.base.DateTimeUitl;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderBean.DataBean, BaseViewHolder> {

    public MyOrderAdapter() {
        super(R.layout.item_my_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean.DataBean item) {
        TextView title = helper.getView(R.id.tv_name);
        ImageView point = helper.getView(R.id.img_point);
        TextView time = helper.getView(R.id.tv_time);
        TextView typeTitle = helper.getView(R.id.act_title);
        TextView typePrice = helper.getView(R.id.tv_price);
        TextView left = helper.getView(R.id.tv_left);
        TextView realPrice = helper.getView(R.id.tv_real_price);
        TextView right = helper.getView(R.id.tv_right);
        ImageView call = helper.getView(R.id.img_more);
        // create_time is concatenated to a string before DateTimeUitl.dateToTime formats it, and
        // this runs before the type branch, so both order kinds share it.
        time.setText(DateTimeUitl.dateToTime(item.getCreate_time() + ""));

        // Type 1 is the only value that takes this branch; any other type, including 0, falls into
        // the consultation layout below.
        if (item.getType() == 1) {
            title.setText("活动报名");
            typeTitle.setText(item.getTitle());
            // Amounts here carry a ￥ sign and a yuan suffix, e.g. money 50 shows as "订单金额￥50元".
            typePrice.setText("订单金额￥" + item.getMoney() + "元");
            right.setText("元");
            realPrice.setText("￥" + item.getPayment_money());
            title.setTextColor(mContext.getResources().getColor(R.color.order_act));
            time.setTextColor(mContext.getResources().getColor(R.color.order_act));
            point.setImageResource(R.drawable.order_release_yuandian);
        } else {
            title.setText("专家咨询");
            typeTitle.setText(item.getTitle() + "(" + item.getName() + ")");
            typePrice.setText("订单金额" + item.getMoney() + "桃花币");
            right.setText("桃花币");
            realPrice.setText(item.getPayment_money());
            title.setTextColor(mContext.getResources().getColor(R.color.order_expert));
            time.setTextColor(mContext.getResources().getColor(R.color.order_expert));
            point.setImageResource(R.drawable.order_expert_yuandian);
        }


    }
}
