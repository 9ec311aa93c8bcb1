/*
 * A Service whose onBind returns null, so any attempt to bind to it gets no interface.
 */
package com.lordenia.zy.thirteen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务: 交给 PushManager.initialize, 由个推 SDK 在其中运行; 应用自己不绑定它。
 */
public class GetuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
