/*
 * Fills each row of a scrolling list with one post entry: author avatar, title, publish time,
 * view, comment and like counts, optional text, either an image grid or a voice bar depending on
 * the entry's type, and an optional preview of one comment. BaseQuickAdapter calls convert for
 * every row it binds. Row views are recycled, so the branches below set visibility both ways, and
 * nothing from a previously bound entry carries into the next one. Taps on the voice bar and the
 * like counter go out as child clicks to whoever listens on this adapter, while image taps open a
 * full-screen preview right here.
 */
package com.garteren.ysy.module.circletwo.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.bean.HoleList2Bean;
import com.garteren.ysy.others.NineImageAdapter;
import com.garteren.ysy.widget.NineGridView;
import com.rayhahah.rbase.utils.base.DateTimeUitl;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class HoleListAdapter extends BaseQuickAdapter<HoleList2Bean.DataBean, BaseViewHolder> {

    /**
     * The base class inflates this layout once per row view; convert only fills it.
     */
    public HoleListAdapter() {
        super(R.layout.item_hole_list_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HoleList2Bean.DataBean item) {
        // Registering these ids sends their taps to the adapter's item-child click listener with
        // the row position, so the host screen handles voice and like actions.
        helper.addOnClickListener(R.id.lay_voice);
        helper.addOnClickListener(R.id.tv_like);

        final CircleImageView imgHead = helper.getView(R.id.img_head);
        final TextView tvTitle = helper.getView(R.id.tv_title);
        final TextView tvTime = helper.getView(R.id.tv_time_hole);
        final ImageView imgShang = helper.getView(R.id.img_shang);
        final ImageView imgHot = helper.getView(R.id.img_hot);
        final RelativeLayout rlVoice = helper.getView(R.id.rl_voice);
        final TextView tvContent = helper.getView(R.id.tv_content);
        final LinearLayout layShang = helper.getView(R.id.lay_shang);
        final CircleImageView imgShangHead = helper.getView(R.id.img_shang_head);
        final TextView tvShang = helper.getView(R.id.tv_shang);
        final LinearLayout layVoice = helper.getView(R.id.lay_voice);
        final NineGridView nineGridView = helper.getView(R.id.nine_grid_view);
        // A new listener is set on every bind so that it captures this row's item rather than the
        // entry the recycled view showed before.
        nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                // The preview opens only when the entry has attachments; position is the tapped
                // cell's index and becomes the first page shown, so tapping the third cell starts
                // the preview at index 2.
                if (item.getAttach() != null && item.getAttach().size() > 0) {
                    ImagePreview.getInstance()
                            // 上下文
                            .setContext(mContext)
                            // 从position位置开始预览图片
                            .setIndex(position)
                            // 图片资源list
                            .setImageList(item.getAttach_two())
                            // 加载策略
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysThumb)
                            // 保存文件夹名称
                            .setFolderName("YsyDownload")
                            // 缩放动画时长，单位ms
                            .setZoomTransitionDuration(300)
                            // 启动上拉/下拉关闭
                            .setEnableDragClose(true)
                            // 显示下载按钮
                            .setShowDownButton(true)
                            // 不显示指示器
                            .setShowIndicator(false)
                            // 错误占位图
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            // 开启预览
                            .start();
                }
            }
        });
        final TextView tvSee = helper.getView(R.id.tv_see);
        final TextView tvComment = helper.getView(R.id.tv_comment);
        final TextView tvLike = helper.getView(R.id.tv_like);
        final ImageView imgVoice = helper.getView(R.id.img_voice);
        final ImageView imgBg = helper.getView(R.id.img_bg);
        // The voice background is loaded for every entry, even when the voice bar ends up hidden
        // below.
        GlideUtil.load(mContext, item.getVoice_back(), imgBg);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds must first
        // be set to the intrinsic size or the icon has no size and does not appear; an is_good of
        // 1 picks the highlighted like icon and any other value the normal one.
        if (item.getIs_good() == 1) {
            Drawable img_off = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_pre);
            img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
            tvLike.setCompoundDrawables(img_off, null, null, null);
        } else {
            Drawable img_off = mContext.getResources().getDrawable(R.drawable.dyn_dc_ic_like_nor);
            img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
            tvLike.setCompoundDrawables(img_off, null, null, null);
        }
        // Same pattern for the comment icon: a whatcomment of 1 selects the highlighted variant,
        // any other value the plain one.
        if (item.getWhatcomment() == 1) {
            Drawable img_off = mContext.getResources().getDrawable(R.drawable.treehole_icon_comment_pre);
            img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
            tvComment.setCompoundDrawables(img_off, null, null, null);
        } else {
            Drawable img_off = mContext.getResources().getDrawable(R.drawable.treehole_icon_comment);
            img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
            tvComment.setCompoundDrawables(img_off, null, null, null);
        }
        GlideUtil.load(mContext, item.getAvatar(), imgHead);
        tvTitle.setText(item.getTitle());
        tvTime.setText("发布于"+ DateTimeUitl.timedate(String.valueOf(item.getCreate_time())));
        // The counts are joined with an empty string because TextView.setText(int) would read a
        // bare int as a string resource id; a view count of 42 becomes the text "42".
        tvSee.setText(item.getViews() + "");
        tvComment.setText(item.getComment() + "");
        tvLike.setText(item.getGood() + "");
        // The reward badge shows for any money_reward above zero, and the hot badge only when
        // is_fire is exactly 1.
        imgShang.setVisibility(item.getMoney_reward() > 0 ? View.VISIBLE : View.GONE);
        imgHot.setVisibility(item.getIs_fire() == 1 ? View.VISIBLE : View.GONE);
        // Null or empty text hides the content view entirely, so it takes no space in the row.
        if (!TextUtils.isEmpty(item.getText())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getText());
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // Type 1 shows the image grid, type 2 shows the voice bar with its length in seconds (for
        // example 15 becomes "15s"), and any other type hides both; each branch hides the view it
        // does not use, because a recycled row may still show it.
        if (item.getType() == 1) {
            nineGridView.setVisibility(View.VISIBLE);
            layVoice.setVisibility(View.GONE);
            nineGridView.setAdapter(new NineImageAdapter(mContext, item.getAttach()));
        } else if (item.getType() == 2) {
            layVoice.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_time, item.getVoice_length() + "s");
            nineGridView.setVisibility(View.GONE);
            // isPlay loads the same drawable as an animated GIF while playing and as a still
            // bitmap otherwise, so the indicator starts or stops when the entry's flag changes and
            // the row is bound again.
            if (item.isPlay())
                Glide.with(mContext).asGif().load(R.drawable.voicevideo).into(imgVoice);
            else
                Glide.with(mContext).asBitmap().load(R.drawable.voicevideo).into(imgVoice);

        } else {
            layVoice.setVisibility(View.GONE);
            nineGridView.setVisibility(View.GONE);
        }
        // A non-null commentlist shows a strip with that comment's author avatar and text; null
        // hides the whole strip.
        if (item.getCommentlist() != null) {
            layShang.setVisibility(View.VISIBLE);
            GlideUtil.load(mContext, item.getCommentlist().getAvatar(), imgShangHead);
            tvShang.setText(item.getCommentlist().getText());
        } else {
            layShang.setVisibility(View.GONE);
        }
    }
}
