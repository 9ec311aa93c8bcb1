package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler that passes the Bundle of each message to the owning instance, chosen by the message code.
 */
class p extends Handler {
    /**
     * Instance that receives the messages
     */
    final o a;

    /**
     * @param owner instance that receives the messages
     */
    p(o owner) {
        super();
        a = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Process messages based on their code
        Bundle bundle = (Bundle) msg.obj;
        // The message object is cast to Bundle before the switch, so a message with a non-Bundle
        // obj fails here even if its code is unhandled.
        switch (msg.what) {
            case 101: {
                o.access$5100(a, bundle);
                break;
            }
            case 102: {
                o.access$5200(a, bundle);
                break;
            }
            case 103: {
                o.access$5300(a, bundle);
                break;
            }
            // Codes other than 101, 102 and 103 are ignored.
            default:
                // do nothing
        }
    }
}
