/*
 * Holds four message counts (talk, sys, sysRe and all) behind plain getters and setters.
 */
package com.lordenia.zy.thirteen.event;

/**
 * 每个消息的数量
 */
public class SystemMsgEvent {
    private int talkCount;
    private int sysCount;
    private int sysReCount;
    /**
     * allCount is set on its own. Nothing here sums the other three counts into it.
     */
    private int allCount;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getTalkCount() {
        return talkCount;
    }

    public void setTalkCount(int talkCount) {
        this.talkCount = talkCount;
    }

    public int getSysCount() {
        return sysCount;
    }

    public void setSysCount(int sysCount) {
        this.sysCount = sysCount;
    }

    public int getSysReCount() {
        return sysReCount;
    }

    public void setSysReCount(int sysReCount) {
        this.sysReCount = sysReCount;
    }
}
