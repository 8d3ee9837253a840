/*
 * Sets up app-wide statics and third-party libraries. onCreate keeps the application and its
 * context in static fields, then starts the preference store, the toast helper, the utility
 * library and the local database. It also runs only the pre-initialisation of the analytics and
 * push SDK. The public init methods are called later from outside; initUMConfigure completes that
 * pre-initialisation with the same key and channel. Nothing here sets the static fields except
 * onCreate, so they are null before the application object is created.
 */
package com.garteren.ysy.app;

import android.app.Application;
import android.content.Context;

import com.garteren.ysy.rong.LocationPlugin;
import com.garteren.ysy.wbase.api.Api;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;

import java.util.Collections;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;

/**
 * The application. Only what needs no consent starts in onCreate; SplashActivity starts the
 * rest (init... below) once the privacy agreement is accepted.
 */
public class MyApp extends Application {
    private static final String RONG_APP_KEY = "YOUR_RONG_APP_KEY";
    /** The chat input bar's plugins: sending one's location. */
    private static final IExtensionModule EXTENSION_MODULE = type -> Collections.<IPluginModule>singletonList(new LocationPlugin());

    /**
     * Both statics are assigned in onCreate and never cleared; getAppContext serves code that has
     * no Context of its own.
     */
    public static MyApp myApp;
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        appContext = getApplicationContext();
        // Application.onCreate runs before any activity is created, so screens can call these
        // helpers' static methods without initialising them again.
        com.rayhahah.rbase.utils.useful.SPManager.init(this);
        com.rayhahah.rbase.utils.base.ToastUtils.init(this);
        com.blankj.utilcode.utils.Utils.init(this);
        org.litepal.LitePal.initialize(this);
        // Only preInit runs here, without the message secret; the full init with device type and
        // secret is left to initUMConfigure.
        UMConfigure.preInit(this, PushConstants.APP_KEY, PushConstants.CHANNEL);
    }

    public void loadLibs() {
        // Clearing first means a second call to loadLibs still leaves exactly one adapter, so log
        // lines are not printed twice.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    /** Starts the IM and makes the app's own message types, the rows that show them and the input bar's plugins known to it. */
    public void initRong() {
        // Initialisation comes first, then the message types, their row templates and the
        // extension module.
        RongIM.init(this, RONG_APP_KEY);
        RongIM.registerMessageType(com.garteren.ysy.rong.msgtwo.DynamicSendMessage.class);
        RongIM.registerMessageType(com.garteren.ysy.rong.msgtwo.DateShareMsg.class);
        RongIM.registerMessageType(com.garteren.ysy.rong.msgtwo.HoleTwoMsg.class);
        RongIM.registerMessageType(com.garteren.ysy.rong.msgtwo.UserCardMsg.class);
        RongIM.registerMessageType(com.garteren.ysy.rong.msgtwo.GifTwoMsg.class);
        RongIM.registerMessageType(com.garteren.ysy.rong.msgtwo.GiftCloseTwoMsg.class);
        RongIM.registerMessageType(com.garteren.ysy.rong.system.InviteMsg.class);
        RongIM.registerMessageType(com.garteren.ysy.rong.system.GroupInviteMsg.class);
        RongIM.registerMessageTemplate(new com.garteren.ysy.rong.InviteMessageItemProvider());
        RongIM.registerMessageTemplate(new com.garteren.ysy.rong.GroupInviteMessageItemProvider());
        RongExtensionManager.getInstance().registerExtensionModule(EXTENSION_MODULE);
    }

    public void initRetrofit() {
        // Only touches the lazily built Api singleton so it exists early; the returned instance is
        // not kept.
        Api.Companion.getInstance();
    }

    public void initPushSDK() {
        PushHelper.init(this);
    }

    /**
     * No update library is part of this build; the version the app runs goes to the server with
     * each registration and login (app_version).
     */
    public void initUpdate() {
    }

    public void initUMConfigure() {
        UMConfigure.init(this, PushConstants.APP_KEY, PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE,
                PushConstants.MESSAGE_SECRET);
    }
}
