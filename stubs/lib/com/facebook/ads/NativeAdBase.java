// Stand-in for the Audience Network SDK (com.facebook.ads), which a JVM host cannot load: it serves a
// placeholder ad so that the app's ad code runs. Only the members that the app calls.
// loadAd calls onAdLoaded back on the main thread, unless destroy came first; the ad's texts are
// placeholders and its icon and media a plain colour.
package com.facebook.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public abstract class NativeAdBase implements Ad {

    static final int ICON_COLOR = Color.rgb(66, 103, 178);
    static final int MEDIA_COLOR = Color.rgb(144, 164, 174);

    private NativeAdListener listener;

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onError, unlike the SDK, whose load can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void unregisterView() {
    }

    public void destroy() {
        listener = null;
    }

    public String getAdvertiserName() {
        return "Sample advertiser";
    }

    public String getAdSocialContext() {
        return "Placeholder ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    static void showPlaceholder(ImageView view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
