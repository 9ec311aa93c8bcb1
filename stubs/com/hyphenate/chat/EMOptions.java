/** Stand-in for the Hyphenate IM SDK's client options. */
package com.hyphenate.chat;

public class EMOptions {

    private boolean deleteMessagesAsExitGroup = true;

    public void setDeleteMessagesAsExitGroup(boolean delete) {
        deleteMessagesAsExitGroup = delete;
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return deleteMessagesAsExitGroup;
    }
}
