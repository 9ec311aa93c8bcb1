/*
 * Wraps one LocationClient set up with a lazily built default option; listeners are added and
 * removed through it, and start and stop act only when the client's started state calls for it.
 * Changing the option stops a running client and does not restart it, so start must be called
 * again afterwards.
 */
package com.lordenia.zy.thirteen.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务: 包装百度定位的 LocationClient, 整个应用共用一个 (AppContext.locationService)。
 */
public class LocationService {

    private final LocationClient client;
    /**
     * Built on the first call to getDefaultLocationClientOption and then reused, so every call
     * returns the same object and a caller's changes to it show up in later calls.
     */
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDLocationListener listener) {
        // A null listener is ignored rather than passed to the client.
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void setLocationOption(LocationClientOption option) {
        if (option == null) {
            return;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    /** 默认参数: 高精度, gcj02 坐标, 只定位一次, 需要地址 (城市)。 */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("gcj02");
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
