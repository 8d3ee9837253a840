/*
 * Drives social sharing through the Umeng ShareAction API. It builds a UMWeb card from url, title,
 * description and a thumbnail, then either opens the SDK's own platform board or shows a
 * CustomDialog. That dialog's buttons share to one platform, hand the item to in-app chat,
 * close-share or group screens, or copy the link. Every entry point first calls
 * MyApp.myApp.initUMConfigure() and stores the type under share_type in SPManager, which the
 * static shareListener reads back when a share starts.
 */
package com.garteren.ysy.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteren.ysy.R;
import com.garteren.ysy.app.MyApp;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.chat.ChatListActivity;
import com.garteren.ysy.module.mine.CloseShareActivity;
import com.garteren.ysy.module.mine.GroupShareActivity;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ShareUtils {

     /**
      * Holds the most recently built dialog. Option handlers dismiss it before acting, and each
      * shareWithChat or shareInviteUser call overwrites it with a new one.
      */
     private static CustomDialog mBottomDialog;

    /**
     * One listener is shared by every ShareAction in this class. onStart reports the share to the
     * server, and onResult does nothing. onError and onCancel show a long toast through the
     * application context, because the listener holds no Activity.
     */
    private static UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("share", "share_start");
            // The type is read from SPManager rather than passed in, so share_type must be stored
            // before the share starts. Each public method does this before building its action.
            Map<String, Object> addShareMap = new HashMap<>();
            addShareMap.put("type", SPManager.get().getStringValue("share_type"));
            addShareMap.put("uid", SPManager.get().getStringValue("uid"));
            // Both subscriber callbacks are empty, so the report runs fire-and-forget and a failed
            // request changes nothing in the share itself.
            MineApiFactory.share(addShareMap)
                    .subscribe(new Consumer<SimpleResponse>() {
                        @Override
                        public void accept(SimpleResponse infoBean) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyApp.getAppContext(),"分享失败",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyApp.getAppContext(),"分享取消",Toast.LENGTH_LONG).show();
        }
    };

    //分享
    public static void share(Activity context, String url, String img, String message, String title, String type) {
        // Runs first on every path, before any UMImage or ShareAction is created.
        MyApp.myApp.initUMConfigure();
        SPManager.get().putString("share_type", type);
        UMImage image;
        // When Utils.isNullString reports img as empty, the thumbnail falls back to the bundled
        // currencyshareimg drawable; otherwise img is loaded as the image source.
        if (!Utils.isNullString(img)) {
            image = new UMImage(context, img);
        } else {
            image = new UMImage(context, R.drawable.currencyshareimg);
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(message);
        // open() shows the SDK's own board limited to SINA, QQ, WEIXIN and WEIXIN_CIRCLE. The
        // chosen platform receives web, and its callbacks go to shareListener.
        new ShareAction(context)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();
    }

    //分享跳转
    public static void shareWithChat(final Activity context, String url, final String img, final String message, final String title, final String type, final String userName, final String avatar, final String uid,final String holeType) {
        // Builds the same card as share, except that type "4" with no img uses tree_hole_default
        // as the thumbnail. It then shows a centered custom dialog instead of the SDK board.
        MyApp.myApp.initUMConfigure();
        SPManager.get().putString("share_type", type);
        UMImage image;
        if (!Utils.isNullString(img)) {
            image = new UMImage(context, img);
        } else {
            if ("4".equals(type)){
                image = new UMImage(context, R.drawable.tree_hole_default);
            }else {
                image = new UMImage(context, R.drawable.currencyshareimg);
            }
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(message);

        // dialog_share_date must contain every id looked up below, including lay_chat and
        // tv_cancel. lay_chat is forced visible so the in-app chat row always appears here.
        View view = View.inflate(context, R.layout.dialog_share_date, null);

        TextView tvQQ = (TextView) view.findViewById(R.id.tv_qq);
        TextView tvFriend = (TextView) view.findViewById(R.id.tv_friend);
        TextView tvWB = (TextView) view.findViewById(R.id.tv_sina);
        TextView tvWx = (TextView) view.findViewById(R.id.tv_wechat);
        TextView tvChat = (TextView) view.findViewById(R.id.tv_chat);
        TextView tvGroup = (TextView) view.findViewById(R.id.tv_group);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        LinearLayout lay_chat = (LinearLayout) view.findViewById(R.id.lay_chat);
        lay_chat.setVisibility(View.VISIBLE);
        // One listener serves all seven option buttons and branches on the clicked view's id. The
        // dialog is dismissed first, so it is gone before the share UI or the next Activity
        // appears.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomDialog != null) {
                    mBottomDialog.dismiss();
                }

                switch (view.getId()) {
                    case R.id.tv_qq:
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        break;
                    case R.id.tv_friend:
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        break;
                    case R.id.tv_wechat:
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        break;
                    case R.id.tv_sina:
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        break;
                    // The chat path passes its data only through SPManager keys, not Intent
                    // extras: share_img, share_nickName, share_title, share_type, holeType,
                    // share_avatar and share_id. is_share is set to "1" right after the Activity
                    // is started.
                    case R.id.tv_chat:
                        Intent intent = new Intent(context, ChatListActivity.class);
                        SPManager.get().putString("share_img", img);
                        SPManager.get().putString("share_nickName", userName);
                        String s;
                        // message is cut to at most 30 characters. A 30-character message is kept
                        // whole, while 31 or 45 characters both become substring(0, 30). A null
                        // message throws here.
                        if (message.length() < 31) {
                            s = message;
                        } else {
                            s = message.substring(0, 30);
                        }
                        SPManager.get().putString("share_title", s);
                        SPManager.get().putString("share_type", type);
                        SPManager.get().putString("holeType", holeType);
                        SPManager.get().putString("share_avatar", avatar);
                        SPManager.get().putString("share_id", uid);
                        context.startActivity(intent);
                        SPManager.get().putString("is_share", "1");
                        break;
                    case R.id.tv_close:
                        // The close-share and group branches pass the same data as Bundle extras
                        // instead. The img extra is left out when img is empty, while nickName,
                        // the trimmed title, type, avatar, id and holeType are always put, and
                        // is_share is then set to "1".
                        Intent intent1 = new Intent(context, CloseShareActivity.class);
                        Bundle bundle = new Bundle();
                        if (!Utils.isNullString(img)) {
                            bundle.putString("img", img);
                        }
                        String g;
                        if (message.length() < 31) {
                            g = message;
                        } else {
                            g = message.substring(0, 30);
                        }
                        bundle.putString("nickName", userName);
                        bundle.putString("title", g);
                        bundle.putString("type", type);
                        bundle.putString("avatar", avatar);
                        bundle.putString("id", uid);
                        bundle.putString("holeType", holeType);
                        intent1.putExtras(bundle);
                        context.startActivity(intent1);
                        SPManager.get().putString("is_share", "1");
                        break;
                    case R.id.tv_group:
                        // Same extras and trimming as the tv_close branch, sent to
                        // GroupShareActivity instead.
                        Intent intent2 = new Intent(context, GroupShareActivity.class);
                        Bundle bundle2 = new Bundle();
                        if (!Utils.isNullString(img)) {
                            bundle2.putString("img", img);
                        }
                        String s2;
                        if (message.length() < 31) {
                            s2 = message;
                        } else {
                            s2 = message.substring(0, 30);
                        }
                        bundle2.putString("nickName", userName);
                        bundle2.putString("title", s2);
                        bundle2.putString("type", type);
                        bundle2.putString("avatar", avatar);
                        bundle2.putString("id", uid);
                        bundle2.putString("holeType", holeType);
                        intent2.putExtras(bundle2);
                        context.startActivity(intent2);
                        SPManager.get().putString("is_share", "1");
                        break;
                    default:
                        break;
                }
            }
        };

        tvQQ.setOnClickListener(onClickListener);
        tvFriend.setOnClickListener(onClickListener);
        tvWx.setOnClickListener(onClickListener);
        tvWB.setOnClickListener(onClickListener);
        tvChat.setOnClickListener(onClickListener);
        tvGroup.setOnClickListener(onClickListener);
        tvClose.setOnClickListener(onClickListener);
        // tv_cancel bypasses the shared listener and only closes the dialog, without starting any
        // share or navigation.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
        // The dialog uses width factor 0.88 and the center gravity, and an outside touch also
        // closes it. It is stored in mBottomDialog before show(), so the option handlers can
        // dismiss it.
        mBottomDialog = new CustomDialog.Builder(context)
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(0.88f)
                .setDialogGravity(Gravity.CENTER)
                .build();
        mBottomDialog.show();
    }


    //分享邀请
    public static void shareInviteUser(final Activity context, final String url, final String img, final String message, final String title, final String type) {
        // Invite variant with the same card and thumbnail fallback as shareWithChat. Its options
        // are SHARE_MEDIA.QQ, WEIXIN, WEIXIN_CIRCLE, QZONE and link copy, and there are no in-app
        // chat or group targets.
        MyApp.myApp.initUMConfigure();
        SPManager.get().putString("share_type", type);
        UMImage image;
        if (!Utils.isNullString(img)) {
            image = new UMImage(context, img);
        } else {
            if ("4".equals(type)){
                image = new UMImage(context, R.drawable.tree_hole_default);
            }else {
                image = new UMImage(context, R.drawable.currencyshareimg);
            }
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(message);

        // This layout has no cancel handler wired, so the dialog closes through an option click or
        // an outside touch.
        View view = View.inflate(context, R.layout.dialog_share_invite, null);

        TextView tvQQ = (TextView) view.findViewById(R.id.tv_qq);
        TextView tvFriend = (TextView) view.findViewById(R.id.tv_friend);
        TextView tvZome = (TextView) view.findViewById(R.id.qq_zome);
        TextView tvWx = (TextView) view.findViewById(R.id.tv_wechat);
        TextView tvLink = (TextView) view.findViewById(R.id.link_share);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomDialog != null) {
                    mBottomDialog.dismiss();
                }

                switch (view.getId()) {
                    case R.id.tv_qq:
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        break;
                    case R.id.tv_friend:
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        break;
                    case R.id.tv_wechat:
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        break;
                    case R.id.qq_zome:
                        new ShareAction(context)
                                .setPlatform(SHARE_MEDIA.QZONE)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        break;
                    case R.id.link_share:
                        // Copies only the url as plain text, not the title or description, then
                        // confirms with a short toast. No ShareAction runs on this branch, so
                        // shareListener is not called.
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setText(url);
                        ToastUtils.showShort("复制成功");
                        break;
                }
            }
        };

        tvQQ.setOnClickListener(onClickListener);
        tvFriend.setOnClickListener(onClickListener);
        tvWx.setOnClickListener(onClickListener);
        tvZome.setOnClickListener(onClickListener);
        tvLink.setOnClickListener(onClickListener);
        // Full width (factor 1) at the bottom of the screen, replacing whatever dialog
        // mBottomDialog held before.
        mBottomDialog = new CustomDialog.Builder(context)
                .setView(view)
                .setTouchOutside(true)
                .setItemWidth(1f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        mBottomDialog.show();
    }


}
