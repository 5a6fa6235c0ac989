// Stand-in for the Audience Network SDK (com.facebook.ads), which a JVM host cannot load: it serves a
// placeholder ad so that the app's ad code runs. Only the members that the app calls.
// The "ad choices" mark: a small labelled view.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
