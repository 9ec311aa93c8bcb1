/*
 * Keeps one lazily created, process-wide instance whose map holds the latest GRANTED or DENIED
 * state per permission name; notifyPermissionsChange fills that map from request results.
 */
package com.lordenia.zy.thirteen.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/** Keeps the answer the user last gave for each runtime permission the app asked for. */
public class PermissionsManager {

    private static PermissionsManager instance;

    private final Map<String, Permissions> states = new HashMap<>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /** Called from an activity's onRequestPermissionsResult with the arrays it got. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // Walks only as far as the shorter array, so unmatched entries are dropped; a repeated
        // name keeps its last result.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            states.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED
                    ? Permissions.GRANTED : Permissions.DENIED);
        }
    }
}
