// Stand-in for the Audience Network SDK (com.facebook.ads), which a JVM host cannot load: it serves a
// placeholder ad so that the app's ad code runs. Only the members that the app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
    }

    /**
     * Ignores clickableViews, unlike the SDK.
     */
    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
        showPlaceholder(adIconView, ICON_COLOR);
    }
}
