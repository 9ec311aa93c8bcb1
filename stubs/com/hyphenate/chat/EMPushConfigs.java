/** Stand-in for the Hyphenate IM SDK's offline-push settings: whether do not disturb is on, and its hours. */
package com.hyphenate.chat;

public class EMPushConfigs {

    private boolean noDisturbOn;
    private int startHour;
    private int endHour;

    public boolean isNoDisturbOn() {
        return noDisturbOn;
    }

    public int getNoDisturbStartHour() {
        return startHour;
    }

    public int getNoDisturbEndHour() {
        return endHour;
    }

    synchronized void set(boolean on, int start, int end) {
        noDisturbOn = on;
        startHour = start;
        endHour = end;
    }
}
