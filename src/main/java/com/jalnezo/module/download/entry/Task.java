/*
 * Download state as posted to the page: the task id, a progress percent, an error text, and a
 * finish result whose codes are listed at EventID.DOWNLOAD_FINISHED.
 */
package com.jalnezo.module.download.entry;

public class Task {

    public String id;

    public int result;

    public String error;

    public int percent;

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
