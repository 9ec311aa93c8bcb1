/** Stand-in for the emoji SDK's new-emoji notice: how many emoji packages are new, and as of when. */
package com.ixdetec.sop.api.models.open.modelinfos;

public class NewEmojiTip {

    private int newEmojiCount;
    private String newEmojiCountTimestamp;

    public void setNewEmojiCount(int newEmojiCount) {
        this.newEmojiCount = newEmojiCount;
    }

    public void setNewEmojiCountTimestamp(String newEmojiCountTimestamp) {
        this.newEmojiCountTimestamp = newEmojiCountTimestamp;
    }
}
