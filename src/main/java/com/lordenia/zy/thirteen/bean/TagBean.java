/*
 * Wraps one tag string; it is Serializable so tag lists fit in a Bundle, and settable so tags can
 * be built on the device.
 */
package com.lordenia.zy.thirteen.bean;

import java.io.Serializable;

/**
 * A profile tag. Serializable: MineDataActivity and TagActivity pass lists of them in a Bundle.
 */
public class TagBean implements Serializable {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
