package com.lordenia.zy.thirteen.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class MediaUtils {
    /**
     * Throws so that even reflective construction fails; the class holds only static helpers.
     */
    private MediaUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Mute or unmute the music stream via the audio focus mechanism.
     * If mute is true, request audio focus; if false, abandon audio focus.
     * Requires API level 8.
     *
     * @param bMute mute or unmute
     * @return true if audio focus request was successful
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        boolean bool = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener, so no callback arrives if focus is later lost.
        if (bMute) {
            // Request audio focus for playback
            int result = am.requestAudioFocus(null,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Any result other than AUDIOFOCUS_REQUEST_GRANTED, including a failed request,
            // returns false.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                bool = true;
            } else {
                bool = false;
            }
        } else {
            // Uses the same null listener as the request above, so it refers to that request.
            int result = am.abandonAudioFocus(null);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return bool;
    }
}
