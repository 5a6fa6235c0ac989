// Stand-in for the XGetter library: one playable source of a video page.
package com.htetznaing.xgetter.Model;

public class XModel {

    private String url, quality, cookie;

    public XModel(String url, String quality, String cookie) {
        this.url = url;
        this.quality = quality;
        this.cookie = cookie;
    }

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }

    public String getCookie() {
        return cookie;
    }
}
