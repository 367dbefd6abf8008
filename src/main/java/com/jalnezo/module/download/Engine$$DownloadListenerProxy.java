/*
 * Forwards Aria's download callbacks to the registered Engine. Running, complete, fail and stop
 * each call the Engine method of the same name.
 */
package com.jalnezo.module.download;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * What Aria's annotation processor generates for Engine's @Download methods: after
 * Aria.download(engine).register(), Aria finds this class by name and calls it.
 */
public final class Engine$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

    private Engine obj;

    @Override
    public void setListener(final Object obj) {
        // Aria passes the Engine as a plain Object, so it is cast once here and kept for every
        // later callback.
        this.obj = (Engine) obj;
    }

    @Override
    public void onTaskRunning(final DownloadTask task) {
        obj.onTaskRunning(task);
    }

    @Override
    public void onTaskComplete(final DownloadTask task) {
        obj.onTaskComplete(task);
    }

    @Override
    public void onTaskFail(final DownloadTask task, Exception e) {
        // The exception is not passed on, so Engine.onTaskFail sees only the task.
        obj.onTaskFail(task);
    }

    @Override
    public void onTaskStop(final DownloadTask task) {
        obj.onTaskStop(task);
    }
}
