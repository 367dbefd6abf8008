/*
 * Starts, resumes and pauses APK downloads through the Aria library and reports their progress on
 * the message bus. A download call first checks write-storage permission. If permission is
 * missing, the call is stored, permission is requested, and onRequestPermissionsResult repeats the
 * call once permission is granted. Files go to a cached external folder as <id>.apk, and a URL
 * that already has a task is resumed rather than created again. Aria invokes the annotated
 * methods, which turn each task event into a Task message posted as DOWNLOAD_PROGRESS or
 * DOWNLOAD_FINISHED, and init must run first so the permission listener and those callbacks are
 * registered.
 */
package com.jalnezo.module.download;

import android.Manifest;
import android.content.pm.PackageManager;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.target.HttpNormalTarget;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.jalnezo.BaseActivity;
import com.jalnezo.MainActivity;
import com.jalnezo.api.entry.Message;
import com.jalnezo.module.EventID;
import com.jalnezo.module.download.entry.Task;
import com.jalnezo.module.download.entry.TaskParameter;

import java.io.File;

import unnamed.DownloadPaths;
import unnamed.MessageBus;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;

public class Engine implements BaseActivity.PermissionListener {

    /**
     * Request code that ties the permission request made in download to its answer in
     * onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int WRITE_EXTERNAL_STORAGE_CODE = 1111;

    /**
     * Holds only the most recent download blocked on permission. A second blocked call before the
     * answer overwrites the first, and the field is cleared after the answer whether or not
     * permission was granted.
     */
    private TaskParameter taskParameter;

    private Engine() {
    }

    /**
     * Single shared instance, created when the class loads; the private constructor keeps it the
     * only one, so the permission listener and the Aria registration both refer to this object.
     */
    public static Engine Me = new Engine();

    /**
     * Returns false when permission had to be requested, in which case the download may still
     * start later from the permission callback; otherwise returns true when an existing task was
     * resumed or a new task got an id other than -1.
     */
    public boolean download(String id, String url) {
        int canWrite = PermissionChecker.check(
            MainActivity.instance,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        if (canWrite != PackageManager.PERMISSION_GRANTED) {
            taskParameter = new TaskParameter(id, url);
            PermissionRequester.request(
                MainActivity.instance,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE
            );

            return false;
        }

        // The folder is resolved on first use and cached, so later calls skip the lookup.
        if (DownloadPaths.downloadDir == null) {
            initDownloadFolder();
        }

        // For example, id "g42" gives <downloadDir>/g42.apk; the URL, not the id, is what
        // identifies the task to Aria.
        String path = DownloadPaths.downloadDir + "/" + id + ".apk";
        if (Aria.download(this).taskExists(url)) {
            AbsEntity entity = Aria.download(this).getFirstDownloadEntity(url);
            if (entity != null) {
                long taskId = entity.getId();
                if (taskId != -1) {
                    HttpNormalTarget task = Aria.download(this).load(taskId);
                    // A running task is stopped first so that the resume below restarts it.
                    if (task.isRunning()) {
                        task.stop();
                        try { // 等待停止执行
                            Thread.sleep(50);
                        } catch (Exception ignored) {
                        }
                    }
                    // Reached for a stopped task as well as a running one, so a repeated call for
                    // the same URL restarts the existing task instead of adding a second one.
                    task.resume(true);
                    return true;
                }
            }
        }

        // Reached when no task exists for the URL or its stored entity has an id of -1; a create
        // result of -1 is reported as failure.
        long taskId = Aria.download(this)
            .load(url)
            .setFilePath(path, true)
            .create();

        return taskId != -1;
    }

    /**
     * Returns -1 when Aria has no record for the URL, otherwise an Aria entity state.
     */
    public int getDownloadStatus(String url) {
        DownloadEntity entity = Aria.download(this).getFirstDownloadEntity(url);
        if (entity == null) { // 不需要处理
            return -1;
        }

        // States from waiting to post-prepare (3 to 6) are returned as stored, without checking the
        // file on disk.
        if (entity.getState() >= IEntity.STATE_WAIT && entity.getState() <= IEntity.STATE_POST_PRE) {
            return entity.getState();
        }

        // 文件已不存在时清除记录
        if (!new File(entity.getFilePath()).exists()) {
            entity.deleteData();
            // For example, a finished entity whose APK was deleted from disk loses its stored
            // record and reports 8 instead of its stored state.
            return 8;
        }

        return entity.getState();
    }

    public void init() {
        // The contains check keeps repeated init calls from adding this listener twice.
        if (!MainActivity.instance.listeners.contains(this)) {
            MainActivity.instance.listeners.add(this);
        }
        // Downloads run on a single thread without block splitting, and these settings are applied
        // before Aria.init is called.
        Aria.get(MainActivity.instance)
            .getDownloadConfig()
            .setUseBlock(false)
            .setThreadNum(1);
        Aria.init(MainActivity.instance);

        // Registering this object is what lets Aria deliver the annotated task callbacks below.
        Aria.download(this).register();
    }

    public void initDownloadFolder() {
        String path = MainActivity.instance.getExternalFilesDir("GamePackages").getAbsolutePath();

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Cached here so that download and pause skip this lookup on later calls.
        DownloadPaths.downloadDir = path;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns false for other request codes and true once this code has been handled.
        if (WRITE_EXTERNAL_STORAGE_CODE != requestCode) {
            return false;
        }

        if (taskParameter != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The retry goes back through download, which checks the permission again before
                // starting.
                download(taskParameter.id, taskParameter.url);
            }
            // Cleared on denial as well, so a refused request is dropped rather than retried
            // later.
            taskParameter = null;
        }

        return true;
    }

