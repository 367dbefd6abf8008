/*
 * Type strings for messages posted to the page; each constant's value equals its own name.
 */
package com.jalnezo.module;

public class EventID {

    public static final String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";

    // Result 1 completed, 2 failed, 3 stopped.
    public static final String DOWNLOAD_FINISHED = "DOWNLOAD_FINISHED";

    public static final String NET_RESPONDED = "NET_RESPONDED";
}
