/**
 * Stand-in for an obfuscated HMS update class that no registry serves. Only the three accessors its
 * handler p calls are here; they would hand the message Bundle to the update step, which this
 * stand-in does not have, so they do nothing.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;

class o {

    static void access$5100(o owner, Bundle bundle) {
    }

    static void access$5200(o owner, Bundle bundle) {
    }

    static void access$5300(o owner, Bundle bundle) {
    }
}
