/*
 * Wraps one String array; getter and setter share the same uncopied reference.
 */
package com.lordenia.zy.thirteen.bean;

public class selectBean {

    private String[] tv_select;

    public String[] getTv_select() {
        return tv_select;
    }

    public void setTv_select(String[] tv_select) {
        this.tv_select = tv_select;
    }
}
