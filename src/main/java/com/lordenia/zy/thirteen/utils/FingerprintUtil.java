/*
 * Checks, in order, for a sensor, a secure lock screen and an enrolled finger; it reports the
 * first one missing through the listener and stops. When all three are present, it announces the
 * start, cancels any scan still running and starts a new one. The new scan's CancellationSignal is
 * kept in a static field, which cancel uses to stop it. Each result of the scan is passed
 * unchanged to the listener.
 */
package com.lordenia.zy.thirteen.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.lordenia.zy.thirteen.common.AppContext;

/**
 * Fingerprint check for the unlock and settings screens. callFingerPrint reports why the device
 * cannot be used (no sensor, no secure lock screen, no enrolled finger) or starts a scan whose
 * results go to the listener; cancel stops a running scan.
 */
public class FingerprintUtil {

    /**
     * Shared by all callers, so only the latest scan can be cancelled from here. It is null when
     * no scan was started or after cancel.
     */
    private static CancellationSignal cancellationSignal;

    public static void callFingerPrint(final OnCallBackListenr listener) {
        // Uses the application context, so the scan holds no reference to a screen.
        Context context = AppContext.getInstance();
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        if (!manager.isHardwareDetected()) {
            listener.onSupportFailed();
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager is reported the same way as an insecure device.
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            listener.onInsecurity();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            listener.onEnrollFailed();
            return;
        }
        // The listener hears of the start before the previous scan is cancelled and the new one
        // begins.
        listener.onAuthenticationStart();
        cancel();
        cancellationSignal = new CancellationSignal();
        // No CryptoObject and flags 0: a plain check of the user, with nothing bound to a key.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticationFailed();
            }
        }, null);
    }

    /** Stops the running scan, if any. */
    public static void cancel() {
        // Clearing the field makes a second call to cancel a no-op.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public interface OnCallBackListenr {
        /** The device has no fingerprint sensor. */
        void onSupportFailed();

        /** No secure lock screen (PIN, pattern or password) is set. */
        void onInsecurity();

        /** No finger is enrolled. */
        void onEnrollFailed();

        /** The scan starts; the results follow. */
        void onAuthenticationStart();

        /**
         * The scan has ended with an error and sends no further results.
         */
        void onAuthenticationError(int errMsgId, CharSequence errString);

        /**
         * A finger was read but not recognised; the scan keeps running.
         */
        void onAuthenticationFailed();

        /**
         * The result carries no CryptoObject, because none was passed to authenticate.
         */
        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        /**
         * A recoverable problem with the read, passed on so it can be shown to the user.
         */
        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
    }
}
