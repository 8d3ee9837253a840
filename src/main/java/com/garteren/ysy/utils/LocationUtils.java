/*
 * Wraps one AMap location client in a process-wide singleton. startLocalService builds the client
 * on first use, in high-accuracy mode with address lookup and with this object as its listener,
 * then starts locating. Each successful fix is written to SPManager before it is forwarded, so
 * other screens can read the last position even when no listener is set. stopLocalService drops
 * the listener and destroys the client, so the next start builds a new one.
 */
package com.garteren.ysy.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garteren.ysy.app.MyApp;
import com.rayhahah.rbase.utils.useful.SPManager;

/**
 * AMap location; each fix is stored ("longitude", "latitude", "ysy_city") and handed to the listener. A
 * failed fix (errorCode != 0, e.g. no device position) reaches no listener.
 */
public class LocationUtils implements AMapLocationListener {
    private static LocationUtils instance;
    private AMapLocationClient client;
    private onLocationListener listener;

    public interface onLocationListener {
        void getPosition(AMapLocation amapLocation);
    }

    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    public void startLocalService(onLocationListener listener) {
        // Only one listener is held; a second start replaces the first caller's listener.
        this.listener = listener;
        if (client == null) {
            client = new AMapLocationClient(MyApp.getAppContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Address lookup is what fills getCity(), which is stored under "ysy_city".
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(this);
        }
        client.startLocation();
    }

    public void stopLocalService() {
        listener = null;
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix with an error code is dropped before storage, so the stored coordinates always
        // come from the last successful fix.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        SPManager.get().putString("longitude", String.valueOf(location.getLongitude()));
        SPManager.get().putString("latitude", String.valueOf(location.getLatitude()));
        SPManager.get().putString("ysy_city", location.getCity());
        if (listener != null) {
            listener.getPosition(location);
        }
    }
}
