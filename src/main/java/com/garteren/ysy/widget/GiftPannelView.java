/*
 * Inflates the panel layout into itself, fills a grid with one item per gift, and keeps the picked
 * gift in selected for the send button to pass on. setData rebuilds the grid and clears the pick;
 * select marks one gift both in the data and on its grid item. The balance string is kept in
 * amount for getAmount. animationStart updates it from a send response and plays the gift image
 * animation.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.callback.GiftClickCallback;
import com.garteren.ysy.module.NewUI.WalletRechargeActivity;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;
import com.garteren.ysy.module.find.bean.GiftPopBean;
import com.garteren.ysy.utils.commutils.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;

import java.util.List;

/**
 * The gift panel shown at the bottom of a dialog: the gifts to pick from, the wallet balance, a
 * send button that hands the picked gift (one of it) to the GiftClickCallback, and a recharge
 * button that opens the recharge screen (and tells the callback, whose owner closes the panel). Above the panel is lay_anim, the area that plays a sent gift's animation (its owner
 * closes the dialog when it is tapped).
 */
public class GiftPannelView extends LinearLayout {
    private final GridLayout giftGrid;
    private final TextView amountView;
    private final ImageView animView;
    private List<GiftPopBean.DataBean.ArrBean> gifts;
    private GiftPopBean.DataBean.ArrBean selected;
    private GiftClickCallback giftClickCallback;
    /**
     * Never null: it starts at 0, and setAmount replaces null with 0.
     */
    private String amount = "0";

    public GiftPannelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_gift_pannel, this, true);
        giftGrid = findViewById(R.id.gift_grid);
        amountView = findViewById(R.id.tv_amount);
        animView = findViewById(R.id.img_anim);
        findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, a toast is shown and the callback is not called.
                if (selected == null) {
                    ToastUtils.INSTANCE.showSafe("请选择礼物");
                    return;
                }
                // The quantity is set to one on the very object the list holds, before that object
                // is handed to the callback.
                selected.num = 1;
                if (giftClickCallback != null) {
                    giftClickCallback.giftClick(selected);
                }
            }
        });
        findViewById(R.id.tv_recharge).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the view's own context; the callback is told after the recharge screen has
                // been asked to open.
                getContext().startActivity(new Intent(getContext(), WalletRechargeActivity.class));
                if (giftClickCallback != null) {
                    giftClickCallback.rechargeClick();
                }
            }
        });
    }

    public void setData(List<GiftPopBean.DataBean.ArrBean> gifts, Context context) {
        this.gifts = gifts;
        // Cleared before the null check, so both new data and null leave no stale pick; a null
        // list leaves an empty grid.
        selected = null;
        giftGrid.removeAllViews();
        if (gifts == null) {
            return;
        }
        for (final GiftPopBean.DataBean.ArrBean gift : gifts) {
            // Resets any selected flag a gift still carries from an earlier pick.
            gift.setSelected(false);
            final View item = LayoutInflater.from(context).inflate(R.layout.item_gift_pannel, giftGrid, false);
            ((TextView) item.findViewById(R.id.tv_name)).setText(gift.getGirft_name());
            ((TextView) item.findViewById(R.id.tv_price)).setText(gift.getPrice() + "桃花币");
            GlideUtil.load(context, gift.getGirft_img_url(), (ImageView) item.findViewById(R.id.img_gift));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(gift);
                }
            });
            giftGrid.addView(item);
        }
    }

    private void select(GiftPopBean.DataBean.ArrBean gift) {
        selected = gift;
        for (int i = 0; i < gifts.size(); i++) {
            // Relies on grid child i being the item for gift i, which holds because setData adds
            // the items in list order and nothing else adds to the grid.
            gifts.get(i).setSelected(gifts.get(i) == gift);
            giftGrid.getChildAt(i).setSelected(gifts.get(i) == gift);
        }
    }

    public void setAmount(String amount) {
        this.amount = amount == null ? "0" : amount;
        amountView.setText("余额：" + this.amount);
    }

    public String getAmount() {
        return amount;
    }

    public void setGiftClickCallBack(GiftClickCallback giftClickCallback) {
        this.giftClickCallback = giftClickCallback;
    }

    /** Shows the sent gift growing and fading above the panel, and the balance left. */
    public void animationStart(GiftSendResponse.DataBean data) {
        if (data == null) {
            return;
        }
        // A response without a wallet leaves the shown balance unchanged.
        if (data.getWallet() != null) {
            setAmount(data.getWallet());
        }
        GlideUtil.load(getContext(), data.getUrl(), animView);
        animView.setVisibility(VISIBLE);
        // Alpha and scale are reset first, so a second send restarts the animation small and
        // opaque even if the previous one is still running.
        animView.setAlpha(1f);
        animView.setScaleX(0.3f);
        animView.setScaleY(0.3f);
        // Grows from 0.3 to 1.2 times its size while fading out over 1500 ms, then is hidden with
        // GONE.
        animView.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(1500).withEndAction(new Runnable() {
            @Override
            public void run() {
                animView.setVisibility(GONE);
            }
        }).start();
    }
}
