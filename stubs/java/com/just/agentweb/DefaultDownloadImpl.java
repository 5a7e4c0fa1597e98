// Stand-in for AgentWeb's DefaultDownloadImpl: hands a web page's download to the system DownloadManager.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import com.download.library.R;

public class DefaultDownloadImpl implements DownloadListener {

    private final Activity activity;
    private final PermissionInterceptor interceptor;

    private DefaultDownloadImpl(Activity activity, PermissionInterceptor interceptor) {
        this.activity = activity;
        this.interceptor = interceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, PermissionInterceptor interceptor) {
        return new DefaultDownloadImpl(activity, interceptor);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (interceptor != null && interceptor.intercept(url,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "Download")) {
            return;
        }
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setMimeType(mimetype)
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            activity.getSystemService(DownloadManager.class).enqueue(request);
        } catch (RuntimeException e) {
            Toast.makeText(activity, R.string.download_download_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, R.string.download_coming_soon_download, Toast.LENGTH_SHORT).show();
    }
}
