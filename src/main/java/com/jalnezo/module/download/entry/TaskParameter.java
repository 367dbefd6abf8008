/*
 * An id and URL pair with final fields, so a queued download cannot change while it waits.
 */
package com.jalnezo.module.download.entry;

/**
 * A download held back until the storage permission is granted.
 */
public class TaskParameter {

    public final String id;

    public final String url;

    public TaskParameter(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
