/*
 * Binds top-level comments (DyCommenBean.DataBean) into item_dynamic_parent rows, each with its
 * replies listed in an inner RecyclerView. A row shows the author's name, avatar, age and gender
 * badge, VIP badge and auth mark, the text, the relative time and the like count. A footer area
 * appears depending on the reply list and the total comment count. Taps on the footer, the like
 * count and the avatar go to this adapter's item child click listener. A tap on a nested reply is
 * passed with the parent's d_cid to the DyChildClickCallback set through setChildClick.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.callback.DyChildClickCallback;
import com.garteren.ysy.module.circletwo.bean.ChildCommentBean;
import com.garteren.ysy.module.circletwo.bean.DyCommenBean;
import com.garteren.ysy.widget.NoScroolManager;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class DyParentAdapter extends BaseQuickAdapter<DyCommenBean.DataBean, BaseViewHolder> {
    /**
     * Stays null until setChildClick is called, and taps on nested replies are ignored while it is
     * null.
     */
    private DyChildClickCallback mClickCallback;

    public DyParentAdapter() {
        super(R.layout.item_dynamic_parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DyCommenBean.DataBean item) {
        // lay_bottom, the footer holding the replies and the "more" link, is a child click target
        // alongside the like count and the avatar.
        helper.addOnClickListener(R.id.lay_bottom);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.img_head);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time_hole = helper.getView(R.id.tv_time_hole);
        TextView tv_like = helper.getView(R.id.tv_like);
        TextView tv_content = helper.getView(R.id.tv_content);

        tv_title.setText(item.getNickname());
        tv_content.setText(item.getText());
        tv_time_hole.setText(DateTimeUitl.getStandardDate(String.valueOf(item.getUpdate_time())));
        tv_like.setText(item.getGood() + "");
        ImageView img_sex = helper.getView(R.id.img_sex);
        TextView tv_age_common = helper.getView(R.id.tv_age_common);
        // These two views are made visible on every bind so a recycled row shows them again even
        // if they were hidden.
        img_sex.setVisibility(View.VISIBLE);
        tv_age_common.setVisibility(View.VISIBLE);
        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        tv_age_common.setText(item.getAge());
        // Only gender 1 shows the male icon, and every other value shows the female one.
        img_sex.setImageResource(item.getGender() == 1 ? R.drawable.home_icon_male : R.drawable.home_icon_female);
        // whatgood 1 shows icon_xinxin_n and any other value shows icon_xinxin_p, which is the
        // reverse of the _pre/_nor pattern used in the reply adapters.
        if(item.getWhatgood()==1){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_xinxin_n);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);

        }else{
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_xinxin_p);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        }
        ImageView img_vip = helper.getView(R.id.img_vip);
        // Grade 0 hides the badge and grades 1 to 3 pick gold, bojin and diamond. Any other grade
        // leaves the recycled view as it was.
        switch (item.getVip_grade()) {
            case 0:
                helper.getView(R.id.img_vip).setVisibility(View.GONE);
                break;
            case 1:
                helper.getView(R.id.img_vip).setVisibility(View.VISIBLE);
                img_vip.setImageResource(R.drawable.mine_icon_gold_s);
                break;
            case 2:
                helper.getView(R.id.img_vip).setVisibility(View.VISIBLE);
                img_vip.setImageResource(R.drawable.mine_icon_bojin_s);
                break;
            case 3:
                helper.getView(R.id.img_vip).setVisibility(View.VISIBLE);
                img_vip.setImageResource(R.drawable.mine_icon_diamond_s);
                break;
        }
        ImageView img_auth = helper.getView(R.id.img_auth);
        if (item.getIs_avatar() == 1) {
            img_auth.setVisibility(View.VISIBLE);
        } else {
            img_auth.setVisibility(View.GONE);
        }

        // There are three footer states. With a non-null reply list and a comment count above 2,
        // the footer and the link both show, so a count of 5 reads "全部5条评论>". With a non-empty
        // list and a count of 2 or less, only the footer shows. Otherwise both are hidden. The
        // first test does not check that the list is non-empty, so an empty list with a count of 3
        // still shows the link.
        if(item.getSub()!=null&&item.getComment()>2){
            helper.getView(R.id.lay_bottom).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_look_more).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_look_more,"全部"+item.getComment()+"条评论>");
        } else if (item.getSub() != null && item.getSub().size() != 0) {
            helper.getView(R.id.lay_bottom).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_look_more).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_look_more).setVisibility(View.GONE);
            helper.getView(R.id.lay_bottom).setVisibility(View.GONE);
        }
        // A new layout manager and DyChildAdapter are built on every bind, so a recycled row can
        // never show the previous comment's replies, at the cost of creating a fresh adapter for
        // each bind.
        RecyclerView rl_child = helper.getView(R.id.rl_child);
        rl_child.setLayoutManager(new NoScroolManager(mContext));
        DyChildAdapter adapter = new DyChildAdapter();
        rl_child.setAdapter(adapter);
        // With a null reply list the new child adapter stays empty, so it has no rows to tap.
        if (item.getSub() != null) {
            adapter.replaceData(item.getSub());
        }
        // The listener captures this bind's item, which is why the parameter is final. The tapped
        // position therefore indexes this comment's sub list, and mClickCallback is read at tap
        // time, so a callback set after binding still takes effect.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(mClickCallback!=null){
                    mClickCallback.childClick((ChildCommentBean) item.getSub().get(position),item.getD_cid());
                }
            }
        });


    }

    /**
     * Can be called before or after the data is set, because each nested tap reads the current
     * callback.
     */
    public void setChildClick(DyChildClickCallback clickCallback){
        this.mClickCallback = clickCallback;
    }
}
