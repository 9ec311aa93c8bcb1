/** Stand-in for the Hyphenate IM SDK's group manager: this device keeps no groups. */
package com.hyphenate.chat;

public class EMGroupManager {

    /** Nothing to load: groups are not kept by the stand-in. */
    public void loadAllGroups() {
    }
}
