/*
 * An envelope serialised by Jackson for the page; the public fields become the JSON keys type and
 * data.
 */
package com.jalnezo.api.entry;

/**
 * What the native side posts to the page: an EventID type and its data.
 */
public class Message<T> {

    public String type;

    public T data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(T data) {
        this.data = data;
    }
}
