/*
 * Binds each top-level comment of a discussion to a row and nests its replies in a child list
 * inside that row. convert first sets author, time and like state, then the reply area, then the
 * hide and fold rules. These later steps overwrite visibilities set earlier, so their order
 * decides what the user finally sees. Each bind builds a fresh HoleChildAdapter over the comment's
 * comment_sub list. A tap on a reply is passed, together with the parent's t_cid, to the
 * ChildClickCallback registered through setChildClick.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.callback.ChildClickCallback;
import com.garteren.ysy.module.circletwo.bean.HoleCommentBean;
import com.garteren.ysy.widget.NoScroolManager;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

public class HoleParentAdapter extends BaseQuickAdapter<HoleCommentBean.DataBean, BaseViewHolder> {

    /**
     * Receives reply taps from every nested list; while it is null, reply taps do nothing.
     */
    private ChildClickCallback mClickCallback;

    public HoleParentAdapter() {
        super(R.layout.item_hole_parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HoleCommentBean.DataBean item) {
        // Taps on the reply area and the like counter reach the adapter's item-child click
        // listener with this row's position.
        helper.addOnClickListener(R.id.lay_bottom);
        helper.addOnClickListener(R.id.tv_like);
        CircleImageView imgHead = helper.getView(R.id.img_head);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time_hole);
        TextView tvLike = helper.getView(R.id.tv_like);
        TextView tvContent = helper.getView(R.id.tv_content);
        RecyclerView rlChild = helper.getView(R.id.rl_child);
        TextView tvLookMore = helper.getView(R.id.tv_look_more);
        TextView tvLou = helper.getView(R.id.tv_lou);
        GlideUtil.load(mContext, item.getAvatar(), imgHead);
        tvTitle.setText(item.getNickname());
        // An lz of 1 colors the author name blue, any other value gray.
        if (item.getLz() == 1)
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_blue_ff));
        else
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.black_66));
        tvContent.setText(item.getText());
        tvTime.setText("发布于"+DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));
        tvLike.setText(item.getGood() + "");
        // Bounds must be set before setCompoundDrawables or the icon has no size; an is_good of 1
        // selects the highlighted icon.
        if (item.getIs_good() == 1) {
            Drawable img_off = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
            img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
            tvLike.setCompoundDrawables(img_off, null, null, null);
        } else {
            Drawable img_off = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
            img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
            tvLike.setCompoundDrawables(img_off, null, null, null);
        }
        //是否打赏
        if (item.getIs_reward() == 1) {
            helper.getView(R.id.img_reward).setVisibility(View.VISIBLE);
        } else
            helper.getView(R.id.img_reward).setVisibility(View.GONE);
        //楼层信息
        if (item.getComment_sub() != null && item.getNumber() > 2) {
            helper.getView(R.id.lay_bottom).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_look_more).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_look_more, "全部" + item.getNumber() + "条评论>");
            helper.getView(R.id.lay_bottom).setBackgroundResource(R.drawable.shape_child);
        } else if (item.getComment_sub() != null && item.getComment_sub().size() != 0) {
            helper.getView(R.id.lay_bottom).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_look_more).setVisibility(View.GONE);
            helper.getView(R.id.lay_bottom).setBackgroundResource(R.drawable.shape_child_default);
        } else {
            helper.getView(R.id.tv_look_more).setVisibility(View.GONE);
            helper.getView(R.id.lay_bottom).setVisibility(View.GONE);
        }
       //仅楼主可见的评论
        if (item.getIs_hide() == 1) {
            tvLou.setVisibility(View.VISIBLE);
            if (item.getLogin_lz() == 1) {
                tvContent.setVisibility(View.VISIBLE);
                tvLou.setText("【该评论仅对你可见】");
                if (item.getComment_sub() != null && item.getComment_sub().size() <= 0) {
                    helper.getView(R.id.lay_bottom).setVisibility(View.GONE);
                } else
                    helper.getView(R.id.lay_bottom).setVisibility(View.VISIBLE);
            } else {
                //当前用户不是楼主
                if (SPManager.get().getStringValue("uid").equals(String.valueOf(item.getUid()))) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvLou.setText("【该评论仅对楼主可见】");
                    if (item.getComment_sub() != null && item.getComment_sub().size() <= 0) {
                        helper.getView(R.id.lay_bottom).setVisibility(View.GONE);
                    } else
                        helper.getView(R.id.lay_bottom).setVisibility(View.VISIBLE);

                } else {
                    tvContent.setVisibility(View.GONE);
                    helper.getView(R.id.lay_bottom).setVisibility(View.GONE);
                    tvLou.setText("【该评论仅对楼主可见】");
                }
            }
        }
        // The fold check runs after the hide check and wins. When both flags are 1, the fold
        // notice replaces the hide notice. A viewer whose login_lz is not 1 then loses the content
        // even if they wrote the comment.
        if (item.getIs_fold() == 1) {
            tvLou.setVisibility(View.VISIBLE);
            if (item.getLogin_lz() == 1) {
                tvContent.setVisibility(View.VISIBLE);
                if (item.getComment_sub() != null && item.getComment_sub().size() <= 0) {
                    helper.getView(R.id.lay_bottom).setVisibility(View.GONE);
                } else
                    helper.getView(R.id.lay_bottom).setVisibility(View.VISIBLE);
                tvLou.setText("【该评论已被你折叠】");
            } else {
                tvContent.setVisibility(View.GONE);
                helper.getView(R.id.lay_bottom).setVisibility(View.GONE);
                tvLou.setText("【该评论已被楼主折叠】");
            }
        } else if (item.getIs_hide() == 1) {
            tvLou.setVisibility(View.VISIBLE);
        } else {
            // With neither flag set, the notice line is hidden so a recycled row does not keep an
            // old notice.
            tvLou.setVisibility(View.GONE);
        }

        // A new layout manager and child adapter are created on every bind, so a recycled row
        // never shows the replies of the comment it held before.
        RecyclerView childList = helper.getView(R.id.rl_child);
        final NoScroolManager manager = new NoScroolManager(mContext);
        childList.setLayoutManager(manager);
        final HoleChildAdapter adapter = new HoleChildAdapter();
        childList.setAdapter(adapter);
        // With a null reply list the new child adapter simply stays empty.
        if (item.getComment_sub() != null)
            adapter.replaceData(item.getComment_sub());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes comment_sub directly, which matches because the child adapter
                // was filled from that same list.
                if (mClickCallback != null) {
                    mClickCallback.childClick(item.getComment_sub().get(position), item.getT_cid());
                }
            }
        });
    }

    /**
     * The callback field is read at tap time, so setting it after rows are shown still affects
     * those rows.
     */
    public void setChildClick(ChildClickCallback mChildClick) {
        this.mClickCallback = mChildClick;
    }


}
