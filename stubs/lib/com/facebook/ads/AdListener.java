// Stand-in for the Audience Network SDK (com.facebook.ads), which a JVM host cannot load: it serves a
// placeholder ad so that the app's ad code runs. Only the members that the app calls.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
