// Stand-in for the Audience Network SDK (com.facebook.ads), which a JVM host cannot load: it serves a
// placeholder ad so that the app's ad code runs. Only the members that the app calls.
// The interstitial reports itself loaded once loadAd has run; show does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back before returning; the SDK loads asynchronously.
     */
    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        loaded = false;
    }
}
