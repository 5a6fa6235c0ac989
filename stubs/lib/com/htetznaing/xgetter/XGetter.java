// Stand-in for the XGetter library: resolves a video page to its sources. find fetches the page off
// the main thread and reads its <video> and <source> tags with jsoup, a source's label as its quality
// and the page's cookie as the cookie; a media url is itself the one source. The result reaches the
// listener set with onFinish on the main thread, after find has returned.
package com.htetznaing.xgetter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.htetznaing.xgetter.Model.XModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class XGetter {

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<XModel> list, boolean hasMultipleQuality);

        void onError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTaskCompleted listener;

    public XGetter(Context context) {
    }

    public void onFinish(OnTaskCompleted listener) {
        this.listener = listener;
    }

    public void find(String url) {
        new Thread(() -> {
            ArrayList<XModel> list = resolve(url);
            handler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (list.isEmpty()) {
                    listener.onError();
                } else {
                    listener.onTaskCompleted(list, list.size() > 1);
                }
            });
        }).start();
    }

    private static ArrayList<XModel> resolve(String url) {
        ArrayList<XModel> list = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return list;
            }
            String cookie = connection.getHeaderField("Set-Cookie");
            if (cookie != null) {
                cookie = cookie.split(";")[0];
            }
            String type = connection.getContentType();
            if (type != null && (type.startsWith("video/") || type.startsWith("audio/"))) {
                connection.disconnect();
                list.add(new XModel(url, "Default", cookie));
                return list;
            }
            Document document;
            try (InputStream in = connection.getInputStream()) {
                document = Jsoup.parse(in, null, url);
            }
            for (Element source : document.select("video[src], video source[src]")) {
                String label = source.attr("label");
                list.add(new XModel(source.absUrl("src"), label.isEmpty() ? "Default" : label, cookie));
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }
}
