/*
 * Binds each feed entry to the item_dongtai row. Every bind registers the row's tappable children
 * and fills the header. It then derives two flags: mine (the stored uid equals the entry's uid)
 * and travel (type 3). Those flags decide the delete buttons, the trip block and the content line.
 * The media, topics, place and counters follow, each set on every bind, so recycled rows never
 * keep the previous entry's values.
 */
package com.garteren.ysy.module.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circle.bean.DyMainListBean;
import com.garteren.ysy.module.circletwo.bean.TopicBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

/**
 * Rows of the dynamics feed: the author, the text, the first photo (or the video's cover), the
 * topics, the place, and the like, comment and reward counts. Type 3 rows are trips (from, to,
 * "find fellow travellers", the way and the tags). The delete buttons show on the signed-in user's
 * own rows.
 */
public class DongtaiAdapter extends BaseQuickAdapter<DyMainListBean.DataBean, BaseViewHolder> {

    public DongtaiAdapter() {
        super(R.layout.item_dongtai);
    }

    @Override
    protected void convert(BaseViewHolder helper, DyMainListBean.DataBean item) {
        // These views reach the adapter's child-click listener only because their ids are
        // registered here; a new tappable view needs its id added.
        helper.addOnClickListener(R.id.img_head);
        helper.addOnClickListener(R.id.iv_like);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.iv_reward);
        helper.addOnClickListener(R.id.tv_reward);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.iv_playimg);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.tv_location);
        helper.addOnClickListener(R.id.tv_look_more);
        helper.addOnClickListener(R.id.tv_delete_travel);

        GlideUtil.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_nick, item.getNickname());
        helper.setText(R.id.tv_time, DateTimeUitl.getStandardDate(String.valueOf(item.getUpdate_time())));
        boolean mine = SPManager.getStringValue("uid").equals(String.valueOf(item.getUid()));
        boolean travel = item.getType() == 3;
        // At most one delete button shows: tv_delete for the user's own ordinary entries,
        // tv_delete_travel for the user's own trips, and none for other users' entries.
        helper.getView(R.id.tv_delete).setVisibility(mine && !travel ? View.VISIBLE : View.GONE);
        helper.getView(R.id.lay_travel).setVisibility(travel ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_delete_travel).setVisibility(mine && travel ? View.VISIBLE : View.GONE);
        if (travel) {
            helper.setText(R.id.tv_start, item.getStart_city());
            helper.setText(R.id.tv_end, item.getEnd_city());
        }
        helper.setText(R.id.tv_content, Utils.isNullString(item.getText()) ? "" : item.getText());
        // A trip with a sign appends it after a middle dot; for example, text "Beach day" and sign
        // "Weekend" give "Beach day · Weekend".
        if (travel && !Utils.isNullString(item.getSign())) {
            helper.setText(R.id.tv_content, item.getText() + " · " + item.getSign());
        }

        boolean hasAttach = item.getAttach() != null && item.getAttach().size() > 0;
        ImageView photo = helper.getView(R.id.img_attach);
        ImageView video = helper.getView(R.id.iv_playimg);
        // Type 1 shows the photo view and type 2 the play view; any other type, trips included,
        // shows neither, even when attachments exist.
        photo.setVisibility(hasAttach && item.getType() == 1 ? View.VISIBLE : View.GONE);
        video.setVisibility(hasAttach && item.getType() == 2 ? View.VISIBLE : View.GONE);
        if (hasAttach) {
            // Only the first attachment is loaded; for type 3 it still goes into the photo view,
            // which stays hidden.
            GlideUtil.load(mContext, item.getAttach().get(0), item.getType() == 2 ? video : photo);
        }

        StringBuilder topics = new StringBuilder();
        if (item.getTopic() != null) {
            for (TopicBean topic : item.getTopic()) {
                // Topics "Sea" and "Food" build "#Sea #Food ", which trims to "#Sea #Food"; with
                // no topics the line is empty.
                topics.append('#').append(topic.getText()).append(' ');
            }
        }
        helper.setText(R.id.tv_topic, topics.toString().trim());
        helper.setText(R.id.tv_location, Utils.isNullString(item.getAddress()) ? "" : item.getAddress());

        ((ImageView) helper.getView(R.id.iv_like)).setImageResource(
                item.getWhatgood() == 0 ? R.drawable.dyn_dc_ic_like_nor : R.drawable.dyn_dc_ic_like_pre);
        // The icon above shows the unpressed heart only when whatgood is 0; the three counts are
        // shown as plain numbers.
        helper.setText(R.id.tv_like, String.valueOf(item.getGood()));
        helper.setText(R.id.tv_comment, String.valueOf(item.getComment()));
        helper.setText(R.id.tv_reward, String.valueOf(item.getReward_sum()));
    }
}
