/*
 * Measures the internal and external cache directories on its own thread, emptying them first when
 * asked, then posts the byte total to the given handler.
 */
package com.norsavia.zbj.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 在子线程里统计（clear 为 true 时先清空）应用缓存目录，完成后发 what=101、obj=Long 大小（字节）
 */
public class CacheThread extends Thread {
    public static final int MSG_CACHE_SIZE = 101;
    private Context context;
    private Handler handler;
    private boolean clear;

    public CacheThread(Context context, Handler handler, boolean clear) {
        // Keeps the application context so the running thread does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.clear = clear;
    }

    @Override
    public void run() {
        // The external cache can be null when shared storage is unavailable; such entries are
        // skipped.
        File[] dirs = {context.getCacheDir(), context.getExternalCacheDir()};
        long size = 0;
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            if (clear) {
                DataCleanManager.deleteContents(dir);
            }
            // Measured after clearing, so with clear set to true the total is whatever could not
            // be deleted.
            size += DataCleanManager.getFolderSize(dir);
        }
        Message msg = handler.obtainMessage(MSG_CACHE_SIZE, Long.valueOf(size));
        handler.sendMessage(msg);
    }
}
