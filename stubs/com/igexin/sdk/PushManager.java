/**
 * Stand-in for Getui's push client. initialize gives this device a client id (kept in the app's
 * preferences, as the real SDK keeps it on the device); the app's intent service receives it, and
 * receives the pushes handed to deliver, as the push service would hand them over.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CID = "clientid";

    private static PushManager instance;

    private Class<? extends GTIntentService> intentService;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Starts the push service; the device gets its client id the first time. */
    public synchronized <T extends Service> void initialize(Context context, Class<T> userPushService) {
        // userPushService is ignored here; Getui's initialize starts that service.
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_CID, null) == null) {
            String cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, cid).apply();
        }
        handClientId(context);
    }

    /** Remembers the service that receives the client id and the pushes. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        handClientId(context);
    }

    /** This device's client id, or null before initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CID, null);
    }

    /**
     * A push arriving: the registered intent service gets the payload in onReceiveMessageData.
     * Returns false, and the push is dropped, when the device has no client id yet or no service is
     * registered.
     */
    public boolean deliver(Context context, byte[] payload) {
        String cid = getClientid(context);
        GTIntentService service = cid == null ? null : createService(context);
        if (service == null) {
            return false;
        }
        Context app = context.getApplicationContext();
        service.onReceiveMessageData(app, new GTTransmitMessage(payload, app.getPackageName(), cid));
        return true;
    }

    /** Once the device has its client id and a service is registered, the id goes to the service. */
    private void handClientId(Context context) {
        final String cid = getClientid(context);
        if (intentService == null || cid == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = createService(app);
                if (service != null) {
                    service.onReceiveClientId(app, cid);
                }
            }
        });
    }

    private synchronized GTIntentService createService(Context context) {
        if (intentService == null) {
            return null;
        }
        try {
            // A new instance for each call, whose onCreate never runs, unlike a service the system
            // starts.
            GTIntentService service = intentService.getDeclaredConstructor().newInstance();
            service.attach(context);
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + intentService.getName(), e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
