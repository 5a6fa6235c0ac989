/*
 * Keeps a title and an optional size text set through the setters. Each download() call then
 * builds one DownloadManager request for the model's URL and saves to the public Downloads folder.
 * download() reads both texts at call time, so the setters must run first.
 */
package com.solbetia.yoteshindownloader.Activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.htetznaing.xgetter.Model.XModel;

// Hands a resolved source to Android's DownloadManager, named by the download text and described by
// the size text.
public class XDownloader {

    private Activity activity;
    private String downloadText, downloadSize;

    public XDownloader(Activity activity) {
        this.activity = activity;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void download(XModel xModel) {
        Uri uri = Uri.parse(xModel.getUrl());
        // Example: text "Movie" and a URL path ending in "clip.mkv" give "Movie.mkv"; a path with
        // no dot gives "Movie.mp4".
        String name = downloadText + extension(uri);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(downloadText);
        if (downloadSize != null) {
            request.setDescription(downloadSize);
        }
        // The Cookie header is added only when the model carries a cookie.
        if (xModel.getCookie() != null) {
            request.addRequestHeader("Cookie", xModel.getCookie());
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        Toast.makeText(activity, "Downloading " + name, Toast.LENGTH_SHORT).show();
    }

    private static String extension(Uri uri) {
        String path = uri.getLastPathSegment();
        // Takes the extension from the last dot of the last path segment, dot included, so a query
        // string is never part of it. The test is > 0, so a segment with no dot, or one like
        // ".mp4" whose only dot comes first, falls back to ".mp4".
        return path != null && path.lastIndexOf('.') > 0 ? path.substring(path.lastIndexOf('.')) : ".mp4";
    }
}
