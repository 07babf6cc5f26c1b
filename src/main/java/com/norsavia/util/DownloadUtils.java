/*
 * Hands an APK download to the system DownloadManager, which shows progress in the notification
 * bar and keeps a notice there once it completes.
 */
package com.norsavia.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 交给系统 DownloadManager 下载安装包（存到外部存储根目录，通知栏显示进度）
 */
public class DownloadUtils {
    private Context mContext;

    public DownloadUtils(Context context) {
        this.mContext = context;
    }

    public void downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is written to the external storage root under the given name, which is also
        // used as the notification title.
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name)));
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the download id, which is dropped here, so this class cannot track the
        // download afterwards.
        downloadManager.enqueue(request);
    }
}