    // 下载完成
    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask downloadTask) {
        // 创建任务实体
        Task task = new Task();
        // 设置下载任务的id
        task.setId(downloadTask.getTaskName());
        // 设置下载任务的结果为成功
        task.setResult(1);

        Message<Task> message = new Message<>();
        // Completion, failure and stop are all posted as DOWNLOAD_FINISHED, and receivers tell
        // them apart by the result value 1, 2 or 3.
        message.setType(EventID.DOWNLOAD_FINISHED);
        message.setData(task);

        MessageBus.post(message);
    }

    // 下载失败
    @Download.onTaskFail
    public void onTaskFail(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }

        // 创建任务实体
        Task task = new Task();
        // 设置下载任务的id
        task.setId(downloadTask.getTaskName());
        // 设置下载任务的结果为失败
        task.setResult(2);

        if (downloadTask.getTaskWrapper() != null && downloadTask.getTaskWrapper().getErrorEvent() != null) {
            String errorMsg = downloadTask.getTaskWrapper().getErrorEvent().errorMsg;
            // A blank or missing error message leaves the task's error unset.
            if (errorMsg != null && errorMsg.trim().length() > 0) {
                task.setError(errorMsg);
            }
        }

        Message<Task> message = new Message<>();
        message.setType(EventID.DOWNLOAD_FINISHED);
        message.setData(task);

        MessageBus.post(message);
    }

    // 下载中
    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask downloadTask) {
        // 创建任务实体
        Task task = new Task();
        // 设置下载任务的id
        task.setId(downloadTask.getTaskName());
        // 设置下载任务进度
        task.setPercent(downloadTask.getPercent());

        Message<Task> message = new Message<>();
        // Progress events use their own type and carry only the id and percent, with no result
        // set.
        message.setType(EventID.DOWNLOAD_PROGRESS);
        message.setData(task);

        MessageBus.post(message);
    }

    // 下载中断
    @Download.onTaskStop
    public void onTaskStop(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }

        // 创建任务实体
        Task task = new Task();
        // 设置下载任务的id
        task.setId(downloadTask.getTaskName());
        // 设置下载器任务进度
        task.setPercent(downloadTask.getPercent());
        // 设置下载任务的结果为停止
        task.setResult(3);

        Message<Task> message = new Message<>();
        message.setType(EventID.DOWNLOAD_FINISHED);
        message.setData(task);

        MessageBus.post(message);
    }

    /**
     * Returns true only when a running task was stopped. An unknown URL, a missing entity, an id
     * of -1, or a task that is not running all give false. Unlike download, this method checks no
     * permission and does not wait after stopping.
     */
    public boolean pause(String id, String url) {
        if (DownloadPaths.downloadDir == null) {
            initDownloadFolder();
        }

        if (Aria.download(this).taskExists(url)) {
            AbsEntity entity = Aria.download(this).getFirstDownloadEntity(url);
            if (entity != null) {
                long taskId = entity.getId();
                if (taskId != -1) {
                    HttpNormalTarget task = Aria.download(this).load(taskId);
                    if (task.isRunning()) {
                        task.stop();
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
