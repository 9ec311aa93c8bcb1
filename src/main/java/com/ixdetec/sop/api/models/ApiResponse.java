/*
 * Generic serializable envelope for API results: status code, message, a single data item or a
 * list, and a timestamp. Callers fill it through the setters after parsing.
 */
package com.ixdetec.sop.api.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApiResponse<T>
    implements Serializable
{
    private Integer code;
    private T data;
    /**
     * The list starts empty, but setList can replace it with null.
     */
    private List<T> list = new ArrayList();
    private String message;
    private Long timestamp;

    public Integer getCode()
    {
        return this.code;
    }

    public T getData()
    {
        return this.data;
    }

    public List<T> getList()
    {
        return this.list;
    }

    public String getMessage()
    {
        // A null message is returned as an empty string, so callers never get null here.
        return this.message != null ? this.message : "";
    }

    public Long getTimestamp()
    {
        // This is null until setTimestamp is called, and then holds milliseconds.
        return this.timestamp;
    }

    public void setCode(Integer code)
    {
        this.code = code;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public void setList(List<T> list)
    {
        this.list = list;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /** Stores the timestamp converted from seconds to milliseconds. */
    public void setTimestamp(Long seconds)
    {
        // For example, 1500 seconds becomes 1500000. A null argument throws NullPointerException
        // on unboxing.
        this.timestamp = Long.valueOf(1000L * seconds.longValue());
    }
}
