package com.ta.android.nativead.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

/**
 * Download lifecycle: taskInit, then taskStart, then repeated fetchProgress, then one taskEnd with
 * its cause.
 */
public interface TmDownloadListener {
    /**
     * 初始化监听
     */
    void taskInit(String listenerId);

    /**
     * 任务开始回调
     * @param task
     */
    void taskStart(@NonNull DownloadTask task);

    /**
     * 进度回调
     * @param task
     * @param currentOffset
     * @param totalLength
     */
    void fetchProgress(@NonNull DownloadTask task, long currentOffset, long totalLength);

    /**
     * 任务结束回调
     * @param task
     * @param cause
     * @param realCause
     */
    void taskEnd(
            @NonNull DownloadTask task,
            @NonNull EndCause cause,
            @Nullable Exception realCause
    );
}
