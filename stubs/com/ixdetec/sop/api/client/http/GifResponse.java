/** Stand-in for the emoji SDK's GIF search answer: the emojis found and how many there are. */
package com.ixdetec.sop.api.client.http;

import java.util.List;

public class GifResponse<T> {

    private List<T> list;
    private Integer count;

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
