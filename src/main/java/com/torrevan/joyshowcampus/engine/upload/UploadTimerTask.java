/*
 * Ticks once per second on its own single background thread, counting an upload's elapsed seconds
 * and refreshing its speed text. start clears the paused flag and submits a loop; stop sets the
 * flag, and the loop ends after its current one-second sleep.
 */
package com.torrevan.joyshowcampus.engine.upload;

import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 计时器
 */
public class UploadTimerTask {
    /**
     * volatile so the loop thread sees a stop() made from another thread.
     */
    private volatile boolean paused = true;
    private ExecutorService executor;
    private UploadFileInfo fileInfo;

    public UploadTimerTask(UploadFileInfo fileInfo) {
        // A single-thread executor means a start() queued while an earlier loop still runs waits
        // behind it, so two loops never run at once.
        this.executor = Executors.newSingleThreadExecutor();
        this.fileInfo = fileInfo;
    }

    public void start() {
        paused = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!paused) {
                    // The snapshot taken before sleeping lets updateSpeedText report one second's
                    // bytes: 3,000,000 before and 3,500,000 after gives 500,000.
                    fileInfo.lastUploadSize = fileInfo.hasUploadSize;//记录之前的上传大小
                    SystemClock.sleep(1000);
                    fileInfo.recLen++;
                    fileInfo.updateSpeedText();
                }
            }
        });
    }

    // 计时停止，不会清空计时
    public void stop() {
        paused = true;
    }
}
