// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: the
// small ad-choices label shown on a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public enum Orientation {
        HORIZONTAL
    }

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
    }

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout,
            Orientation orientation, int iconSizeDp) {
        this(context, nativeAd, nativeAdLayout);
    }
}
