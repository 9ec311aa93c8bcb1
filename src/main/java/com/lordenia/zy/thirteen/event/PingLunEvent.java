/*
 * Carries one comment action as an event: a view, a flag, a position, a comment bean and wid. wid
 * is the only value the constructor takes, and the other fields are filled through setters.
 */
package com.lordenia.zy.thirteen.event;

import android.view.View;

import com.lordenia.zy.thirteen.bean.NoteBean;

/**
 * 评论
 */

public class PingLunEvent {
    private View v;
    private int flag;
    private int wid;
    private int pos;
    private NoteBean.DataBean.CommentItemsArrayBean bean;
    public PingLunEvent(int wid){
        this.wid = wid;
    }

    public View getView() {
        return v;
    }

    public void setView(View v) {
        this.v = v;
    }

    public int getflag() {
        return flag;
    }

    public void setflag(int flag) {
        this.flag = flag;
    }

    public int getWid() {
        // Integer.valueOf on an int never yields null, so this always returns wid.
        return Integer.valueOf(wid)==null?0:wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getpos() {
        return pos;
    }

    public void setpos(int pos) {
        this.pos = pos;
    }

    public NoteBean.DataBean.CommentItemsArrayBean getBean() {
        return bean;
    }

    public void setBean(NoteBean.DataBean.CommentItemsArrayBean bean) {
        this.bean = bean;
    }
}
