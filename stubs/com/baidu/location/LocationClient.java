/**
 * Stand-in for Baidu's location client on a device without the locating service. Each start() reports
 * one location, on the main thread, to the listeners registered at that time. The location comes from
 * the setting (system property) "baidu.location" as "lat,lng,city", e.g. "31.23,121.47,上海市"; when it
 * is not set the report is locType 167 (server error), as the real SDK gives when it has no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String SETTING = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is kept but never read, so scanSpan does not repeat reports as it does in the
     * Baidu SDK, and coorType converts nothing.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation locate() {
        String setting = System.getProperty(SETTING);
        if (setting == null || setting.trim().isEmpty()) {
            return new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE, null);
        }
        String[] parts = setting.split(",", 3);
        String city = parts.length > 2 ? parts[2].trim() : null;
        return new BDLocation(BDLocation.TypeNetWorkLocation,
                Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), city);
    }
}
